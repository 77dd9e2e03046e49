/*
 * Shows a content TextView capped at initLines lines, with a tip TextView that toggles between the
 * capped and full height. TextView reports no lines before layout, so the constructor reads the
 * line count in a posted Runnable. refresh reads the count at once, for when the caller has
 * changed the text. initMyTextView then shows the tip only when the text is longer than initLines.
 * tipTextViewOnClick flips flag between SEE_ALL and PICK_UP and swaps both the tip label and the
 * max line count.
 */
package com.solletra.imatch.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solletra.imatch.R;

public class CollapsibleTextView extends LinearLayout {
    Context context;
    TextView contentTextView;
    TextView tipTextView;
    
    /**
     * lineNum stays 0 until the posted read or refresh runs, so clicks on the tip do nothing
     * before then.
     */
    int lineNum; // 内容总行数

    int initLines = 6; // 初始显示行数
    
    //内容文本对应的Click事件
    View.OnClickListener contentTextViewOnClickListener;
    //提示文本对应的Click事件
    View.OnClickListener tipTextViewOnClickListener;


    String contentText;// 内容文本
    
    /**
     * PICK_UP and SEE_ALL serve as labels for flag's two states: true means expanded and false
     * means collapsed.
     */
    boolean PICK_UP = true;// 收起
    
    boolean SEE_ALL = false;// 全文
    
    boolean flag = SEE_ALL;

    public CollapsibleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.collapsible_textview, this);
        contentTextView = (TextView) view.findViewById(R.id.contentTextView);
        tipTextView = (TextView) view.findViewById(R.id.tipTextView);
        tipTextView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                tipTextViewOnClick();
            }

        });
        initFlag();
        getLineNum();
    }

    //实际点击事件处理
    private void tipTextViewOnClick() {
        // With lineNum 10 and initLines 6, the first click shows all 10 lines and switches to the
        // collapse label, and the next click restores 6. At 6 lines or fewer, clicks have no
        // effect.
        if (lineNum > initLines) {
            if (SEE_ALL == flag) {
                tipTextView.setText("收起");
                flag = PICK_UP;
                contentTextView.setMaxLines(lineNum);
            } else if (PICK_UP == flag) {
                tipTextView.setText("全文");
                flag = SEE_ALL;
                contentTextView.setMaxLines(initLines);
            }
        }
    }

    
    /**
     * Runs after every line count read. Only the long-text branch sets max lines, so in the short
     * case the earlier limit stays in place.
     */
    private void initMyTextView() {
        if (lineNum > initLines) {
            if (tipTextView.getVisibility() != View.VISIBLE) {
                tipTextView.setVisibility(View.VISIBLE);
            }
            contentTextView.setMaxLines(initLines);
        } else if (lineNum <= initLines) {
            if (tipTextView.getVisibility() != View.GONE) {
                tipTextView.setVisibility(View.GONE);
            }
        }
    }

    public void refresh() {
        // Unlike the constructor path, this reads the count immediately instead of posting, so it
        // reflects the most recent layout.
        lineNum = contentTextView.getLineCount() ;
        initMyTextView();
    }

    
    /**
     * 初始化 flag 和 tipTextView text!
     */
    private void initFlag() {
        // Puts the tip label and flag into the collapsed state, whatever text the inflated layout
        // gave the tip.
        String content = tipTextView.getText().toString();
        if (!"全文".equals(content)) {
            tipTextView.setText("全文");
            flag = SEE_ALL;
        }
    }


    /**
     * 获取内容行数,在绘制后异步读取
     */
    private void getLineNum() {
        // post defers the read to the view's message queue, so it runs after the first layout
        // pass.
        contentTextView.post(new Runnable() {
            
            @Override
            public void run() {
                lineNum = contentTextView.getLineCount();
                initMyTextView();
            }
        }); 
    }
    
    public TextView getContentTextView()
    {
    	return contentTextView;
    }

    public TextView getTipTextView()
    {
        return tipTextView;
    }
    
    /**
     * Only the content view's listener is set here; the tip keeps the toggle listener attached in
     * the constructor.
     */
    public void setContentTextViewOnClickListener(View.OnClickListener listener)
    {
    	contentTextView.setOnClickListener(listener);
    }
}
