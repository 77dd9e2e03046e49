/*
 * Registers a new user in two steps: request an SMS code for a phone number, then check the typed
 * code locally before passing the number to the next registration page. The get-code click posts
 * the number through IMatchHttpClient and starts a 60 second TimeCount that keeps the button
 * disabled. The reply body goes to parser, which stores the returned code in mValidateNo. The
 * register click compares the typed code with mValidateNo and checks that the phone field still
 * holds the number the code was sent to. A failed request or a rejected reply cancels the
 * countdown and re-enables the button.
 */
package com.solletra.imatch.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.solletra.framworks.http.asynchttp.IMatchHttpClient;
import com.solletra.framworks.http.bean.GetValidateNoBean;
import com.solletra.framworks.http.volley.gsonvolley.GsonRequestManager;
import com.solletra.imatch.R;
import com.solletra.imatch.constant.Constants;
import com.solletra.imatch.util.Tools;
import com.solletra.imatch.util.UmengEvent;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;

public class RegisterActivity extends BaseActivity implements GsonRequestManager.GsonRequestInterface{
	private EditText etPhoneNo ;// 手机号
	private TextView tvGetValidateCodeButton;// 获取验证码
	private Button btnRegister;// 注册按钮
	private EditText etValidateCode;// 验证码
	/**
	 * Trimmed number the last code was requested for; the register click compares the current
	 * field against it.
	 */
	private String mPhoneNo;
	/**
	 * Null until a successful reply; the register click stops with a warning while it is empty.
	 */
	private String mValidateNo; // 获取下来的验证码
	private String mValidateNoReceive; // 输入的验证码
	private Context mContext;
	GsonRequestManager mGsonRequestManager;
	
