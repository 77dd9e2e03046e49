/*
 * Shows the shop in a YouzanBrowser after registering the logged-in user with YouzanSDK. User id
 * and phone come from Tools, and the names and avatar come from stored preferences with fallback
 * values. Registration is asynchronous: the page loads only in onSuccess, and either callback
 * hides the spinner that onCreate made visible. The back key steps back through the web history
 * before leaving the activity.
 */
package com.solletra.imatch.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;

import com.solletra.imatch.R;
import com.solletra.imatch.constant.Constants;
import com.solletra.imatch.util.SharePreferenceUtils;
import com.solletra.imatch.util.Tools;
import com.youzan.sdk.YouzanSDK;
import com.youzan.sdk.YouzanUser;
import com.youzan.sdk.http.engine.OnRegister;
import com.youzan.sdk.http.engine.QueryError;
import com.youzan.sdk.web.plugin.YouzanBrowser;

/**
 * 有赞商城
 * @ClassName YouzanActivity
 */
public class YouzanActivity extends BaseActivity {
    private ProgressBar mProgress;
    private YouzanBrowser mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_youzan);
        mWebView = (YouzanBrowser)findViewById(R.id.webview);
        mProgress = (ProgressBar)findViewById(R.id.progress);
        // The spinner stays up until one of the register callbacks hides it.
        mProgress.setVisibility(View.VISIBLE);
        initBar("爱体育商城");
        invokeAsyncRegister();
    }

    /**
     * 使用异步接口
     */
    private void invokeAsyncRegister() {
        // Missing real name and nickname fall back to "defaultName", and a missing avatar falls
        // back to an empty string.
        SharePreferenceUtils mSharePreferentceUtils = new SharePreferenceUtils(this);
        YouzanUser user = new YouzanUser();
        user.setUserId(Tools.getUserId(this)); //设置用于标识用户的id，每个用户的id都必须是唯一的。必须
        user.setUserName(mSharePreferentceUtils.getString(Constants.SharePreferenceFields.realName,"defaultName"));
        user.setAvatar(mSharePreferentceUtils.getString(Constants.SharePreferenceFields.userHeaderImg,"")); //头像链接,用于显示用户的头像
        // The value is fixed for every user and is not read from stored profile data.
        user.setGender(1); //选传，性别，1表示男，2表示女
        user.setNickName(mSharePreferentceUtils.getString(Constants.SharePreferenceFields.nickName,"defaultName")); //选传，用于显示用户昵称未设置userName时显示
        user.setTelephone(Tools.getUserPhone(this)); //选传，电话
        YouzanSDK.asyncRegisterUser(user, new OnRegister() {
            @Override
            public void onFailed(QueryError queryError) {
                // On failure the SDK's message is shown and the browser stays empty, since no page
                // is loaded on this path.
                Tools.toastShort(YouzanActivity.this, queryError.getMsg());
                mProgress.setVisibility(View.GONE);
            }

            @Override
            public void onSuccess() {
                // The shop page is loaded only after registration succeeds, so the page can see
                // the registered user.
                mWebView.loadUrl("https://kdt.im/nhi0gr");
                mProgress.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // When pageGoBack reports false, the page history is taken to be exhausted, so the back
        // key falls through to the default behaviour.
        if(!mWebView.pageGoBack()) {
            super.onBackPressed();
        }
    }
}
