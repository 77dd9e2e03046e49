/*
 * Shows a paged list of circle posts, which can be narrowed to one team or one league through
 * intent extras. Page 1 is fetched at start, on pull-down, when the adapter asks to refresh, on a
 * "Success" broadcast, and when the posting screen returns OK. Scrolling to the bottom fetches the
 * next page until mPageCount is passed. mCurpage and mPageCount are shared by the scroll listener,
 * the request method and the reply handlers: page 1 replaces the list, later pages append, and an
 * error rolls the page number back. A broadcast receiver is registered in onCreate and
 * unregistered in onDestroy.
 */
package com.solletra.imatch.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.solletra.framworks.http.bean.CircleListBean;
import com.solletra.framworks.http.bean.CircleListInfo;
import com.solletra.framworks.http.volley.gsonvolley.GsonRequestManager;
import com.solletra.imatch.R;
import com.solletra.imatch.adapter.CircleListAdapter;
import com.solletra.imatch.constant.Constants;
import com.solletra.imatch.util.Tools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CircleActivity extends BaseActivity implements
		GsonRequestManager.GsonRequestInterface,CircleListAdapter.OnRefreshListener{
	/**
	 * Either id, when present, is sent as a filter, switches the adapter to team or league mode,
	 * and hides the post button.
	 */
	private String mTeamId,mLeagueId;
	private GsonRequestManager mGson;
	private RecyclerView mRecyclerView;
	private CircleListAdapter mAdapter;
	private List<CircleListInfo> mData;
	private SwipeRefreshLayout swipeRefreshLayout;
	private LinearLayoutManager layoutManager;
	private RelativeLayout mTipLayout;
	/**
	 * lastVisibleItem is updated on every scroll and read when scrolling stops; mPageCount comes
	 * from the last reply's total page count.
	 */
	private int lastVisibleItem , mPageCount;
	/**
	 * The page that was requested last. It goes up before a next-page fetch and goes back down if
	 * that fetch fails.
	 */
	private int mCurpage = 1;
	private boolean isRefreshing = true;
	private MsgReceiver mReceiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_circle);
		mGson = new GsonRequestManager(this);
		mTeamId = getIntent().getStringExtra("teamId");
		mLeagueId = getIntent().getStringExtra("leagueId");
		initBar("圈子");
		initView();
		mData = new ArrayList<CircleListInfo>();
		mAdapter = new CircleListAdapter(this, mData);
		layoutManager = new LinearLayoutManager(this);
		layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		mRecyclerView.setLayoutManager(layoutManager);
		mRecyclerView.setAdapter(mAdapter);
		mAdapter.setRefreshListener(this);
		// The adapter mode is set before the first fetch, so the first page already draws in the
		// right mode.
		if (!TextUtils.isEmpty(mTeamId))
			mAdapter.setIsFromTeam(true);
		if (!TextUtils.isEmpty(mLeagueId))
			mAdapter.setIsFromLeague(true);
		getData();
		//动态注册广播接收器      
        mReceiver=new MsgReceiver();      
        //注册intent过滤器      
        IntentFilter intentFilter = new IntentFilter();      
        // Any part of the app can send this action with type "Success" to make the list reload
        // from page 1.
        intentFilter.addAction("com.solletra.imatch.CIIRCLE_REFRESH_RECEIVER");
        //注册广播接收器      
        registerReceiver(mReceiver, intentFilter);  
	}

	@Override
	protected void onDestroy() {
		//取消注册广播接收器      
        unregisterReceiver(mReceiver);
		super.onDestroy();
	}

	private void initView() {
		mRecyclerView = (RecyclerView) findViewById(R.id.invitation_game_list);
		swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
		mTipLayout=(RelativeLayout) findViewById(R.id.tiplayout);
		mCurpage=1;
		swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
		swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// A pull-down starts over at page 1 and clears the all-loaded flag, so paging can
				// start again.
				mCurpage=1;
				getData();
				mAdapter.setHasLoadingAll(false);
				isRefreshing = true;
			}
		});
		Button btn=(Button) findViewById(R.id.btnSelectFinish);
		// Posting is offered only in the unfiltered view; a user who is not logged in is sent to
		// log in first.
		if(TextUtils.isEmpty(mTeamId)&&TextUtils.isEmpty(mLeagueId))
			btn.setVisibility(View.VISIBLE);
		else btn.setVisibility(View.GONE);
		btn.setText("发帖");
		btn.setOnClickListener(new  View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				if(!Tools.isLogining(CircleActivity.this)){
					Intent intent=new Intent(CircleActivity.this,LoginActivity.class);
					startActivity(intent);
				}
				else {
					Intent intent=new Intent(CircleActivity.this,UploadFriendCircleActivity.class);
					startActivityForResult(intent,47);
				}
			}
		});
		mRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
				super.onScrollStateChanged(recyclerView, newState);
				// 当不滚动时
				if (newState == RecyclerView.SCROLL_STATE_IDLE) {
					// 判断是否滚动到底部
					if (lastVisibleItem + 1 == mAdapter.getItemCount()) {
						mCurpage++;
						// With mPageCount 3, reaching the bottom on page 3 makes mCurpage 4, so
						// nothing is fetched and the adapter only marks everything as loaded.
						if(mCurpage>mPageCount){
							mAdapter.setHasLoadingAll(true);
							mAdapter.notifyDataSetChanged();
						}else {
							getData();
							isRefreshing=false;
						}
					}
				}
			}
			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);
				// Stored here because onScrollStateChanged does not get positions itself.
				lastVisibleItem = layoutManager.findLastVisibleItemPosition();

			}
		});
	}

	private void getData(){
		Map<String,String> map=new HashMap<>();
		// Each request carries the current page number, and the team or league filter only when
		// that id is not empty.
		map.put("page",String.valueOf(mCurpage));
		if (!TextUtils.isEmpty(mTeamId))
			map.put("teamId", mTeamId);
		if (!TextUtils.isEmpty(mLeagueId))
			map.put("leagueId", mLeagueId);

		mGson.get(Constants.Urls.GET_FORUM_LIST,null,map,1817,
				CircleListBean.class);
	}

	@Override
	public <T> void successResponse(T parsedGSON, int tag) {
		if (parsedGSON == null)
			return;
		switch (tag) {
		case 1817:
			swipeRefreshLayout.setRefreshing(false);
			CircleListBean bean=(CircleListBean) parsedGSON;
			// The total page count is read from every reply; a single page means there is nothing
			// more to load.
			mPageCount=bean.getAllpageno();
			if(mPageCount==1)
				mAdapter.setHasLoadingAll(true);
			else mAdapter.setHasLoadingAll(false);
			// Page 1 replaces the list, so a refresh also drops rows that were paged in earlier;
			// any later page is appended.
			if(mCurpage==1){
				mData.clear();
				mData.addAll(bean.getData());
			}
			else {
				mData.addAll(bean.getData());
			}
			mAdapter.notifyDataSetChanged();
			// An empty result shows the tip layout in place of the list.
			if (mData.size() > 0) {
				mTipLayout.setVisibility(View.GONE);
				mRecyclerView.setVisibility(View.VISIBLE);
			} else {
				mTipLayout.setVisibility(View.VISIBLE);
				mRecyclerView.setVisibility(View.GONE);
			}

			break;
		}

	}

	@Override
	public void errorResonse(String retmeg, int tag) {
		swipeRefreshLayout.setRefreshing(false);
		// The failed page is stepped back so that the next bottom scroll asks for the same page
		// again; page 1 is never stepped back.
		if (tag == 1817 && mCurpage > 1)
			mCurpage--;
		Tools.toastShort(this, "请求服务器失败");
	}

	@Override
	public void onRefresh() {
		mCurpage=1;
		getData();
	}


	/**
	 * 内部类，广播接收器
	 *
	 *
	 */
	public class MsgReceiver extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			String type=intent.getStringExtra("type");
			// Only a "Success" type triggers a reload; other broadcasts on this action are
			// ignored.
			if("Success".equals(type)){
				onRefresh();
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// Only a request code of 54 that returns RESULT_OK reloads the list.
		case 54:
			if(resultCode==RESULT_OK){
				onRefresh();
			}
			break;
		}
	}

}