	private TimeCount mTimer;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register_layout);
		mContext = this;
		initBar();
		
		mGsonRequestManager = new GsonRequestManager(this);
		etPhoneNo = (EditText) findViewById(R.id.etPhoneNo);
		tvGetValidateCodeButton = (TextView) findViewById(R.id.tvGetValidateCodeButton);
		tvGetValidateCodeButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// No network or an empty phone field only shows a warning; nothing is posted and
				// no countdown starts.
				if(Tools.isNetworkUnavailable(RegisterActivity.this)){
					Tools.toast(mContext, getString(R.string.net_unavail));
					return ;
				}
				mPhoneNo = etPhoneNo.getText().toString();
				if(Tools.isEmpty(mPhoneNo)){
					Tools.toastWarning(mContext, "请输入您的手机号");
					return ;
				}
				mPhoneNo = mPhoneNo.trim();
				Map<String, String> paramsMap = new HashMap<String,String>();
				paramsMap.put("phoneNo", mPhoneNo);
				// The request carries the trimmed number and a fixed sendFrom value.
				paramsMap.put("sendFrom", "1");
				IMatchHttpClient.post(Constants.Urls.getValidateCodeUrl, paramsMap, new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] bytes) {
						Log.i("LOGIN", "Get ValidateCode Success statusCode = " + statusCode);
						// The body is decoded with the platform default charset; the UmengEvent
						// success event is reported for any HTTP success, even when parser then
						// finds a rejected reply.
						String temp = new String(bytes);
						parser(temp);
						
						Map<String, String> map = new HashMap<String, String>();
						map.put("StatusCode", String.valueOf(statusCode));
						map.put("Result", temp);
						map.put("PhoneNo",mPhoneNo);
						UmengEvent.onRegisterSuccess(RegisterActivity.this,map);
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] bytes, Throwable throwable) {
						Log.i("LOGIN", "Get ValidateCode Fail statusCode = " + statusCode);
						// A failed request may have no body, so null becomes the text "null";
						// stopping the countdown and restoring the button lets the user retry at
						// once.
						String ret = bytes == null ? "null" : new String(bytes);
						mTimer.cancel();
						tvGetValidateCodeButton.setText("获取验证码");
						tvGetValidateCodeButton.setClickable(true);
						
						Tools.toastWarning(mContext, "获取验证码失败:" + statusCode + ":" + ret);
						
						Map<String, String> map = new HashMap<String, String>();
						map.put("StatusCode", String.valueOf(statusCode));
						map.put("Result", "[StatusCode = " + String.valueOf(statusCode) + "] [phoneNo = "+mPhoneNo+"]"+ret);
						map.put("PhoneNo", mPhoneNo);
						UmengEvent.onRegisterFAIL(RegisterActivity.this, map);
					}
				});
				
				// Started right after posting, without waiting for the reply: the constructor
				// disables the button, then it counts down 60000 ms in 1000 ms steps.
				mTimer = new TimeCount(60000, 1000);
				mTimer.start();
			}

		});

		btnRegister = (Button) findViewById(R.id.btnRegister);

		etValidateCode = (EditText) findViewById(R.id.etValidateCode);

		btnRegister.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(Tools.isNetworkUnavailable(mContext)){
					Tools.toast(mContext, getString(R.string.net_unavail));
					return ;
				}
				if(Tools.isEmpty(mValidateNo)){
					Tools.toastWarning(mContext, "请先获取验证码");
					return ;
				}
				mValidateNoReceive = etValidateCode.getText().toString();
				if(Tools.isEmpty(mValidateNoReceive)){
					Tools.toastWarning(mContext, "请填写您获得的验证码");
					return;
				}
				mValidateNoReceive = mValidateNoReceive.trim();
				// Exact string match of the trimmed input against the code as the server returned
				// it.
				if(!mValidateNoReceive.equals(mValidateNo)){
					Tools.toastWarning(mContext, "验证码填写错误");
					return;
				}
				//成功就直接跳到下一页
				    if(!mPhoneNo.equals(etPhoneNo.getText().toString().trim())){
						Tools.toastWarning(mContext, "手机号已修改，请重新获取验证码");
						return;
					}
					Intent intent = new Intent(RegisterActivity.this, RegisterInfoActivity.class);
					intent.putExtra("phone", mPhoneNo);
					// 注册结果（手机号和密码）交回登录页，由它自动登录
					intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
					startActivity(intent);
					// Finishing removes this page, so going back from the info page skips it; the
					// transition animation is set after finish.
					finish();
					overridePendingTransition(R.anim.start_to_main_anim_in, R.anim.start_to_main_anim_out);
			}
		});

	}
	
	/**
	 * Called from the HTTP success callback with the raw body; a JSON parse error or any other
	 * exception here only shows a warning.
	 */
	private void  parser(String str){
		try{
			Gson gson = new Gson();
			GetValidateNoBean getValidateNoBean = gson.fromJson(str, GetValidateNoBean.class);
			if(Tools.isReturnSuccess(getValidateNoBean)){
				mValidateNo = getValidateNoBean.getSmscode();
				Tools.toastWarning(mContext, "获取成功");
			}else{
				mTimer.cancel();
				tvGetValidateCodeButton.setText("获取验证码");
				tvGetValidateCodeButton.setClickable(true);
				Tools.toastWarning(mContext, "获取验证码失败:" + getValidateNoBean.getRetMsg());
			}
		}catch(Exception e){
			Tools.toastWarning(mContext, "解析异常");
		}
	}
	
	
	private void initBar() {
		findViewById(R.id.ivBack).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	public <T> void successResponse(T parsedGSON, int tag) {
		// Handles tag 1005 like parser: store the code on success, otherwise warn and restore the
		// button; a null body only warns.
		if(parsedGSON==null){
			Tools.toastWarning(mContext, "服务器请求失败");
			return ;
		}
		switch (tag) {
		case 1005:
			GetValidateNoBean getValidateNoBean = (GetValidateNoBean)parsedGSON;
			if(Tools.isReturnSuccess(getValidateNoBean)){
				mValidateNo = getValidateNoBean.getSmscode();
				//发送成功 只有发送成功了 才能验证验证码
			}else{
				Tools.toastWarning(mContext, "获取失败："+getValidateNoBean.getRetMsg());
				mTimer.cancel();
				tvGetValidateCodeButton.setText("获取验证码");
				tvGetValidateCodeButton.setClickable(true);
			}
			break;
		default:
			break;
			
		}
		
	}

	@Override
	public void errorResonse(String retmeg, int tag) {
		// Only tag 1005 is acted on; other tags are ignored.
		switch(tag){
		case 1005:
			Tools.toastWarning(mContext, "获取验证码失败");
			mTimer.cancel();
			tvGetValidateCodeButton.setText("获取验证码");
			tvGetValidateCodeButton.setClickable(true);
			break;
		default:
			break;
		}
	}
	/**
	 * Button countdown: the button stays disabled from construction until onFinish, or until a
	 * failure path cancels the timer and re-enables it itself.
	 */
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
			tvGetValidateCodeButton.setClickable(false);
		}
		@Override
		public void onFinish() {
			tvGetValidateCodeButton.setText("获取验证码");
			tvGetValidateCodeButton.setClickable(true);
		}
		@Override
		public void onTick(long millisUntilFinished) {
			// Shows whole seconds left, truncated: 59600 ms left shows 59.
			tvGetValidateCodeButton.setText(millisUntilFinished / 1000L + "s后重新获取");
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Paired with the onPause call so the analytics library can measure time spent on this
		// page.
		MobclickAgent.onResume(this);
	};

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	};

	@Override
	protected void onDestroy() {
		// Stops the countdown so no tick touches the button after destruction; the null check
		// covers the case where no code was ever requested.
		if (mTimer != null) {
			mTimer.cancel();
		}
		super.onDestroy();
	}
	
}
