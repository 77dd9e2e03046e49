/*
 * Shows a message in a ConfirmDialog set by setOkNoCancelModel, whose OK button only dismisses the
 * dialog.
 */
package com.solletra.imatch.dialog;

import android.content.Context;
import android.view.View;

public class TipsDialog {

    private ConfirmDialog confirmDialog;

    private Context mContext;
    private String mMessage;

    public TipsDialog(Context context, String message) {
        this.mContext = context;
        this.mMessage = message;
    }

    public void show() {
        // Each call builds a new ConfirmDialog, so repeated calls open separate dialogs and the
        // field holds only the latest one.
        confirmDialog = new ConfirmDialog(mContext, mMessage);
        confirmDialog.setOnOkClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmDialog.dismiss();
            }
        });
        confirmDialog.setOkNoCancelModel();
        confirmDialog.show();
    }

}
