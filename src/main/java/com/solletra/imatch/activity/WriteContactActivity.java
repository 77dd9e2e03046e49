/*
 * Lets the user edit one piece of contact text and hands it back to the screen that started this
 * one. The intent extras "title", "content" and "hint" fill the bar title, the prefilled text and
 * the placeholder. The confirm button trims the input and shows a toast if nothing is left.
 * Otherwise it sets RESULT_OK with the text under "contact" and finishes. finish is overridden so
 * the soft keyboard is hidden on every exit, including the back icon.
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

public class WriteContactActivity extends BaseActivity {
    private Intent mIntent;
    private Context mContext;
    private EditText etContact;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_write_contact);
        mContext = this;
        mIntent = getIntent();
        // initBar runs before initViews, so etContact is still null when the click listeners are
        // registered. That is harmless because they only read it on click, after onCreate has
        // finished.
        initBar();
        initViews();
    }
    private void initViews() {
        etContact = (EditText) findViewById(R.id.etContact);
        if(mIntent!=null){
            String oldContent = mIntent.getStringExtra("content");
            String hint = mIntent.getStringExtra("hint");
            if(!TextUtils.isEmpty(oldContent)){
                etContact.setText(oldContent);
                // Selecting the old value means the first keystroke replaces it instead of
                // appending to it.
                etContact.selectAll();            }
            else{
                // The hint is shown as a placeholder only, so confirming without edits returns
                // no hint string.
                etContact.setHint(hint);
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
            String title = mIntent.getStringExtra("title");
            ((TextView)findViewById(R.id.tvTitle)).setText(title);
        }
        findViewById(R.id.btnSelectFinish).setVisibility(View.VISIBLE);
        findViewById(R.id.btnSelectFinish).setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                String contact = etContact.getText().toString().trim();
                // The text is trimmed first, so whitespace-only input fails this check.
                if(TextUtils.isEmpty(contact)){
                    Tools.toast(mContext, "您还没有输入内容");
                }
                else{
                    // The result reaches whichever activity started this one for a result. The
                    // component set here does not route it; only the "contact" extra is read back.
                    Intent intent = new Intent(mContext, NewLeagueActivity.class);
                    intent.putExtra("contact", contact.trim());
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });
    }
    @Override
    public void finish() {
        InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        // The field's window token tells the input method which window to close the keyboard for.
        // finish is only reached from listeners set up during onCreate, so etContact is already
        // assigned.
        imm.hideSoftInputFromWindow(etContact.getWindowToken(), 0);
        super.finish();
    }
}
