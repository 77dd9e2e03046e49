/*
 * Startup screen that optionally clears the local data cache, then shows either a four-page
 * first-run guide or a single advertisement page. On a repeat launch it requests the ad image (tag
 * 1104) and, if a user logged in before and the network is up, logs in again with the stored phone
 * number and password (tag 1001). Replies arrive in successResponse or errorResonse, matched by
 * tag. Login success and the failure paths handled by loginFailed both call showAdvertiseImage,
 * which starts a short countdown that ends in goToHomePage. Tapping the "skip" area also calls
 * goToHomePage early. On first launch, touching the last guide page goes to the home page.
 */
package com.solletra.imatch.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mapapi.SDKInitializer;
import com.facebook.drawee.view.SimpleDraweeView;
import com.solletra.framworks.db.dao.CacheDao;
import com.solletra.framworks.http.bean.AdvertiseBean;
import com.solletra.framworks.http.bean.LoginBean;
import com.solletra.framworks.http.bean.UserForLogin;
import com.solletra.framworks.http.volley.gsonvolley.GsonRequestManager;
import com.solletra.imatch.R;
import com.solletra.imatch.adapter.GuideViewPagerAdapter;
import com.solletra.imatch.application.BaseApplication;
import com.solletra.imatch.constant.Constants;
import com.solletra.imatch.util.SharePreferenceUtils;
import com.solletra.imatch.util.Tools;

import java.sql.SQLException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 软件启动页,静默登录，获取启动广告页图片
 */
public class AppStartActivity extends AppCompatActivity implements GsonRequestManager.GsonRequestInterface {
	private boolean animationCompleted = false;
	private boolean requestDataCompleted = false;
	private SharePreferenceUtils mSharePreferentceUtils;
	LayoutInflater layoutInflater;
	private String mPhoneNo;
	private String mPassword;
	/**
	 * Countdown start value; showAdvertiseImage decrements it once per second.
	 */
	private int second = 3;

