/*
 * Collects free-text feedback and posts it with the user's id. The screen closes and thanks the
 * user as soon as the request is queued, without waiting for the reply, so its empty response
 * callbacks have nothing to update.
 */
package com.solletra.imatch.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.solletra.framworks.http.bean.BaseBean;
import com.solletra.framworks.http.volley.gsonvolley.GsonRequestManager;
import com.solletra.imatch.R;
import com.solletra.imatch.constant.Constants;
import com.solletra.imatch.util.Tools;

import java.util.HashMap;
import java.util.Map;

public class SuggestActivity extends BaseActivity implements
		GsonRequestManager.GsonRequestInterface {

	private EditText tvSuggest;
	private Context mContext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_suggest);
		initBar("我要吐槽");
		tvSuggest = (EditText) findViewById(R.id.tvSuggest);
		mContext = this;
	}

	/**
	 * Adds a submit button to the bar set up by the base class; its click handler does the
	 * validation and the sending.
	 */
	@Override
	public void initBar(String title) {
		super.initBar(title);
		initOkBtn("提交", new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String content = tvSuggest.getText().toString();
				// Empty input is rejected with a prompt and nothing is sent.
				if (Tools.isEmpty(content)) {
					Tools.toast(SuggestActivity.this, "请输入您的意见或者建议");
					return;
				}
				GsonRequestManager gsonRequestManager = new GsonRequestManager(SuggestActivity.this);
				Map<String, String> paramsMap = new HashMap<String, String>();
				paramsMap.put("uid", Tools.getUserId(mContext));
				paramsMap.put("content", content);
				// 1044 is the request tag handed back to this activity's callbacks.
				gsonRequestManager.post(Constants.Urls.suggestUrl, paramsMap, 1044, BaseBean.class);
				finish();
				Tools.toast(mContext, "谢谢您的建议，我们一定会努力改正");
			}
		});
	}

	@Override
	public <T> void successResponse(T parsedGSON, int tag) {

	}

	@Override
	public void errorResonse(String retmeg, int tag) {

	}

}
