/*
 * Dialog offering three fixed competition types (league, cup and free match) and writing the
 * chosen label into the TextView passed to the constructor before closing.
 */
package com.solletra.imatch.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.solletra.imatch.R;
import com.solletra.imatch.adapter.LeagueTypeAdapter;

import java.util.ArrayList;
import java.util.List;

public class LeagueTypeDialog extends Dialog {

    private Context mContext;
    private List<String> mDatas;
    private TextView typeTextView;
    private ListView listView;
    private ImageButton btnCancel;
    private LeagueTypeAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.league_type_dialog_layout);
        listView = (ListView) this.findViewById(R.id.listView);
        btnCancel = (ImageButton) findViewById(R.id.btnCancel);

        // The three labels are built in a fixed order when the dialog is created: position 0 is
        // the league entry, 1 the cup entry and 2 the free-match entry.
        mDatas = new ArrayList<>();
        mDatas.add("联赛");
        mDatas.add("杯赛");
        mDatas.add("自由赛");
        mAdapter = new LeagueTypeAdapter(mContext,
                mDatas);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new AdapterView
                .OnItemClickListener() {
            @Override
            public void onItemClick(
                    AdapterView<?> parent, View view,
                    int position, long id) {
                // The caller gets the result only through the TextView's new text; no callback is
                // made.
                typeTextView.setText(mDatas.get(position));
                dismiss();
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel closes and leaves the TextView unchanged.
                dismiss();
            }
        });
    }

    public LeagueTypeDialog(
            Context context, TextView tvType) {
        super(context, R.style.dialog_style);
        this.mContext = context;
        this.typeTextView = tvType;
    }
}