	// 广告页图片
	private SimpleDraweeView ivStartImg;
	private TextView tvTimer;
	private RelativeLayout rlJumpOut;
	// 缓存有效时间
	public static final int Cache_Save_Days = 20;
	private GsonRequestManager mGsonRequestManger;
	private Context mContext;
	private List<View> mPagerViews;
	private ViewPager viewPager;
	private Handler mHandler;
	private Runnable mTimerRunnable;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 百度SDK初始化
		SDKInitializer.initialize(BaseApplication.getInstance());
		View view = View.inflate(this, R.layout.activity_start, null);
		setContentView(view);
		mContext = this;
		mGsonRequestManger = new GsonRequestManager(this);
		mSharePreferentceUtils = new SharePreferenceUtils(mContext);
		// Runs on every launch, before either branch, so the cache check does not depend on the
		// login outcome.
		clearCacheAtRegularTime();
		layoutInflater = getLayoutInflater().from(this);
		viewPager = (ViewPager) findViewById(R.id.vpContent);
		mPagerViews = new ArrayList<View>();
		// 已经启动过应用
		if (hasUsedThisApp()) {
			// Repeat launch: a single page is shown, and its ad image, timer text and skip area
			// are looked up from that page.
			layoutInflater = getLayoutInflater().from(this);
			mPagerViews.add(layoutInflater.inflate(R.layout.pager_start_view, null));
			GuideViewPagerAdapter guideViewPagerAdapter = new GuideViewPagerAdapter(mPagerViews);
			viewPager.setAdapter(guideViewPagerAdapter);
			ivStartImg = (SimpleDraweeView) mPagerViews.get(0).findViewById(R.id.ivStartImg);
			tvTimer = (TextView) mPagerViews.get(0).findViewById(R.id.tvTimer);
			rlJumpOut = (RelativeLayout) mPagerViews.get(0).findViewById(R.id.rlJumpOut);
			// 获取广告图片
			httpRequestAdvertiseImage();
			// 之前已经登录过,自动登录
			if (isLastLoginned() && Tools.isNetworkAvailable()) {
				// 获取上一次登陆用户名与密码
				mPhoneNo = mSharePreferentceUtils.getString(Constants.SharePreferenceFields.lastLoginedUserName, "");
				mPassword = mSharePreferentceUtils.getString(Constants.SharePreferenceFields.lastLoginedPassword, "");
				// The stored credentials are kept in fields so that a successful reply can save
				// them back.
				httpRequestLoginIn(mPhoneNo, mPassword);
			}
			// 未链接到网络
			else if (Tools.isNetworkUnavailable(mContext)) {
				// With no network, the login is skipped and the countdown still starts after a
				// warning.
				loginFailed("网络连接失败，请稍后再试");
			}
			// 之前未登录过
			else if (!isLastLoginned()) {
				// Never logged in before: an empty warning shows no toast, but the countdown still
				// starts.
				loginFailed("");
			}
		}
		// 首次启动页面
		else {
			// Set as soon as the guide is shown, so the next launch takes the single-page branch.
			mSharePreferentceUtils.put(Constants.SharePreferenceFields.hasUsedThisApp, true);
			mPagerViews.add(layoutInflater.inflate(R.layout.pager_start_view_guide_first, null));
			mPagerViews.add(layoutInflater.inflate(R.layout.pager_start_view_guide_second, null));
			mPagerViews.add(layoutInflater.inflate(R.layout.pager_start_view_guide_third, null));
			View forthPageView = layoutInflater.inflate(R.layout.pager_start_view_guide_forth, null);
			mPagerViews.add(forthPageView);
			forthPageView.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View view, MotionEvent event) {
					// Returning false leaves the touch unconsumed.
					goToHomePage();
					return false;
				}
			});

			GuideViewPagerAdapter guideViewPagerAdapter = new GuideViewPagerAdapter(mPagerViews);
			viewPager.setAdapter(guideViewPagerAdapter);
		}
	}

	/**
	 * 定时清除缓存
	 */
	private void clearCacheAtRegularTime() {
		String lastCacheClearTime = mSharePreferentceUtils.getString(Constants.SharePreferenceFields.lastCacheClearTime, "");
		String curTime = Tools.getCurrentDate();
		// The first time no date is stored, today is recorded and nothing is cleared.
		if (TextUtils.isEmpty(lastCacheClearTime)) {
			mSharePreferentceUtils.put(Constants.SharePreferenceFields.lastCacheClearTime, curTime);
		} else {
			try {
				// At 20 or more days since the stored date, the data_cache table is emptied and
				// the stored date is reset to today; if the stored text fails to parse, both are
				// skipped.
				if (cacheHasSavedDays(lastCacheClearTime) >= Cache_Save_Days) {
					clearCache();
					mSharePreferentceUtils.put(Constants.SharePreferenceFields.lastCacheClearTime, curTime);
				}
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 清除数据库缓存
	 */
	private void clearCache() {
		try {
			CacheDao cacheDao = new CacheDao(this);
			cacheDao.updateRaw("DELETE from data_cache");
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 缓存数据已保存的天数
	 *
	 * @param lastCacheClearTime 上次清理缓存的时间
	 * @return 返回的是已经保存的天数
	 */
	public static int cacheHasSavedDays(String lastCacheClearTime) throws ParseException {
		// The stored value has no time part, so it parses as midnight of that day in the default
		// time zone.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		Date lastCacheClearDate = sdf.parse(lastCacheClearTime);
		Calendar cal = Calendar.getInstance();
		long curMillis = cal.getTimeInMillis();
		cal.setTime(lastCacheClearDate);
		long lastCacheClearMillis = cal.getTimeInMillis();
		// Integer division truncates to whole days: 20 days and 5 hours after the stored midnight
		// gives 20.
		long between_days = (curMillis - lastCacheClearMillis) / (1000 * 3600 * 24);
		return Integer.parseInt(String.valueOf(between_days));
	}

	/**
	 * 向服务器发送登录请求
	 *
	 * @param phoneNo  用户电话号码
	 * @param passwrod 用户的密码
	 */
	private void httpRequestLoginIn(String phoneNo, String passwrod) {
		Map<String, String> paramsMap = new HashMap<>();
		paramsMap.put("phoneNo", phoneNo);
		paramsMap.put("password", passwrod);
		// Tag 1001 routes the LoginBean reply to the login case of successResponse or
		// errorResonse.
		mGsonRequestManger.post(Constants.Urls.loginUrl, paramsMap, 1001, LoginBean.class);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// Drops any pending countdown tick so that it cannot run after the activity is gone.
		if (mHandler != null && mTimerRunnable != null) {
			mHandler.removeCallbacks(mTimerRunnable);
		}
		super.onDestroy();
	}

	/**
	 * 判断是否已经启动过
	 *
	 * @return 启动过返回true，否则返回false
	 */
	private boolean hasUsedThisApp() {
		SharePreferenceUtils sharePreferenceUtils = new SharePreferenceUtils(mContext);
		return sharePreferenceUtils.getBoolean(Constants.SharePreferenceFields.hasUsedThisApp, false);
	}

	/**
	 * 判断是否之前已经登录过
	 *
	 * @return 已登录过返回true，否则返回false
	 */
	private boolean isLastLoginned() {
		SharePreferenceUtils sharePreferenceUtils = new SharePreferenceUtils(mContext);
		return sharePreferenceUtils.getBoolean(Constants.SharePreferenceFields.isLastLoginned, false);
	}

	@Override
	public <T> void successResponse(T parsedGSON, int tag) {
		if (parsedGSON != null) {
			switch (tag) {
				case 1001:
					// On success with user data, the session token, profile fields, credentials
					// and isLastLoginned are saved before the countdown starts; missing data or a
					// failure code goes to loginFailed instead.
					LoginBean loginBean = (LoginBean) parsedGSON;
					if (Tools.isReturnSuccess(loginBean)) {
						if (mSharePreferentceUtils == null) {
							mSharePreferentceUtils = new SharePreferenceUtils(mContext);
						}
						UserForLogin userForLogin = loginBean.getData();
						if (userForLogin != null) {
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
							showAdvertiseImage();
						} else {
							loginFailed("登录失败，请稍后再试");
						}
					} else {
						loginFailed(loginBean.getRetMsg());
					}
					break;
				// Ad reply: the returned path is appended to Constants.IMGURL; an empty path or a
				// failed reply leaves the image unchanged.
				case 1104:
					// 广告图片的URI
					String advertiseImageUrl = "";
					AdvertiseBean advertiseBean = (AdvertiseBean) parsedGSON;
					if (Tools.isReturnSuccess(advertiseBean)) {
						advertiseImageUrl = advertiseBean.getData();
						if (!TextUtils.isEmpty(advertiseImageUrl)) {
							ivStartImg.setImageURI(Uri.parse(Constants.IMGURL + advertiseImageUrl));
						}
					}
					break;
			}
		}
	}

	/**
	 * 展示本地图片与定时器
	 */
	private void showAdvertiseImage() {
		// Makes the skip area visible; from here on, the countdown and the skip tap both lead to
		// goToHomePage.
		rlJumpOut.setVisibility(View.VISIBLE);
		mHandler = new Handler();
		mTimerRunnable = new Runnable() {
			@Override
			public void run() {
				// Removes any copy of this runnable still queued, so only one tick is pending at a
				// time.
				mHandler.removeCallbacks(mTimerRunnable);
				// With second starting at 3, the first tick shows "2S" and posts again, and the
				// second tick shows "1S" and opens the home page, about two seconds after the
				// start.
				second--;
				// 当时间大于1s的时候继续减,反之跳转页面
				if (second > 1) {
					tvTimer.setText(second + "S");
					mHandler.postDelayed(mTimerRunnable, 1000);
				} else {
					tvTimer.setText(second + "S");
					goToHomePage();
				}
			}
		};
		rlJumpOut.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				goToHomePage();
			}
		});
		mHandler.postDelayed(mTimerRunnable, 1000);
	}

	/**
	 * 由于某种原因登录失败
	 *
	 * @param warning 登录失败的提示
	 */
	private void loginFailed(String warning) {
		if (!TextUtils.isEmpty(warning)) {
			Tools.toastWarning(mContext, warning);
		}
		// Marks the user as not logged in, then starts the same countdown as a successful login.
		mSharePreferentceUtils.put(Constants.SharePreferenceFields.isLogining, false);
		showAdvertiseImage();
	}

	private void goToHomePage() {
		// Cancels the pending tick so that the countdown does not call this method a second time
		// after a skip tap.
		if (mHandler != null && mTimerRunnable != null) {
			mHandler.removeCallbacks(mTimerRunnable);
		}
		Intent intent = new Intent(mContext, IMatchActivity.class);
		startActivity(intent);
		finish();
		overridePendingTransition(R.anim.start_to_main_anim_in, R.anim.start_to_main_anim_out);
	}

	@Override
	public void errorResonse(String retmeg, int tag) {
		// Only login failures are handled here; a failed ad request leaves the page's default
		// image.
		switch (tag) {
			case 1001:
				// 请求失败接口
				loginFailed("登录失败，请检查网络连接");
				break;
		}
	}

	/**
	 * 获取广告的图片
	 */
	private void httpRequestAdvertiseImage() {
		// Tag 1104 routes the AdvertiseBean reply to the ad case in successResponse.
		mGsonRequestManger.get(Constants.Urls.StartAdvertiseImg, null, null, 1104, AdvertiseBean.class);
	}

}
