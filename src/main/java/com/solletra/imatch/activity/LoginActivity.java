/*
 * Login screen that reads a phone number and password, posts them to the login URL and, when the
 * server accepts, stores the session and profile fields in shared preferences, records the account
 * in a local history table and closes with result code 4. onClick checks the input, saves the last
 * typed credentials and calls httpRequestLoginIn, whose response handler parses the body with Gson
 * and goes to onLoginSuccess or loginFailed, sending each outcome to analytics with a reason code.
 * The register screen is started for a result, and when it returns code 2 with credentials the
 * same request is sent. GsonRequestManager callbacks tagged 1001 reach the same success and
 * failure paths.
 */
package com.solletra.imatch.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.android.pushservice.PushManager;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.solletra.framworks.db.dao.UserEverLoginDao;
import com.solletra.framworks.db.entity.UserEverLoginedEntity;
import com.solletra.framworks.http.asynchttp.IMatchHttpClient;
import com.solletra.framworks.http.bean.LoginBean;
import com.solletra.framworks.http.bean.UserForLogin;
import com.solletra.framworks.http.volley.gsonvolley.GsonRequestManager;
import com.solletra.imatch.R;
import com.solletra.imatch.adapter.UserHistoryListAdapter;
import com.solletra.imatch.constant.Constants;
import com.solletra.imatch.util.SharePreferenceUtils;
import com.solletra.imatch.util.Tools;
import com.solletra.imatch.util.UmengEvent;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.umeng.analytics.MobclickAgent;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;

