/*
 * Lets a user set a new password for the phone number passed in by the launching screen. The click
 * handler checks the network, then the new password, then the confirmation, then that the two
 * match, and only then posts both values with request tag 1007. The request manager reports back
 * through successResponse or errorResonse, and both close the loading indicator that was opened
 * just before the post. On success the screen toasts and finishes; every other outcome leaves it
 * open with a warning.
 */
package com.solletra.imatch.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.solletra.framworks.http.bean.BaseBean;
import com.solletra.framworks.http.volley.gsonvolley.GsonRequestManager;
import com.solletra.imatch.R;
import com.solletra.imatch.constant.Constants;
import com.solletra.imatch.util.Tools;

import java.util.HashMap;
import java.util.Map;

/**
 * 修改密码Activity
 */
public class ChangePasswordActivity extends BaseActivity implements GsonRequestManager.GsonRequestInterface {
	private Context mContext;
	private EditText etNewPassword, etConfirmPassword;
	private Button btnChangePassword;
	private String mPhoneNo; // 用户的电话号
	private String mNewPassword; // 用户设置的新密码

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.change_password_layout);
		mContext = this;

		Intent intent = getIntent();
		// The activity must be started with an extras bundle, because getExtras() is used
		// directly; mPhoneNo is sent unchanged as the account key for the change.
		mPhoneNo = intent.getExtras().getString("phoneNo");

		initBar();

		btnChangePassword = (Button) findViewById(R.id.btnChangePassword);
		Tools.setViewClickedColor(btnChangePassword);

		etNewPassword = (EditText) findViewById(R.id.etNewPassword);
		etConfirmPassword = (EditText) findViewById(R.id.etConfirmPassword);

		btnChangePassword.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The network check comes first, so nothing is read from the fields or sent while
				// offline.
				if (Tools.isNetworkUnavailable(mContext)) {
					Tools.toast(mContext, getString(R.string.net_unavail));
				} else {
					mNewPassword = etNewPassword.getText().toString();
					// Each check that fails shows its own warning and stops, so at most one
					// warning appears per click.
					if (Tools.isEmpty(mNewPassword)) {
						Tools.toastWarning(mContext, "请输入新密码");
					} else {
						mNewPassword = mNewPassword.trim();
						String confirmPassword = etConfirmPassword.getText().toString();
						if (Tools.isEmpty(confirmPassword)) {
							Tools.toastWarning(mContext, "请再次输入密码");
						} else {
							confirmPassword =confirmPassword.trim();
							// The two values are compared only after trimming, so "abc " and "abc"
							// count as the same password, and the trimmed value is what gets sent.
							if (!mNewPassword.equals(confirmPassword)) {
								Tools.toastWarning(mContext, "两次输入的密码不一致");
							} else {
								Map<String, String> paramsMap = new HashMap<String, String>();
								paramsMap.put("password", mNewPassword);
								paramsMap.put("phoneNo", mPhoneNo);
								// The activity is the callback target, and tag 1007 is how
								// successResponse picks this reply.
								GsonRequestManager gsonRequestManager = new GsonRequestManager(ChangePasswordActivity.this);
								startLoading("正在修改密码");
								gsonRequestManager.post(Constants.Urls.changePasswordUrl, paramsMap, 1007, BaseBean.class);
							}
						}
					}
				}
			}
		});
	}

	private void initBar() {
		findViewById(R.id.ivBack).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	public <T> void successResponse(T parsedGSON, int tag) {
		stopLoading();
		// A reply that could not be parsed is treated as a failure, with the same message as a
		// network error.
		if (parsedGSON == null) {
			Tools.toastWarning(mContext, "修改密码失败，请稍后再试");
		} else {
			switch (tag) {
				case 1007:
					BaseBean baseBean = (BaseBean) parsedGSON;
					// A parsed reply can still report failure; its server message is shown and the
					// screen stays open.
					if (!Tools.isReturnSuccess(baseBean)) {
						Tools.toastWarning(mContext, baseBean.getRetMsg());
					} else {
						Tools.toastSuccess(mContext, "修改密码成功");
						finish();
					}
					break;
			}
		}
	}

	@Override
	public void errorResonse(String retmeg, int tag) {
		stopLoading();
		Tools.toastWarning(mContext, "修改密码失败，请稍后再试");
	}
}
