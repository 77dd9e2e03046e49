/*
 * Message dialog with an OK button and an optional Cancel button. The message comes from the
 * constructor, but the OK listener and the OK-only mode are only read in onCreate. Both must
 * therefore be set before the dialog is first shown; later calls do not change the buttons.
 */
package com.solletra.imatch.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solletra.imatch.R;

public class ConfirmDialog extends Dialog {


    private TextView tvText;
    private View divider;
    private Button btnOk;
    private RelativeLayout rlDialog;
    private Button btnCancel;
    private View.OnClickListener onOkClickListener;
    private String mMessage;


    /**
     * 是否只显示 "确定"按钮
     */
    private boolean isShowOkOnly = false;

    public ConfirmDialog(final Context context, final String message) {
        super(context, R.style.dialog_style);
        mMessage = message;
        isShowOkOnly = false;
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.confirm_dialog_layout);

        tvText = (TextView) findViewById(R.id.tvText);
        tvText.setText(mMessage);

        divider = findViewById(R.id.divider);
        btnOk = (Button) findViewById(R.id.btnOk);
        btnCancel = (Button)findViewById(R.id.btnCancel);

        // OK does not close the dialog by itself: the supplied listener has to call dismiss if
        // that is wanted. With no listener set, the button does nothing.
        btnOk.setOnClickListener(onOkClickListener);

        // Cancel is shown and closes the dialog unless setOkNoCancelModel was called. In that case
        // it is removed from the layout with GONE.
        if (!isShowOkOnly) {
            btnCancel.setVisibility(View.VISIBLE);
            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    dismiss();
                }
            });
        } else {
            btnCancel.setVisibility(View.GONE);
        }

    }


    public void setOnOkClickListener(
            final View.OnClickListener
                    onOkClickListener) {
        this.onOkClickListener = onOkClickListener;
    }


    /**
     * 设置只有ok一个按钮
     */
    public void setOkNoCancelModel() {
        isShowOkOnly = true;
    }


}