//登录页面
public class LoginActivity extends BaseActivity implements
        View.OnClickListener, GsonRequestManager.GsonRequestInterface {

    private Context mContext;
    private GsonRequestManager mGsonRequestManager;

    public AutoCompleteTextView mUserNameView;
    public EditText mPassWordView;
    public SimpleDraweeView login_head_img_view;

    /**
     * Created in initViews, and created again before writes on the click and success paths if it
     * is null; the response handlers' failure branches and loginFailed write to it directly, so it
     * must be set by then.
     */
    SharePreferenceUtils mSharePreferentceUtils;
    private TextView tvForgotPassword;
    private Handler mHandler;
    private Toolbar toolbar;
    /**
     * Set from the input fields on click or from the register result; the response handlers report
     * these fields rather than the request arguments, so they hold whatever was assigned last.
     */
    private String mPhoneNo, mPassword;
    private ImageView ivClear;
    /**
     * Stays null if opening the table throws, and onLoginSuccess then skips saving the history
     * entry.
     */
    private UserEverLoginDao userEverLoginDao;
    private UserHistoryListAdapter mAdapterHistory;

    private Button mLoginBtn, mRegisterBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_layout);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("");
        toolbar.setTitleTextColor(Color.parseColor("#ffffff"));
        setSupportActionBar(toolbar);
        // Closing through the navigation icon calls finish without setResult, so the caller
        // receives the cancelled result rather than code 4.
        toolbar.setNavigationIcon(R.drawable.login_close);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                LoginActivity.this.finish();
            }
        });
        mContext = this;
        mGsonRequestManager = new GsonRequestManager(this);

        mHandler = new Handler();

        // A database error is only printed; the screen still opens and login still works, just
        // without recording history.
        try {
            userEverLoginDao = new UserEverLoginDao(mContext);
        } catch (SQLException e) {
            e.printStackTrace();
        }

        initViews();

    }

    private void initViews() {

        mLoginBtn = (Button) getView(R.id.login_btn);
        Tools.setViewClickedColor(mLoginBtn);
        mLoginBtn.setOnClickListener(this);
        mRegisterBtn = (Button) getView(R.id.login_register_btn);
        Tools.setViewClickedColor(mRegisterBtn);
        mRegisterBtn.setOnClickListener(this);

        mUserNameView = (AutoCompleteTextView) getView(R.id.login_username_edit_view);
        mPassWordView = (EditText) getView(R.id.login_password_edit_view);

        tvForgotPassword = (TextView) findViewById(R.id.tvForgotPassword);
        login_head_img_view = (SimpleDraweeView) findViewById(R.id.login_head_img_view);

        ivClear = (ImageView) findViewById(R.id.ivClear);
        ivClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mUserNameView.setText("");
            }
        });

        tvForgotPassword.setOnClickListener(this);

        // In a fresh instance the helper is null here, so the fields are prefilled with the values
        // the login button last saved, or empty if none were saved.
        if (mSharePreferentceUtils == null) {
            mSharePreferentceUtils = new SharePreferenceUtils(mContext);
            mUserNameView.setText(mSharePreferentceUtils.getString(Constants.SharePreferenceFields.lastInputUserName, ""));
            mPassWordView.setText(mSharePreferentceUtils.getString(Constants.SharePreferenceFields.lastInputPassword, ""));
        }
        // A threshold of 1 makes the suggestion dropdown appear after a single typed character.
        mUserNameView.setThreshold(1);
        mAdapterHistory = new UserHistoryListAdapter(mContext);
        mUserNameView.setAdapter(mAdapterHistory);
    }

    private View getView(int id) {
        return findViewById(id);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops anything still posted to mHandler so no queued callback runs against a destroyed
        // activity.
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login_btn:
                // Trimming here means input made only of spaces becomes empty and is rejected by
                // the checks below.
                mPhoneNo = mUserNameView.getEditableText().toString().trim();
                mPassword = mPassWordView.getEditableText().toString().trim();


                if (TextUtils.isEmpty(mPhoneNo)) {
                    Tools.toastWarning(mContext, "手机号不能为空");
                    break;
                }
                mPhoneNo = mPhoneNo.trim();
                if (TextUtils.isEmpty(mPassword)) {
                    Tools.toastWarning(mContext, "密码不能为空");
                    break;
                }
                mPassword = mPassword.trim();

                if (mSharePreferentceUtils == null)
                    mSharePreferentceUtils = new SharePreferenceUtils(mContext);

                // The credentials are saved before the network check, so they are prefilled next
                // time even if the request is not sent or fails.
                mSharePreferentceUtils.put(Constants.SharePreferenceFields.lastInputUserName, mPhoneNo);
                mSharePreferentceUtils.put(Constants.SharePreferenceFields.lastInputPassword, mPassword);

                if (Tools.isNetworkAvailable()) {
                    httpRequestLoginIn(mPhoneNo, mPassword);
                } else {
                    Tools.toast(mContext, getString(R.string.net_unavail));
                }
                break;
            case R.id.tvForgotPassword:
                Intent newIntent = new Intent();
                newIntent.setClass(this, ForgetPasswordActivity.class);
                startActivity(newIntent);
                break;
            case R.id.login_register_btn:
                Intent intent = new Intent();
                intent.setClass(this, RegisterActivity.class);
                // Request code 1 is matched in onActivityResult to pick up the credentials the
                // registration screen returns.
                startActivityForResult(intent, 1);
                break;
        }
    }


    /**
     * Shows the loading indicator and posts phoneNo and password as form parameters; both handler
     * callbacks hide the indicator again.
     */
    private void httpRequestLoginIn(String phoneNo, String passwrod) {
        Map<String, String> paramsMap = new HashMap();
        paramsMap.put("phoneNo", phoneNo);
        paramsMap.put("password", passwrod);
        startLoading("正在登录...");
        IMatchHttpClient.post(Constants.Urls.loginUrl, paramsMap,
                new AsyncHttpResponseHandler() {
                    public void onSuccess(int statusCode, Header[] headers,
                                          byte[] bytes) {
                        Log.i("LOGIN", "Login Success statusCode = " + statusCode);
                        stopLoading();

                        try {
                            String result = new String(bytes);
                            if (TextUtils.isEmpty(result)) {
                                result = "";
                            }

                            Gson mGson = new Gson();
                            // If Gson yields no object the 301 branch runs; a body that is not
                            // valid JSON throws instead and ends in the 311 catch.
                            LoginBean loginBean = mGson.fromJson(result, LoginBean.class);

                            // Each failure sends analytics a reason code with the body, phone and
                            // status: 301 when nothing was parsed, 302 when the server rejected,
                            // 311 when an exception was thrown, 303 in onFailure.
                            if (loginBean == null) {
                                loginFailed("301");

                                Map<String, String> map = new HashMap<String, String>();
                                map.put("Reson", "301");
                                map.put("result", result);
                                map.put("PhoneNo", mPhoneNo);
                                map.put("statusCode", String.valueOf(statusCode));
                                UmengEvent.onLoginFAIL(mContext, map);
                            }

                            else {
                                // Tools.isReturnSuccess judges the parsed reply; on rejection the
                                // server's own message is shown through loginFailed.
                                if (!Tools.isReturnSuccess(loginBean)) {

                                    loginFailed(loginBean.getRetMsg());
                                    Map<String, String> map = new HashMap<String, String>();
                                    map.put("Reson", "302");
                                    map.put("result", result);
                                    map.put("PhoneNo", mPhoneNo);
                                    map.put("statusCode", String.valueOf(statusCode));
                                    UmengEvent.onLoginFAIL(mContext, map);
                                } else {

                                    Map<String, String> map = new HashMap<String, String>();
                                    map.put("statusCode", String.valueOf(statusCode));
                                    map.put("PhoneNo", mPhoneNo);
                                    // Analytics records success before onLoginSuccess checks the
                                    // data block, so a reply without user data is logged as
                                    // success here but shown to the user as a failure.
                                    UmengEvent.onLoginSuccess(mContext, map);

                                    onLoginSuccess(loginBean);

                                }
                            }
                        } catch (Exception e) {
                            // Exceptions from parsing and from onLoginSuccess both land here; the
                            // loading view was already stopped above, so only the toast, flag
                            // reset and analytics event remain.
                            Tools.toastShort(mContext, "登录失败：311");
                            mSharePreferentceUtils.put(Constants.SharePreferenceFields.isLogining, false);

                            Map<String, String> map = new HashMap<String, String>();
                            map.put("Reson", "311");
                            map.put("result", e.toString());
                            map.put("PhoneNo", mPhoneNo);
                            map.put("statusCode", String.valueOf(statusCode));
                            UmengEvent.onLoginFAIL(mContext, map);
                        }

                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          byte[] bytes, Throwable throwable) {

                        // Builds a readable message from the body if present, else from the
                        // throwable, else the literal "null", so the toast and analytics always
                        // receive a string.
                        String result;
                        if (bytes == null) {
                            if (throwable != null) {
                                result = throwable.toString();
                            } else {
                                result = "null";
                            }
                        } else {
                            result = new String(bytes);
                        }
                        Log.i("LOGIN", "Login Fail statusCode = "
                                + statusCode + result);

                        stopLoading();
                        Tools.toastShort(mContext, "登录失败 " + result);
                        mSharePreferentceUtils.put(Constants.SharePreferenceFields.isLogining, false);

                        Map<String, String> map = new HashMap<String, String>();
                        map.put("Reson", "303");
                        map.put("result", "[StatusCode = " + String.valueOf(statusCode) + "] [phoneNo = " + mPhoneNo + "]" + result);
                        map.put("PhoneNo", mPhoneNo);
                        map.put("statusCode", String.valueOf(statusCode));
                        UmengEvent.onLoginFAIL(mContext, map);

                    }
                });

    }

    /**
     * Starts push registration before checking the data block; only when user data is present does
     * it write the login flag, token, ids, profile, credentials, session id and player id, save
     * the history entry, set the result and finish.
     */
    private void onLoginSuccess(LoginBean loginBean) {
        if (mSharePreferentceUtils == null)
            mSharePreferentceUtils = new SharePreferenceUtils(mContext);

        PushManager.startWork(getApplicationContext(),
                0,
                "YOUR_BAIDU_PUSH_API_KEY");//开启百度推送

        UserForLogin userForLogin = loginBean.getData();
        if (userForLogin == null) {
            loginFailed("登陆失败，请稍后再试");
            return;
        }

        mSharePreferentceUtils.put(Constants.SharePreferenceFields.isLogining, true);
        mSharePreferentceUtils.put(Constants.SharePreferenceFields.userToken, loginBean.getCsrfmiddlewaretoken());

        mSharePreferentceUtils.put(Constants.SharePreferenceFields.userId, userForLogin.getUser());
        mSharePreferentceUtils.put(Constants.SharePreferenceFields.phoneNo, userForLogin.getPhoneNo());
        mSharePreferentceUtils.put(Constants.SharePreferenceFields.nickName, userForLogin.getNickName());
        mSharePreferentceUtils.put(Constants.SharePreferenceFields.realName, userForLogin.getRealName());
        mSharePreferentceUtils.put(Constants.SharePreferenceFields.userHeaderImg, userForLogin.getUserHeaderImg());
        mSharePreferentceUtils.put(Constants.SharePreferenceFields.role, userForLogin.getRole());

        mSharePreferentceUtils.put(Constants.SharePreferenceFields.lastLoginedUserName, mPhoneNo);
        mSharePreferentceUtils.put(Constants.SharePreferenceFields.lastLoginedPassword, mPassword);

        mSharePreferentceUtils.put(Constants.SharePreferenceFields.sessionId, loginBean.getSessionid());

        mSharePreferentceUtils.put(Constants.SharePreferenceFields.playerId, userForLogin.getPlayerId());

        mSharePreferentceUtils.put(Constants.SharePreferenceFields.isLastLoginned, true);


        // Runs only if the DAO opened in onCreate; createOrUpdate stores the account with its
        // header image and nickname, and a write error is printed without stopping the login.
        if (userEverLoginDao != null) {
            UserEverLoginedEntity userEverLoginedEntity = new UserEverLoginedEntity(mPhoneNo, mPassword, userForLogin.getUserHeaderImg(), userForLogin.getNickName());
            try {
                userEverLoginDao.createOrUpdate(userEverLoginedEntity);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }

        // The launching activity receives result code 4 in its onActivityResult; finish returns at
        // once, so the success toast below still runs.
        setResult(4);
        finish();

        Tools.toastSuccess(mContext, "登录成功");
    }

    /**
     * A null parse fails at once; tag 1001 applies the same isReturnSuccess check as the direct
     * HTTP path but sends no analytics events.
     */
    @Override
    public <T> void successResponse(T parsedGSON, int tag) {
        stopLoading();
        if (parsedGSON == null) {
            loginFailed("登陆失败，请稍后再试");
            return;
        }
        switch (tag) {

            case 1001:
                LoginBean loginBean = (LoginBean) parsedGSON;
                if (!Tools.isReturnSuccess(loginBean)) {
                    loginFailed(loginBean.getRetMsg());
                    break;
                }

                onLoginSuccess(loginBean);
                break;
        }
    }


    /**
     * Shared failure path for every branch: shows the message after a failure label and clears the
     * logged-in flag.
     */
    private void loginFailed(String warning) {
        Tools.toastWarning(mContext, "登录失败： " + warning);
        mSharePreferentceUtils.put(Constants.SharePreferenceFields.isLogining, false);

    }

    /**
     * Only tag 1001 is reported, and with a generic retry message rather than retmeg.
     */
    @Override
    public void errorResonse(String retmeg, int tag) {
        stopLoading();
        switch (tag) {

            case 1001:
                loginFailed("登录失败，请稍后再试");
                break;
        }
    }

    /**
     * Registration result code 2 carries phoneNo and password extras; they replace the fields and
     * the request is sent at once, so a new user is logged in without retyping, while no network
     * goes through loginFailed instead of a plain toast.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {

            case 1:
                switch (resultCode) {
                    case 2:

                        Bundle bundle = data.getExtras();
                        mPhoneNo = bundle.getString("phoneNo");
                        mPassword = bundle.getString("password");

                        if (Tools.isNetworkAvailable()) {
                            httpRequestLoginIn(mPhoneNo, mPassword);
                        } else {
                            loginFailed(getString(R.string.net_unavail));
                        }

                        break;
                }
                break;
        }
    }

}
