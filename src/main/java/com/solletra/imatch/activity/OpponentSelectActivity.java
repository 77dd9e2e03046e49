/*
 * Lets the user type an opponent team name and returns it to the caller as the "result" extra with
 * RESULT_OK. Empty input is refused with a toast. When an activity started from here returns
 * RESULT_OK, its "teamName" extra replaces the typed text.
 */
package com.solletra.imatch.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.solletra.imatch.R;
import com.solletra.imatch.util.Tools;

public class OpponentSelectActivity extends BaseActivity {

    private EditText mContent;
    private TextView mOKTv;
    private String mTeamName;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_opponent_select);

        mOKTv = (TextView) findViewById(R.id.title_create);
        mOKTv.setVisibility(View.VISIBLE);
        mOKTv.setText("完成");
        mContent = (EditText) findViewById(R.id.opponent_input);
        mOKTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only an empty string is refused; whitespace-only text is returned exactly as
                // typed.
                if (TextUtils.isEmpty(mContent.getText().toString())){
                    Tools.toastShort(OpponentSelectActivity.this,"请选择球队或输入球队名称");
                } else {
                    Intent intent = new Intent(OpponentSelectActivity.this, CreateMatchActivity.class);
                    intent.putExtra("result", mContent.getText().toString());
                    setResult(Activity.RESULT_OK,intent);
                    finish();
                }

            }
        });

        // tvTitle and ivBack are not declared in this class, so they are fields inherited from
        // BaseActivity.
        tvTitle = (TextView)findViewById(R.id.tvTitle);
        tvTitle.setText("请输入对手名字");
        ivBack = (ImageView)findViewById(R.id.ivBack);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any request code is accepted here; only the result code is checked before the returned
        // team name overwrites the input.
        if (resultCode == Activity.RESULT_OK){
            mTeamName = data.getStringExtra("teamName");
            mContent.setText(mTeamName);
        }
    }
}
