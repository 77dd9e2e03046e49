/*
 * Shows a team's finances: the balance, the income and expense totals, a paged list of bills and,
 * for a logged-in player, that player's own amount. Both server calls go through one
 * GsonRequestManager and return to successResponse or errorResonse keyed by tag: 1836 for a bill
 * page and 1835 for the player's own amount. The scroll listener, getData and the response handler
 * share mCurpage, mPageCount and mData. The listener advances the page, getData requests it, and
 * the handler either replaces the list or appends to it. Team owners also get buttons that open
 * the add-income and add-expense screens, and page 1 is reloaded when those screens return a
 * success result.
 */
package com.solletra.imatch.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solletra.framworks.http.bean.MyTeamCoastBean;
import com.solletra.framworks.http.bean.TeamFinanceBean;
import com.solletra.framworks.http.bean.TeamFinanceInfo;
import com.solletra.framworks.http.volley.gsonvolley.GsonRequestManager;
import com.solletra.imatch.R;
import com.solletra.imatch.adapter.TeamBillListAdapter;
import com.solletra.imatch.constant.Constants;
import com.solletra.imatch.util.Tools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 球队财务界面
 * 
 */
public class TeamFinancialActivity extends BaseActivity implements
		GsonRequestManager.GsonRequestInterface {
	private RecyclerView mRecyclerview;
	private TeamBillListAdapter mAdapter;
	/**
	 * Page numbers start at 1. Page 1 replaces the list, and later pages are appended to it.
	 */
	private int mCurpage = 1;
	/**
	 * The total page count last reported by the server; it is 0 until the first page arrives.
	 */
	private int mPageCount;
	private LinearLayout mOperatelayout;
	private TextView mOperateAdd;
	private TextView mOperateDec;
	private TextView mProperty;
	private TextView mTeamCoast;
	private TextView mTeamIncome;
	private List<TeamFinanceInfo> mData;
	private GsonRequestManager mGson;
	private String mTeamId;
	/**
	 * Read from the "isTeamOrner" extra; it only controls whether the add-income and add-expense
	 * buttons are shown.
	 */
	private boolean mIsTeamOrner = false;
	private RelativeLayout myCoastLayout;
	private TextView mMyCoast;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_team_financial);
		initBar("财务");
		mGson = new GsonRequestManager(this);
		mTeamId = getIntent().getStringExtra("teamId");
		mIsTeamOrner = getIntent().getBooleanExtra("isTeamOrner", false);
		initVierw();
		mData = new ArrayList<TeamFinanceInfo>();
		mAdapter = new TeamBillListAdapter(this, mData);
		// The scroll listener reads this same layout manager to find the last visible row, so it
		// must be the one attached to the RecyclerView.
		layoutManager = new LinearLayoutManager(this);
		layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		mRecyclerview.setLayoutManager(layoutManager);
		mRecyclerview.setAdapter(mAdapter);
		getData();
		initPlayerState();
		
	}
	
	private int lastVisibleItem;
	 private LinearLayoutManager layoutManager;
	private void initVierw() {
		
		
		mRecyclerview = (RecyclerView) findViewById(R.id.recyclerView);
		
		mOperatelayout = (LinearLayout) findViewById(R.id.operate_layout);
		mOperateAdd = (TextView) findViewById(R.id.add_team_in);
		mOperateDec = (TextView) findViewById(R.id.add_team_out);
		mProperty = (TextView) findViewById(R.id.team_money);
		mTeamCoast = (TextView) findViewById(R.id.team_money_out);
		mTeamIncome = (TextView) findViewById(R.id.team_money_in);
		
		myCoastLayout = (RelativeLayout) findViewById(R.id.team_my_coast_layout);
		mMyCoast = (TextView)findViewById(R.id.team_my_coast);


		
		
		mRecyclerview.setOnScrollListener(new RecyclerView.OnScrollListener() {
			 @Override
			  public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
			   super.onScrollStateChanged(recyclerView, newState);
			
			   // More is loaded only when scrolling stops with the last adapter row visible, so
			   // each stop at the bottom asks for at most one page.
			   if (newState == RecyclerView.SCROLL_STATE_IDLE
						&& lastVisibleItem + 1 == mAdapter.getItemCount()) {
			    // 到底部了，开始加载下一页
			    mCurpage++;
			    // For example, with 3 pages and page 3 already shown, the next stop makes mCurpage
			    // 4. That exceeds the count, so the adapter is told everything is loaded and no
			    // request is sent.
			    if (mCurpage > mPageCount) {
			     // 已经加载完全部
			     mAdapter.setHasLoadingAll(true);
			     mAdapter.notifyDataSetChanged();
			    } else {
			     // 加载下一页
			     getData();
			    }
			   }
			 }

		
			   @Override
			   public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
			    super.onScrolled(recyclerView, dx, dy);
			    // Recorded on every scroll so the idle check above sees the latest position.
			    lastVisibleItem = layoutManager.findLastVisibleItemPosition();
			   }
			 });
		if (mIsTeamOrner) {
			mOperatelayout.setVisibility(View.VISIBLE);
		} else {
			mOperatelayout.setVisibility(View.GONE);
		}

		mOperateAdd.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(TeamFinancialActivity.this,
						AddTeamIncomeActivity.class);
				intent.putExtra("teamId", mTeamId);
				// Both screens use request code 57, so onActivityResult handles them the same way.
				startActivityForResult(intent, 57);
			}
		});

		mOperateDec.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(TeamFinancialActivity.this,
						AddTeamCoastActivity.class);
				intent.putExtra("teamId", mTeamId);
				startActivityForResult(intent, 57);

			}
		});
	}

	private void getData() {
		List<String> list = new ArrayList<String>();
		// The team id goes in the parameter list and the page number in the query map.
		list.add(mTeamId);
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("page", String.valueOf(mCurpage));
		mGson.get(Constants.Urls.GET_TEAM_FINANCE_INFO, list, map, 1836, TeamFinanceBean.class);

	}
	
	private void initPlayerState() {
		// Skipped when no player is logged in, so the player's amount row keeps its layout state.
		if (Tools.isLogining(this)) {
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("playerId", Tools.getPlayerId(this));
			map.put("teamId", mTeamId);
			mGson.get(Constants.Urls.GET_MY_TEAM_COAST, null, map, 1835,
					MyTeamCoastBean.class);
		}
	}

	@Override
	protected void onActivityResult(int requstCode, int resultCode, Intent data) {
		super.onActivityResult(requstCode, resultCode, data);
		switch (requstCode) {
		case 57:
			if (resultCode == RESULT_OK) {
				// Resetting to page 1 makes the response handler clear the list and reload it from
				// the start, along with fresh totals.
				mCurpage = 1;
				getData();
			}
			break;
		}
	}

	@Override
	public <T> void successResponse(T paramT, int tag) {
		if (null == paramT) {
			return;
		}
		switch (tag) {
		case 1836:
			TeamFinanceBean bean = (TeamFinanceBean) paramT;
			// A failed reply, e.g. for a team dissolved meanwhile, has no data.
			if (!Tools.isReturnSuccess(bean)) {
				errorResonse(bean.getRetMsg(), tag);
				break;
			}
			mPageCount = bean.getAllpageno();

			// The totals come with every page. The balance is income minus expenses, e.g.
			// 500 − 200 = 300.
			mProperty.setText(String.valueOf(bean.getTeamIncomes()
					- bean.getTeamexpend()));
			mTeamCoast.setText(String.valueOf(bean.getTeamexpend()));
			mTeamIncome.setText(String.valueOf(bean.getTeamIncomes()));
			// A single page means everything has loaded; with more than one, the adapter is told
			// that more pages remain.
			if (mPageCount == 1) {
				// 数据全部加载完毕
				mAdapter.setHasLoadingAll(true);

			} else {
				// 不都加载
				mAdapter.setHasLoadingAll(false);

			}
			if (mCurpage == 1) {
				// 如果是第一次加载
				mData.clear();
				mData.addAll(bean.getData());
			} else {
				mData.addAll(bean.getData());
			}
			mAdapter.notifyDataSetChanged();

			break;
		case 1835:
			MyTeamCoastBean coastBean = (MyTeamCoastBean) paramT;
			if (!Tools.isReturnSuccess(coastBean)) {
				errorResonse(coastBean.getRetMsg(), tag);
				break;
			}
		
			// is_staff arrives as a string. Only the exact value "true" shows the player's amount;
			// any other value hides the row.
			if("true".equals(coastBean.getData().getIs_staff())){
				mMyCoast.setText(String.valueOf(coastBean.getData().getMoney()));
				myCoastLayout.setVisibility(View.VISIBLE);
			}else{
				myCoastLayout.setVisibility(View.GONE);
			}
			break;
		}

	}

	@Override
	public void errorResonse(String retmeg, int tag) {
		// A failed page is asked for again on the next stop at the bottom. Every failure, whatever
		// the tag, shows the same toast.
		if (tag == 1836 && mCurpage > 1) {
			mCurpage--;
		}
		Tools.toastShort(this, "请求服务器失败");

	}
}
