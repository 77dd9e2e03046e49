/*
 * Title-bar helpers and one reusable blocking progress dialog for subclasses. Each init helper
 * finds its view by id at call time. A subclass must therefore call setContentView, with a layout
 * holding those ids, before using any helper. The show helpers only reveal hidden bar buttons and
 * attach the given click handlers.
 */
package com.solletra.imatch.activity;

import android.app.ProgressDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.solletra.imatch.R;

import java.util.ArrayList;

/**
 * 所有页面的基类：标题栏（layout_title_bar：返回、标题、分享、确定、搜索）和加载框。
 */
public class BaseActivity extends AppCompatActivity {

    protected TextView tvTitle;
    protected ImageView ivBack;
    protected ImageView ivNew;
    protected Button btnShare;

    private ProgressDialog mProgressDialog;

    /**
     * 返回 View，而不是泛型：showAtLocation(findViewById(..)) 之类的调用才不会有歧义
     */
    @Override
    public View findViewById(int id) {
        return super.findViewById(id);
    }

    /**
     * 标题栏：返回键和标题
     */
    public void initBar(String title) {
        // Wires the back button, then sets the title; each step looks up its view again.
        initBackBtn();
        setTitle(title);
    }

    /**
     * 返回键关闭当前页面
     */
    public void initBackBtn() {
        ivBack = (ImageView) findViewById(R.id.ivBack);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * A String argument picks this overload over Activity's setTitle(CharSequence), so the text
     * goes to the bar's TextView, not the window title.
     */
    public void setTitle(String title) {
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        tvTitle.setText(title);
    }

    /**
     * 显示标题栏右边的分享按钮，点击事件由页面自己设置
     */
    public void initShare() {
        // btnShare stays null until this runs, so a subclass must call it before setting the share
        // click listener.
        btnShare = (Button) findViewById(R.id.btnShare);
        btnShare.setVisibility(View.VISIBLE);
    }

    /**
     * 显示标题栏右边的搜索按钮
     */
    public void initSearchBtn(View.OnClickListener listener) {
        View ivSearch = findViewById(R.id.ivSearch);
        ivSearch.setVisibility(View.VISIBLE);
        ivSearch.setOnClickListener(listener);
    }

    /**
     * 显示标题栏右边的文字按钮
     */
    public void initOkBtn(String text, View.OnClickListener listener) {
        Button btnOk = (Button) findViewById(R.id.btnOk);
        btnOk.setText(text);
        btnOk.setVisibility(View.VISIBLE);
        btnOk.setOnClickListener(listener);
    }

    public void startLoading(String msg) {
        // Created once and then reused; it is not cancelable, so only stopLoading can close it.
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(this);
            mProgressDialog.setCancelable(false);
        }
        // A repeated start only replaces the message on the one dialog.
        mProgressDialog.setMessage(msg);
        mProgressDialog.show();
    }

    public void stopLoading() {
        // Does nothing if no dialog exists yet or it is already hidden, so extra calls are
        // harmless.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    public void showProgress() {
        startLoading("加载中...");
    }

    public void stopProgress() {
        stopLoading();
    }

    /**
     * 列表的占位数据
     */
    public static ArrayList<String> getDummyData() {
        ArrayList<String> list = new ArrayList<>();
        // Produces twenty entries, "Item 1" through "Item 20".
        for (int i = 1; i <= 20; i++) {
            list.add("Item " + i);
        }
        return list;
    }
}
