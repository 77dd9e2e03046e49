/*
 * Shows a titled dialog with one text field and hands the typed text back through a callback. The
 * title waits in mMessage until onCreate, which runs on first show, inflates the layout and wires
 * both buttons. OK passes the text to the registered OnOkClick and then closes the dialog, while
 * Cancel closes it without calling back.
 */
package com.solletra.imatch.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.solletra.imatch.R;

public class MessageInputDialog extends Dialog {

    public void setOnOkClick(OnOkClick onOkClick) {
        this.onOkClick = onOkClick;
    }

    /**
     * Receives the field's text as a plain string, which is empty if nothing was typed.
     */
    public interface OnOkClick {
        void onOkClick(String content);
    }

    private TextView mTitle;


    private EditText mContent;
    private TextView okBtn;

    private TextView cancelBtn;

    private String mMessage;
    OnOkClick onOkClick;

    public MessageInputDialog(Context context, String title) {
        super(context, R.style.dialog_style);
        this.mMessage = title;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_message_input);
        mTitle = ((TextView) findViewById(R.id.dialog_title));
        mTitle.setText(mMessage);

        mContent = ((EditText) findViewById(R.id.edit_content));
        okBtn = ((TextView) findViewById(R.id.btnOk));
        cancelBtn = ((TextView) findViewById(R.id.btnCancel));
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is read at tap time, so every edit up to the tap is included. The
                // listener must have been set through setOnOkClick by then.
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
}
