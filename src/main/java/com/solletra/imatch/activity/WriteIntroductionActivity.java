/*
 * Edits a free-text introduction and returns it to the caller under the extra "introduction". The
 * extras "title", "hint" and "content" are each applied only when non-empty, so the layout's
 * defaults stay for any that are missing. Confirming trims the text and shows a toast if it is
 * empty. Otherwise it sets RESULT_OK with the trimmed text and finishes. finish hides the soft
 * keyboard first on every exit path.
 */
package com.solletra.imatch.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.solletra.imatch.R;
import com.solletra.imatch.util.Tools;

/**
 * 介绍的编写  可以更改成通用的填写文字的activity，配合：hint title content 即可
 * @ClassName WriteIntroductionActivity
 *
 */
public class WriteIntroductionActivity extends BaseActivity {
    private Intent mIntent;
    private EditText etIntroduction;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_write_introduction);
        mIntent = getIntent();
        // Here initViews runs before initBar, the reverse of the other writer screens. Either
        // order works because the confirm listener reads etIntroduction only when clicked.
        initViews();
        initBar();
    }

    private void initViews() {
        etIntroduction = (EditText) findViewById(R.id.etIntroduction);
        if(mIntent!=null){
            String content = mIntent.getStringExtra("content");
            String hint = mIntent.getStringExtra("hint");
            // The hint extra is applied whenever given. Without it, the layout's own hint stays.
            if(!TextUtils.isEmpty(hint)){
                etIntroduction.setHint(hint);
            }
            if(!TextUtils.isEmpty(content)){
                etIntroduction.setText(content);
                // The prefilled text is fully selected so typing overwrites it at once.
                etIntroduction.selectAll();
            }
        }        
    }
    
    private void initBar() {
        findViewById(R.id.ivBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        if(mIntent!=null){
            String title = mIntent.getStringExtra("title");
            // A missing or empty "title" extra leaves the title that the layout already shows.
            if(!TextUtils.isEmpty(title)){
                ((TextView)findViewById(R.id.tvTitle)).setText(title);
            }
        } 
        findViewById(R.id.btnSelectFinish).setVisibility(View.VISIBLE);
        findViewById(R.id.btnSelectFinish).setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                String introduce = etIntroduction.getText().toString().trim();
                // The text is trimmed first, so "   " fails this check.
                if(TextUtils.isEmpty(introduce)){
                    Tools.toast(WriteIntroductionActivity.this, "您还没有输入内容");
                }
                else{
                    // A bare Intent is enough because it only carries the result extra back to the
                    // caller.
                    Intent intent = new Intent();
                    intent.putExtra("introduction", introduce.trim());
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });
    }
    @Override
    public void finish() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hiding the keyboard before super.finish keeps it from staying open over the previous
        // screen. Flags of 0 request no special hide behaviour.
        imm.hideSoftInputFromWindow(etIntroduction.getWindowToken(),0);
        super.finish();
    }
}
