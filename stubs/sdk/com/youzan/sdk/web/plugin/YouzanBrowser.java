// Stand-in for the Youzan shop SDK, which no registry serves: the shop web view as this app uses it,
// a plain WebView inflated from a layout, with pageGoBack.
package com.youzan.sdk.web.plugin;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class YouzanBrowser extends WebView {

    public YouzanBrowser(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Goes back one page if the history allows it; returns false when there is nothing to go back to.
     */
    public boolean pageGoBack() {
        if (canGoBack()) {
            goBack();
            return true;
        }
        return false;
    }
}
