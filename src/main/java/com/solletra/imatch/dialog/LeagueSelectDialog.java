/*
 * Dialog listing leagues supplied by the caller, reusing the team-selection layout. The caller
 * supplies both the list and the item-click listener, and setTitle changes the heading.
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

import com.solletra.framworks.http.bean.LeagueSimple;
import com.solletra.imatch.R;
import com.solletra.imatch.adapter.LeagueSelectorAdapter;

import java.util.List;

public class LeagueSelectDialog extends Dialog {

    private Context mContext;
    private List<LeagueSimple> mDatas;
    private ListView listView;
    private ImageButton btnCancel;
    private LeagueSelectorAdapter mAdapter;
    private AdapterView.OnItemClickListener mOnItemClickListener;
    private TextView mTitle;

    public LeagueSelectDialog(Context context, List<LeagueSimple> mDatas,
                              AdapterView.OnItemClickListener mOnItemClickListener) {
        super(context, R.style.dialog_style);
        this.mContext = context;
        this.mDatas = mDatas;
        this.mOnItemClickListener = mOnItemClickListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.leader_teams_select_dialog_layout);
        listView = (ListView) this.findViewById(R.id.listView);
        // The heading view is only looked up here, when the dialog is first created.
        mTitle = (TextView) findViewById(R.id.title);
        btnCancel = (ImageButton) findViewById(R.id.btnCancel);

        mAdapter = new LeagueSelectorAdapter(mContext,
                mDatas);
        listView.setAdapter(mAdapter);
        // Picking an item calls only the caller's listener; closing on a pick is left to that
        // listener.
        listView.setOnItemClickListener(mOnItemClickListener);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    /**
     * This overload of Dialog.setTitle for String arguments writes straight into the heading view.
     * That view is only found in onCreate, so this must be called after the dialog has been shown,
     * because mTitle is null before then.
     */
    public void setTitle(String titleStr) {
        mTitle.setText(titleStr);
    }
}
