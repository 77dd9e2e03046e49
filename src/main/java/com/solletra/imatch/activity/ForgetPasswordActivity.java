/*
 * Runs the first step of password recovery. The user requests an SMS code for a phone number,
 * types it in, and on a match moves to ChangePasswordActivity with that number. The code button
 * posts the number and starts a 60-second TimeCount that disables the button and shows the seconds
 * left. successResponse stores the code the server returns in mValidateNo, and the OK button
 * compares the typed code against it. A failed request cancels the countdown and re-enables the
 * button, and onDestroy cancels any running timer.
 */
package com.solletra.imatch.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.solletra.framworks.http.bean.GetValidateNoBean;
import com.solletra.framworks.http.volley.gsonvolley.GsonRequestManager;
import com.solletra.imatch.R;
import com.solletra.imatch.constant.Constants;
import com.solletra.imatch.util.Tools;

import java.util.HashMap;
import java.util.Map;

/**
 * 忘记密码
 */
public class ForgetPasswordActivity extends BaseActivity implements GsonRequestManager.GsonRequestInterface {

    private Context mContext;
    private GsonRequestManager mGsonRequestManager;

    private EditText etPhoneNo;
    private TextView tvGetValidateCodeButton;
    private EditText etValidateCode;
    private Button btnOk;

    /**
     * Trimmed phone number from the last code request. This value is forwarded, not the field's
     * current text, so edits made after requesting are ignored.
     */
    private String mPhoneNo;
    /**
     * Code returned by the server; it stays null until a successful response, and the OK button
     * refuses to proceed while it is empty.
     */
    private String mValidateNo;
    private String mValidateNoReceive;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.forget_password_layout);
        mContext = this;

        initBar();
        mGsonRequestManager = new GsonRequestManager(this);
        etPhoneNo = (EditText) findViewById(R.id.etPhoneNo);

        tvGetValidateCodeButton = (TextView) findViewById(R.id.tvGetValidateCodeButton);
        tvGetValidateCodeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (Tools.isNetworkUnavailable(mContext)) {
                    Tools.toast(mContext, getString(R.string.net_unavail));
                } else {
                    mPhoneNo = etPhoneNo.getText().toString();
                    if (Tools.isEmpty(mPhoneNo)) {
                        Tools.toastWarning(mContext, "请输入您的手机号");
                    } else {
                        // Trimmed only after the emptiness check; the trimmed value is both sent
                        // and later forwarded.
                        mPhoneNo = mPhoneNo.trim();
                        Map<String, String> paramsMap = new HashMap<String, String>();
                        paramsMap.put("phoneNo", mPhoneNo);
                        paramsMap.put("sendFrom", "2");
                        mGsonRequestManager.post(Constants.Urls.getValidateCodeUrl,
                                paramsMap, 1005, GetValidateNoBean.class);
                        // The countdown starts as soon as the request is sent, not on success, so
                        // the button is locked while the request is in flight. 60000 ms with 1000
                        // ms ticks gives about one label update per second, and errorResonse
                        // cancels it on failure.
                        mTimer = new TimeCount(60000, 1000);
                        mTimer.start();
                    }
                }
            }
        });

        etValidateCode = (EditText) findViewById(R.id.etValidateCode);

        btnOk = (Button) findViewById(R.id.btnOk);
        Tools.setViewClickedColor(btnOk);
        btnOk.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (Tools.isNetworkUnavailable(mContext)) {
                    Tools.toast(mContext, getString(R.string.net_unavail));
                } else {
                    // Pressing OK before any successful code response only shows a warning.
                    if (Tools.isEmpty(mValidateNo)) {
                        Tools.toastWarning(mContext, "请先获取验证码");
                        return;
                    }

                    mValidateNoReceive = etValidateCode.getText().toString();
                    if (Tools.isEmpty(mValidateNoReceive)) {
                        Tools.toastWarning(mContext, "请填写您获得的验证码");
                    } else {
                        mValidateNoReceive = mValidateNoReceive.trim();
                        // Exact string comparison after trimming; a mismatch warns and keeps the
                        // user on this screen.
                        if (!mValidateNoReceive.equals(mValidateNo)) {
                            Tools.toastWarning(mContext, "验证码填写错误");
                            return;
                        }

                        Intent intent = new Intent(ForgetPasswordActivity.this,
                                ChangePasswordActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("phoneNo", mPhoneNo);
                        intent.putExtras(bundle);
                        startActivity(intent);
                        // Finishing here means going back from the change-password screen does not
                        // return to this one.
                        finish();
                    }
                }
            }
        });
    }

    private void initBar() {
        findViewById(R.id.ivBack).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                finish();
            }
        });
    }

    @Override
    public <T> void successResponse(T parsedGSON, int tag) {
        // A null parse result is treated as a server failure for every tag.
        if (parsedGSON == null) {
            Tools.toast(mContext, "服务器请求失败");
            return;
        }

        switch (tag) {
            case 1005:
                GetValidateNoBean getValidateNoBean = (GetValidateNoBean) parsedGSON;
                // A response that parses but is not marked successful shows the server's message
                // and leaves mValidateNo unchanged.
                if (!Tools.isReturnSuccess(getValidateNoBean)) {
                    Tools.toast(mContext, getValidateNoBean.getRetMsg());
                    return;
                }
                mValidateNo = getValidateNoBean.getSmscode();
                break;
            default:
                break;
        }
    }

    @Override
    public void errorResonse(String retmeg, int tag) {
        switch (tag) {
            case 1005:
                Tools.toast(mContext, "获取验证码失败");
                // mTimer is assigned right after the only post that uses tag 1005, so it exists
                // whenever that request fails here.
                mTimer.cancel();

                tvGetValidateCodeButton.setText("获取验证码");
                tvGetValidateCodeButton.setClickable(true);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // The timer is null if no code was ever requested. Cancelling it stops onTick and onFinish
        // from touching views after destruction.
        if (mTimer != null) {
            mTimer.cancel();
        }
        super.onDestroy();
    }

    /**
     * Countdown for the code button; each request replaces it with a new instance.
     */
    private TimeCount mTimer;

    //验证码按钮倒计时
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {// 计时完毕时触发
            tvGetValidateCodeButton.setText("获取验证码");
            tvGetValidateCodeButton.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            // Clickability is set again on every tick, so the button stays disabled until onFinish
            // or an error restores it.
            tvGetValidateCodeButton.setClickable(false);
            // Shows whole seconds left, e.g. 59999 ms becomes 59s.
            tvGetValidateCodeButton.setText(millisUntilFinished / 1000 + "s后重新获取");
        }
    }
}
