/*
 * Reports analytics events behind a static switch. init sets isSendUmengLog, and each event method
 * forwards its context and attribute map to MobclickAgent.onEvent under a fixed event id only
 * while that switch is true.
 */
package com.solletra.imatch.util;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

import java.util.Map;

/**
 * 友盟事件
 */
public class UmengEvent {
	
	/**
	 * Starts false, so every event is dropped until init(true) is called.
	 */
	private static boolean isSendUmengLog = false;

	/**
	 * The event ids are public and not final, so reassigning one changes the id that every later
	 * call reports.
	 */
	public static String

	ID_ONLOGIN_SUCCESS = "OnLoginSuccess",

	ID_ONLOGIN_FAIL = "OnLoginFail",
	
	ID_ONREGISTER_SUCCESS = "OnUserRegisterSuccess",
	
	ID_ONREGISTER_FAIL = "OnUserRegisterFail",
	
	ID_ON_EXCEPTION = "onCodeException";

	public static boolean isSendUmengLog() {
		return isSendUmengLog;
	}

	public static void init(boolean isSendUmengLog) {
		UmengEvent.isSendUmengLog=isSendUmengLog;
	}

	public static void onLoginSuccess(Context ctx, Map<String, String> arg2) {

		if (isSendUmengLog())
			MobclickAgent.onEvent(ctx, ID_ONLOGIN_SUCCESS, arg2);

	}

	public static void onLoginFAIL(Context ctx, Map<String, String> arg2) {

		if (isSendUmengLog())
			MobclickAgent.onEvent(ctx, ID_ONLOGIN_FAIL, arg2);

	}

	public static void onRegisterSuccess(Context ctx, Map<String, String> arg2) {

		if (isSendUmengLog())
			MobclickAgent.onEvent(ctx, ID_ONREGISTER_SUCCESS, arg2);

	}

	public static void onRegisterFAIL(Context ctx, Map<String, String> arg2) {

		if (isSendUmengLog())
			MobclickAgent.onEvent(ctx, ID_ONREGISTER_FAIL, arg2);

	}
	
	
	/**
	 * Exception reports pass through the same switch and are silently discarded while it is off.
	 */
	public static void onCodeException(Context ctx, Map<String, String> arg2) {
		if (isSendUmengLog())
			MobclickAgent.onEvent(ctx, ID_ON_EXCEPTION, arg2);

	}
}
