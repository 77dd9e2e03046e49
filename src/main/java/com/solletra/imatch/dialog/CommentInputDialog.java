/*
 * Modal dialog with a text field and OK/Cancel buttons: OK hands the typed text to the OnOkClick
 * listener and closes, and Cancel just closes.
 */
package com.solletra.imatch.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.solletra.imatch.R;

public class CommentInputDialog extends Dialog {

    private EditText mContent;
    private TextView okBtn;
    private TextView cancelBtn;
    private String mMessage;
    OnOkClick onOkClick;

    /**
     * Returns null until onCreate has run, which happens the first time the dialog is shown.
     */
    public EditText getEdit() {
        return mContent;
    }

    public CommentInputDialog(Context context) {
        super(context, R.style.dialog_style);
    }

    public void setOnOkClick(OnOkClick onOkClick) {
        this.onOkClick = onOkClick;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_comment_input);
        mContent = (EditText) findViewById(R.id.edit);
        // Keeps the soft keyboard open whenever the dialog's window has focus, so typing can start
        // at once.
        getWindow().setSoftInputMode(WindowManager.LayoutParams
                .SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        okBtn = (TextView) findViewById(R.id.btnOk);
        cancelBtn = (TextView) findViewById(R.id.btnCancel);
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The listener is read at click time, so setOnOkClick must have been called before
                // the user can press OK. The dialog then closes whatever the listener does.
                onOkClick.onOkClick(mContent.getText().toString());
                dismiss();
            }
        });
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    public interface OnOkClick {
        void onOkClick(String str);
    }
}
