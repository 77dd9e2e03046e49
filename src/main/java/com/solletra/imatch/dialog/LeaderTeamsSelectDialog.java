/*
 * Dialog that lists the caller's teams so one can be picked. The list and its item-click listener
 * both come from the caller, and the dialog itself only builds the adapter and handles Cancel.
 */
package com.solletra.imatch.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;

import com.solletra.framworks.http.bean.MyTeam;
import com.solletra.imatch.R;
import com.solletra.imatch.adapter.MyCreatedTeamListForSelectAdapter;

import java.util.List;

public class LeaderTeamsSelectDialog extends Dialog {

    private Context mContext;
    private List<MyTeam> mDatas;
    private ListView listView;
    private ImageButton btnCancel;
    private MyCreatedTeamListForSelectAdapter mAdapter;
    private AdapterView.OnItemClickListener mOnItemClickListener;

    public LeaderTeamsSelectDialog(Context context, List<MyTeam> mDatas,
                                   AdapterView.OnItemClickListener mOnItemClickListener) {
        super(context, R.style.dialog_style);
        this.mContext = context;
        // The list is stored as given and handed to the adapter in onCreate, so the caller's own
        // list is what gets shown.
        this.mDatas = mDatas;
        this.mOnItemClickListener = mOnItemClickListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.leader_teams_select_dialog_layout);
        listView = (ListView) this.findViewById(R.id.listView);
        btnCancel = (ImageButton) findViewById(R.id.btnCancel);

        mAdapter = new MyCreatedTeamListForSelectAdapter(mContext,
                mDatas);
        listView.setAdapter(mAdapter);
        // Item clicks go straight to the caller's listener. The dialog does not close on a pick
        // unless that listener dismisses it.
        listView.setOnItemClickListener(mOnItemClickListener);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel closes the dialog without calling the item listener.
                dismiss();
            }
        });
    }
}
