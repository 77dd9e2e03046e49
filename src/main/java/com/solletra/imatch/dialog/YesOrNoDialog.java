/*
 * Shows a themed dialog that lists two fixed choices. Tapping a row writes that choice into the
 * TextView given to the constructor and closes the dialog, while the cancel button closes it
 * without touching the TextView. The constructor only stores references, and all views, the list
 * and the listeners are built in onCreate, which runs when the dialog is first shown.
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
import com.solletra.imatch.adapter.YesOrNoAdapter;

import java.util.ArrayList;
import java.util.List;

public class YesOrNoDialog extends Dialog{

    private ListView listView;
    private ImageButton btnCancel;
    private Context mContext;

    private YesOrNoAdapter mAdapter;
    private List<String> mDatas;
    /**
     * The caller owns this view. The dialog only writes the chosen text into it and never reads
     * it.
     */
    private TextView tvNeedRealNameContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
            setContentView(R.layout.yes_or_no_dialog);
            listView = (ListView) findViewById(R.id.listView);
            btnCancel = (ImageButton) findViewById(R.id.btnCancel);

        // The order of this list sets the row positions. Position 0 is the first string and
        // position 1 the second, and the click handler indexes this same list by position.
        mDatas = new ArrayList<String>();
        mDatas.add("是");
        mDatas.add("否");

        mAdapter = new YesOrNoAdapter(mContext, mDatas);
        listView.setAdapter(mAdapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
             // The adapter is built over mDatas, so the clicked position maps straight back to its
             // string. For example, tapping row 1 writes the second entry.
             tvNeedRealNameContent.setText(mDatas.get(position));
                dismiss();
            }
        });

            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                   dismiss();
                }
            });
        }

    public YesOrNoDialog(Context context, TextView tvNeedRealNameContent) {
        super(context, R.style.dialog_style);
        mContext = context;
        this.tvNeedRealNameContent = tvNeedRealNameContent;
    }
}
