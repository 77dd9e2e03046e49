/*
 * Success dialog whose OK button and two text views pass their taps on to listeners supplied by
 * the caller. The setters only store the listeners, and onCreate, which runs on first show,
 * attaches them once. They must therefore be set before the dialog is first shown.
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

public class NewLeagueSuccessDialog extends Dialog {

    private View.OnClickListener onOkClickListener;
    private View.OnClickListener onTextClickListener;

    private TextView tvText;
    private TextView tvPhone;

    private Button btnOk;

    private RelativeLayout rlDialog;

    public NewLeagueSuccessDialog(Context context) {
        super(context, R.style.dialog_style);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_league_success_dialog_layout);

        tvText = (TextView) findViewById(R.id.tvText);
        tvPhone = (TextView) findViewById(R.id.tvPhone);
        btnOk = (Button) findViewById(R.id.btnOk);

        btnOk.setOnClickListener(onOkClickListener);
        tvText.setOnClickListener(onTextClickListener);
        // Both text views share the one text listener, so it receives taps from either of them;
        // the View argument tells them apart.
        tvPhone.setOnClickListener(onTextClickListener);
    }

    public void setOnOkClickListener(View.OnClickListener onOkClickListener) {
        this.onOkClickListener = onOkClickListener;
    }

    public void setOnTextClickListener(View.OnClickListener onTextClickListener) {
        this.onTextClickListener = onTextClickListener;
    }
}
