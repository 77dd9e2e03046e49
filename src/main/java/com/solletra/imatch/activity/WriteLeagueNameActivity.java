/*
 * Edits a name and returns it to the caller under the extra "result". The bar title is taken from
 * the "title" extra. The hint and prefilled text are applied only when their extras are non-empty,
 * and existing text is selected for quick replacement. Confirming trims the input and shows a
 * toast if it is empty. Otherwise it sets RESULT_OK and finishes. The overridden finish hides the
 * soft keyboard on every exit.
 */
package com.solletra.imatch.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.solletra.imatch.R;
import com.solletra.imatch.util.Tools;

/**
 * 填写球队或者联赛名称等
 * @ClassName WriteLeagueNameActivity
 *
 */
public class WriteLeagueNameActivity extends BaseActivity {
    private Intent mIntent;
    private EditText etLeagueName;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_write_league_name);
        mIntent = getIntent();
        initBar();
        // etLeagueName is assigned after initBar, which is safe because the listeners registered
        // there touch it only on click.
        initViews();
    }
    private void initViews() {
        etLeagueName = (EditText) findViewById(R.id.etLeagueName);
        if(mIntent!=null){
            String oldContent = mIntent.getStringExtra("content");
            String hint = mIntent.getStringExtra("hint");
            // Without a "hint" extra the hint defined in the layout remains.
            if(!TextUtils.isEmpty(hint)){
                etLeagueName.setHint(hint);
            }
            if(!TextUtils.isEmpty(oldContent)){
                etLeagueName.setText(oldContent);
                // Selecting the old name lets the user replace it with a single keystroke.
                etLeagueName.selectAll();
            } 
        }        
    }
    /**
     * 初始化顶部bar
     */
    private void initBar(){
        findViewById(R.id.ivBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        if(mIntent!=null){
            // The title extra is set without an emptiness check, unlike the hint and content
            // extras.
            String title = mIntent.getStringExtra("title");
            ((TextView)findViewById(R.id.tvTitle)).setText(title);
        }
        ((Button)findViewById(R.id.btnSelectFinish)).setVisibility(View.VISIBLE);
        ((Button)findViewById(R.id.btnSelectFinish)).setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                String leagueName = etLeagueName.getText().toString().trim();
                // The text is trimmed first, so whitespace-only input fails this check.
                if(TextUtils.isEmpty(leagueName)){
                    Tools.toast(WriteLeagueNameActivity.this, "您还没有输入内容");
                }
                else{
                    // Only the "result" extra matters to the caller. The NewLeagueActivity
                    // component does not decide who receives this result.
                    Intent intent = new Intent(WriteLeagueNameActivity.this, NewLeagueActivity.class);
                    intent.putExtra("result", leagueName.trim());
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });
    }
    @Override
    public void finish() {
        InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the edit field's window token to close the keyboard before the activity goes away.
        imm.hideSoftInputFromWindow(etLeagueName.getWindowToken(), 0);
        super.finish();
    }
}
