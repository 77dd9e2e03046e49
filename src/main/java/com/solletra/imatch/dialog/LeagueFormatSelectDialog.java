/*
 * Dialog that offers the numbers 3 to 11 and writes the chosen one, as text, into the TextView
 * passed to the constructor before closing.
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
import com.solletra.imatch.adapter.LeagueFormatAdapter;

import java.util.ArrayList;
import java.util.List;

public class LeagueFormatSelectDialog extends Dialog {

    private Context mContext;
    private List<String> mDatas;
    private ListView listView;
    private ImageButton btnCancel;
    private TextView tvRule;
    private LeagueFormatAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.league_format_select_dialog_layout);
        listView = (ListView) this.findViewById(R.id.listView);
        btnCancel = (ImageButton) findViewById(R.id.btnCancel);

        mDatas = new ArrayList<>();
        // Builds nine entries, "3" through "11", when the dialog is created; position 0 is "3" and
        // position 8 is "11".
        for (int i = 3; i <= 11; i++) {
            mDatas.add("" + i);
        }
        mAdapter = new LeagueFormatAdapter(mContext,
                mDatas);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new AdapterView
                .OnItemClickListener() {
            @Override
            public void onItemClick(
                    AdapterView<?> parent, View view,
                    int position, long id) {
                // The picked value replaces the caller's TextView text directly, so the caller
                // reads the result from that view rather than from a callback.
                tvRule.setText(mDatas.get(position));
                dismiss();
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel closes without touching the TextView, so it keeps its previous text.
                dismiss();
            }
        });
    }

    public LeagueFormatSelectDialog(
            Context context, TextView tvRule) {
        super(context, R.style.dialog_style);
        this.mContext = context;
        this.tvRule = tvRule;
    }
}
