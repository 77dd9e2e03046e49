/*
 * Dialog with a title and a text field whose OK button behaves in one of two ways, chosen once in
 * onCreate. Without an OnOkClick listener, OK copies the typed text into the TextView given to the
 * constructor and closes the dialog. With a listener, OK passes the text to it instead.
 * setOnOkClick therefore only takes effect if called before the dialog is first shown.
 */
package com.solletra.imatch.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.solletra.imatch.R;

public class EditCoastDialog extends Dialog {

    private EditText mContent;
    private TextView okBtn;
    private TextView cancelBtn;
    private TextView mTitle;
    private String mMessage;
    private TextView mText;
    OnOkClick onOkClick;

    public void setOnOkClick(OnOkClick onOkClick) {
        this.onOkClick = onOkClick;
    }


    /**
     * The target TextView is used only when no listener has been set by the time the dialog is
     * created.
     */
    public EditCoastDialog(Context context, String message, TextView text) {
        super(context, R.style.dialog_style);
        mMessage = message;
        mText = text;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_edit);
        mTitle = (TextView) findViewById(R.id.dialog_title);
        mTitle.setText(mMessage);
        mContent = (EditText) findViewById(R.id.edit_content);
        okBtn = (TextView) findViewById(R.id.btnOk);
        cancelBtn = (TextView) findViewById(R.id.btnCancel);
        if (onOkClick == null) {
            okBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    mText.setText(mContent.getText().toString());
                    dismiss();
                }
            });
        } else {
            // This path leaves the dialog open, so the listener decides when to dismiss, for
            // example after checking the input.
            okBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    onOkClick.onOkClick(mContent.getText().toString());
                }
            });
        }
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
