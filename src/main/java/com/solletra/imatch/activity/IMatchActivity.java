/*
 * Hosts the app's main screen: five bottom tabs, each backed by a fragment, under a shared title
 * bar whose title, match tab strip, "new" icon and edit/login label change with the selected tab
 * and the login state. On creation it sets the layout, starts the update check and a location
 * lookup that saves the city to preferences, binds the title-bar views, then builds the tabs. On
 * resume and on every tab switch it asks the server whether there are new messages, but only when
 * logged in. The reply shows or hides a dot on the message tab. A back press needs a second press
 * within two seconds to close all activities.
 */
package com.solletra.imatch.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentTabHost;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.solletra.framworks.http.bean.HasMessageBean;
import com.solletra.framworks.http.volley.gsonvolley.GsonRequestManager;
import com.solletra.imatch.R;
import com.solletra.imatch.application.BaseApplication;
import com.solletra.imatch.constant.Constants;
import com.solletra.imatch.dialog.RightTopPopWindow;
import com.solletra.imatch.fragment.HomeFragment;
import com.solletra.imatch.fragment.MatchFragmentNew;
import com.solletra.imatch.fragment.NewMeFragment;
import com.solletra.imatch.fragment.subviews.DiscoverFragment;
import com.solletra.imatch.fragment.subviews.MessageFragment;
import com.solletra.imatch.util.BDLocation;
import com.solletra.imatch.util.SharePreferenceUtils;
import com.solletra.imatch.util.Tools;
import com.umeng.update.UmengUpdateAgent;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class IMatchActivity extends BaseActivity implements GsonRequestManager.GsonRequestInterface {

	private Context mContext;

	private View mView;

	/**
	 * Static, so the two-second "press again to exit" window is shared by every instance of this
	 * activity and is reset from a timer thread.
	 */
	private static Boolean isExit = false;

	private ImageView ivNew;

	public TextView tvEdit;

	/**
	 * Looks the view up lazily, so it works even when called before findViews has run.
	 */
	public TextView getEditView() {
		if (tvEdit == null)
			tvEdit = (TextView) findViewById(R.id.tvEdit);
		return tvEdit;
	}

	private TabLayout mMatchTab;///比赛赛程列表头

	private ImageView ivMessage;////暂时无用的图标
	private ImageView ivCalender;

	// 底部导航栏
	private LayoutInflater mLayoutInflater;
	private FragmentTabHost mTabHost;

	/**
	 * The icon, label and fragment arrays are read in parallel by tab index, so all three must
	 * keep the same length and order; index 3 is the message tab.
	 */
	private int imageViewArray[] = { R.drawable.selector_home_tab_background,
			R.drawable.selector_matches_tab_background,
			R.drawable.selector_teams_tab_background,
			R.drawable.selector_message_tab_background,
			R.drawable.selector_me_tab_background, };

	private String textViewArray[] = { "首页", "赛场", "发现", "消息", "我" };

	private Class fragmentClassArray[] = { HomeFragment.class,
			MatchFragmentNew.class,
			DiscoverFragment.class,
			MessageFragment.class,
			NewMeFragment.class };

	/**
	 * Red dot inside the message tab's indicator; it is captured while the indicators are built
	 * and stays null until then.
	 */
	private View viewNewMessage;

	/**
	 * Resolved on first use and cached, the same way as getEditView.
	 */
	public TabLayout getTablayout() {
		if (mMatchTab == null)
			mMatchTab = (TabLayout) findViewById(R.id.tabLayout);
		return mMatchTab;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mView = View.inflate(this, R.layout.navigation_content, null);
		setContentView(mView);

		// 检测更新
		UmengUpdateAgent.update(this);

		mContext = this;
		// Stores the city under the key "city" each time the location callback fires; mContext is
		// assigned just above because the callback uses it.
		Tools.location(new BDLocation.OnLocationFinishedListener() {
			@Override
			public void onLocated(String cityName) {
				new SharePreferenceUtils(mContext).put("city", cityName);
			}
		});
		// Must run before initBottomTabs, because the tab-change listener uses tvTitle, tvEdit and
		// ivNew, which are assigned here.
		findViews();
		
		// 初始化底部导航栏
		initBottomTabs();
		BaseApplication.getInstance();

	}

	private void findViews() {
		ivMessage = (ImageView) findViewById(R.id.ivMessage);//暂时无用的图标
		ivCalender = (ImageView) findViewById(R.id.ivCalender);////日历赛期时间表示，打开当前用户赛历列表
		tvTitle = (TextView) findViewById(R.id.tvTitle);
		ivNew = (ImageView) findViewById(R.id.ivNew);
		tvEdit = (TextView) findViewById(R.id.tvEdit);
		tvEdit.setVisibility(View.GONE);
		
		ivNew.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 弹出新建菜单
				onNewClick();
			}
		});

		ivCalender.setOnClickListener(new View.OnClickListener() {/// 日历赛期时间表示，打开当前用户赛历列表
					@Override
					public void onClick(View v) {
						if (Tools.isLogining(mContext)) {
							Intent intent = new Intent(IMatchActivity.this,MyScheduleActivity.class);
							startActivity(intent);
								
								overridePendingTransition(R.anim.finish_to_main_anim_in,R.anim.finish_to_main_anim_out);

						} else {
							Tools.toast(mContext, "您还没有登录，请先登录");
							goToLogin();
						}
					}
				});
		// Logged in, the label reads "编辑" but is hidden by the GONE above. Logged out, it reads
		// "登录" and opens the login screen.
		if (Tools.isLogining(mContext)) {
			tvEdit.setText("编辑");
		} else {
			tvEdit.setText("登录");
			tvEdit.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					goToLogin();
				}
			});
		}
	}

	private void onNewClick() {
		RightTopPopWindow rightTopPopWindow = new RightTopPopWindow(mContext, 0);
		rightTopPopWindow.showAsDropDown(ivNew);

	}

	private void goToLogin() {
		Intent intent = new Intent(mContext, LoginActivity.class);
		// Request code 39 is matched in onActivityResult to refresh the title bar after a
		// successful login.
		startActivityForResult(intent, 39);
	}

	/**
	 * 初始化底部导航栏
	 */
	private void initBottomTabs() {
		mLayoutInflater = LayoutInflater.from(this);
		mTabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
		// Setup must run before addTab; fragments are placed into the R.id.tabContent container.
		mTabHost.setup(this, getSupportFragmentManager(), R.id.tabContent);
		mTabHost.getTabWidget().setDividerDrawable(null);

		mTabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
			@Override
			public void onTabChanged(String tabId) {

				// Positions follow the array order: 0 home, 1 match list, 2 discover, 3 message, 4
				// me. Tabs 0–3 show the "new" icon when logged in and the login label otherwise.
				int position = mTabHost.getCurrentTab();

				if (position == 0) {/// 首页
					getTablayout().setVisibility(View.INVISIBLE);
					tvTitle.setVisibility(View.VISIBLE);
					tvTitle.setText("首页");
					if (Tools.isLogining(IMatchActivity.this)){
						tvEdit.setVisibility(View.GONE);
						ivNew.setVisibility(View.VISIBLE);
					} else {
						tvEdit.setVisibility(View.VISIBLE);
						tvEdit.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View view) {
								goToLogin();
							}
						});
						ivNew.setVisibility(View.GONE);
					}
				} else if (position == 1) {/// 赛程列表头
					// Only the match tab shows the tab strip; it hides the title instead of
					// changing its text.
					getTablayout().setVisibility(View.VISIBLE);
					tvTitle.setVisibility(View.INVISIBLE);
					if (Tools.isLogining(IMatchActivity.this)){
						tvEdit.setVisibility(View.GONE);
						ivNew.setVisibility(View.VISIBLE);
					} else {
						tvEdit.setVisibility(View.VISIBLE);
						tvEdit.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View view) {
								goToLogin();
							}
						});
						ivNew.setVisibility(View.GONE);
					}
				} else if (position == 2) {/// 发现头
					getTablayout().setVisibility(View.INVISIBLE);
					tvTitle.setVisibility(View.VISIBLE);
					if (Tools.isLogining(IMatchActivity.this)){
						tvEdit.setVisibility(View.GONE);
						ivNew.setVisibility(View.VISIBLE);
					} else {
						tvEdit.setVisibility(View.VISIBLE);
						tvEdit.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View view) {
								goToLogin();
							}
						});
						ivNew.setVisibility(View.GONE);
					}
					tvTitle.setText("发现");
				} else if (position == 3) {/// 消息头


					getTablayout().setVisibility(View.INVISIBLE);
					tvTitle.setVisibility(View.VISIBLE);
					if (Tools.isLogining(IMatchActivity.this)){
						tvEdit.setVisibility(View.GONE);
						ivNew.setVisibility(View.VISIBLE);
					} else {
						tvEdit.setVisibility(View.VISIBLE);
						tvEdit.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View view) {
								goToLogin();
							}
						});
						ivNew.setVisibility(View.GONE);
					}
					tvTitle.setText("消息");
					
				} else {
					// The "me" tab always shows tvEdit and hides the "new" icon, whatever the
					// login state.
					getTablayout().setVisibility(View.INVISIBLE);
					tvTitle.setVisibility(View.VISIBLE);
					tvEdit.setVisibility(View.VISIBLE);
					ivNew.setVisibility(View.GONE);
					tvTitle.setText("我");
				}
				// 看一下我们是否有新消息
				httpRequestHasMessage();
			}
		});
		// Each tab's tag is its label text, and its indicator comes from getTabItemView with the
		// same index.
		int length = textViewArray.length;
		for (int i = 0; i < length; i++) {
			TabHost.TabSpec tabSpec = mTabHost.newTabSpec(textViewArray[i])
					.setIndicator(getTabItemView(i));
			mTabHost.addTab(tabSpec, fragmentClassArray[i], null);
		}

	}

	/*
	 * 回来的时候查看是否有消息
	 * 
	 */
	@Override
	protected void onResume() {
		super.onResume();
		httpRequestHasMessage();
	}

	// 检查我是否有新消息
	private void httpRequestHasMessage() {
		// Skipped when logged out, so the dot keeps its last state; the reply comes back through
		// successResponse with tag 1059.
		if (Tools.isLogining(mContext)) {
			GsonRequestManager gsonRequestManager = new GsonRequestManager(this);
			gsonRequestManager.get(Constants.Urls.hasNewMessage, null, null, 1059, HasMessageBean.class);
		}
	}

	@Override
	public <T> void successResponse(T parsedGSON, int tag) {
		if (parsedGSON != null) {
			switch (tag) {
			case 1059:
				HasMessageBean hasMessageBean = (HasMessageBean) parsedGSON;
				if (Tools.isReturnSuccess(hasMessageBean)) {
					Boolean hasMessageAll = false;
					List<Boolean> hasMessageList = hasMessageBean.getData();
					// A single true entry is enough to show the dot; an empty list leaves
					// hasMessageAll false and hides it.
					for (Boolean hasMessage : hasMessageList) {
						if (hasMessage) {
							hasMessageAll = true;
							break;
						}
					}
					if (hasMessageAll)
						viewNewMessage.setVisibility(View.VISIBLE);
					else
						viewNewMessage.setVisibility(View.GONE);
				} else {
					Tools.toast(mContext, hasMessageBean.getRetMsg());
				}
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void errorResonse(String retmeg, int tag) {

	}

	/**
	 * 给Tab按钮设置图标和文字
	 */
	private View getTabItemView(int index) {
		View view = mLayoutInflater.inflate(R.layout.tab_content, null);
		ImageView imageView = (ImageView) view.findViewById(R.id.tab_imageview);
		TextView textView = (TextView) view.findViewById(R.id.tab_textview);
		// Only the message tab's indicator has the dot kept for later updates.
		if (index == 3) {
			viewNewMessage = view.findViewById(R.id.viewNewMessage);
		}
		imageView.setImageResource(imageViewArray[index]);
		textView.setText(textViewArray[index]);

		return view;
	}

	public int matchFragmentPosition = -1;

	/**
	 * Stores the index shifted down by one and switches to the match tab, so changeTab(3) leaves
	 * matchFragmentPosition at 2; no code in this class reads the field.
	 */
	public void changeTab(int index) {
		matchFragmentPosition = index - 1;
		mTabHost.setCurrentTab(1);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			case 39:
				// Result code 4 from the login screen switches the title bar to the logged-in
				// look: "new" icon shown, edit label hidden.
				if (resultCode == 4) {
					ivNew.setVisibility(View.VISIBLE);
					tvEdit.setText("编辑");
					tvEdit.setVisibility(View.GONE);
				}
				break;
			default:
				break;
		}
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean result;
		// Only the key-down of Back is consumed; all other keys and all key-up events go to the
		// default handling.
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			int keycode = event.getKeyCode();
			switch (keycode) {
				case KeyEvent.KEYCODE_BACK:
					exitByDoubleClick();
					result = true;
					break;
				default:
					result = super.dispatchKeyEvent(event);
					break;
			}
		} else {
			result = super.dispatchKeyEvent(event);
		}
		return result;
	}

	private void exitByDoubleClick() {
		// The first press arms the flag and shows a hint. A second press while the flag is still
		// set closes every activity through the screen manager.
		if (!isExit) {
			isExit = true;
			Tools.toast(this, "再按一次退出程序");
			final Timer tExit = new Timer();
			// After 2000 ms the flag is cleared and the timer's thread is stopped, so a slower
			// second press only re-arms the hint.
			tExit.schedule(new TimerTask() {
				@Override
				public void run() {
					isExit = false;
					tExit.cancel();
				}
			}, 2000);

		} else {
			BaseApplication.getInstance().mScreenManager.finishAllActivity();
		}
	}

}
