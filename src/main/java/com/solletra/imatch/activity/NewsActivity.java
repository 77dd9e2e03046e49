/*
 * News detail screen. It reads the article fields from the intent extras and loads the url in a
 * JavaScript-enabled WebView. The title-bar share button opens a share popup with those same
 * fields.
 */
package com.solletra.imatch.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.solletra.imatch.R;
import com.solletra.imatch.dialog.SharePopWindow;

/**
 * 新闻详情：网页显示新闻，可分享
 */
public class NewsActivity extends BaseActivity {

    private WebView mWebView;

    private String mUrl;
    private String mTitle;
    private String mImg;
    private String mDescription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_page);

        // 新闻列表传入 url、title、img、description、head，联赛横幅只传 url
        Bundle bundle = getIntent().getExtras();
        // Stays null when there are no extras, which makes the bar title fall back to the default.
        String head = null;
        if (bundle != null) {
            mUrl = bundle.getString("url");
            mTitle = bundle.getString("title");
            mImg = bundle.getString("img");
            mDescription = bundle.getString("description");
            head = bundle.getString("head");
        }
        initBar(TextUtils.isEmpty(head) ? "资讯" : head);

        mWebView = (WebView) findViewById(R.id.wvNews);
        mWebView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // a browser.
        mWebView.setWebViewClient(new WebViewClient());
        if (!TextUtils.isEmpty(mUrl)) {
            mWebView.loadUrl(mUrl);
        }

        // Must run before the listener is set, because it is what assigns btnShare.
        initShare();
        btnShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any field the caller did not pass is null here and goes to the popup as null.
                SharePopWindow sharePopWindow = new SharePopWindow(NewsActivity.this, mUrl, mTitle, mDescription, mImg);
                sharePopWindow.showAtLocation(mWebView);
            }
        });
    }
}
