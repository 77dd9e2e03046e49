/*
 * Collects a name and a whole-number amount for a player from another source. It returns them to
 * the calling activity as the "name" String and "money" int extras with RESULT_OK. Nothing is
 * returned until both fields are filled and the amount parses, and the activity stays open after
 * each rejected tap.
 */
package com.solletra.imatch.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.solletra.imatch.R;
import com.solletra.imatch.util.Tools;

public class AddOtherPlayerActivity extends BaseActivity {

    private EditText mName;
    private EditText mTvFee;
    private int mMoney = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_other_player);
        initBar("其他来源");
        initView();
    }

    private void initView() {
        Button finish = (Button) findViewById(R.id.btnSelectFinish);
        finish.setVisibility(View.VISIBLE);
        mName = (EditText) findViewById(R.id.name);
        mTvFee = (EditText) findViewById(R.id.money);
        finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only an empty field is rejected, so a name of just spaces passes this check.
                if (TextUtils.isEmpty(mName.getText().toString())){
                    Tools.toastShort(AddOtherPlayerActivity.this,"请输入姓名");
                }else if (TextUtils.isEmpty(mTvFee.getText().toString())){
                    Tools.toastShort(AddOtherPlayerActivity.this,"请输入金额");
                }else {
                    Intent i = new Intent();
                    i.putExtra("name",mName.getText().toString());
                    try {
                        // parseInt accepts a sign, so "-20" yields -20 and is returned as it is. A
                        // leading space or a decimal point fails and falls into the catch below.
                        mMoney = Integer.parseInt(mTvFee.getText().toString());
                    } catch (NumberFormatException e) {
                        // An amount that is no decimal int, such as "3000000000", is asked for again.
                        Tools.toastShort(AddOtherPlayerActivity.this,"请输入金额");
                        return;
                    }
                    i.putExtra("money",mMoney);
                    setResult(RESULT_OK,i);
                    finish();
                }
            }
        });
    }
}
