/*
 * Shows the teams that have applied to one league, fetched with request tag 1093 once the user is
 * logged in. onCreate wires the list to an adapter over a list that is refilled in place, then
 * calls getData; a pull-down calls getData again. Replies replace the list contents, and every
 * path out of a request stops the refresh spinner.
 */
package com.solletra.imatch.activity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.solletra.framworks.http.bean.TeamListBean;
import com.solletra.framworks.http.bean.TeamSimpleInfo;
import com.solletra.framworks.http.volley.gsonvolley.GsonRequestManager;
import com.solletra.imatch.R;
import com.solletra.imatch.adapter.CheckTeamsAdapter;
import com.solletra.imatch.constant.Constants;
import com.solletra.imatch.util.Tools;

import java.util.ArrayList;
import java.util.List;

public class CheckTeamsActivity extends BaseActivity implements GsonRequestManager.GsonRequestInterface {
	private ListView mListView;
	private List<TeamSimpleInfo> mList;
	private CheckTeamsAdapter mAdapter;
	/**
	 * One request manager is created in onCreate and reused for the first load and every refresh.
	 */
	private GsonRequestManager mGsonManager;
	private SwipeRefreshLayout swipeRefreshLayout;
	/**
	 * Read from the "leagueId" intent extra and sent as the only positional parameter of the
	 * apply-list request.
	 */
	private String leagueId;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_cheeck_teams);
		leagueId = getIntent().getStringExtra("leagueId");
		initBar();
		mListView = (ListView) findViewById(R.id.leagueteams_list);
		swipeRefreshLayout=(SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
		mGsonManager = new GsonRequestManager(this);
		mList = new ArrayList<TeamSimpleInfo>();
		mAdapter = new CheckTeamsAdapter(this,mList);
		mListView.setAdapter(mAdapter);
		swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				getData();
			}
		});
		getData();
	}
	
	private void initBar() {
		// ivBack and tvTitle are assigned here but not declared in this class, so they are
		// inherited fields of BaseActivity.
		ivBack = (ImageView) findViewById(R.id.ivBack);
		tvTitle = (TextView) findViewById(R.id.tvTitle);

		ivBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		tvTitle.setText("审核球队");
	}
	
	private void getData() {
		// When no one is logged in, no request is sent and no callback will come, so the spinner
		// has to be stopped here.
		if(!Tools.isLogining(this)){
			Tools.toastShort(this, "登录成功后方可获取申请列表");
			swipeRefreshLayout.setRefreshing(false);
			return;
		}
		List<String> listParams=new ArrayList<String>();
		listParams.add(leagueId);
		mGsonManager.get(Constants.Urls.getLeagueApplyList,
				listParams, null,1093,TeamListBean.class);
	}

	@Override
	public <T> void successResponse(T parsedGSON, int tag) {
		swipeRefreshLayout.setRefreshing(false);
		// A null parse stops the spinner and changes nothing else.
		if(parsedGSON==null) return;
		switch (tag) {
		case 1093:
			TeamListBean bean=(TeamListBean)parsedGSON;
			// On a server-side failure the old rows are kept and the early return skips the list
			// update.
			if(!Tools.isReturnSuccess(bean)){
				Tools.toast(this, bean.getRetMsg());
				return;
			}
			// The list is changed in place because the adapter was built over this same list
			// object.
			mList.clear();
			mList.addAll(bean.getData());
			mAdapter.notifyDataSetChanged();
			break;
		}
		
	}

	@Override
	public void errorResonse(String retmeg, int tag) {
		swipeRefreshLayout.setRefreshing(false);
		// A failed request keeps the current rows and only shows a toast.
		Tools.toastLong(this, "获取数据失败");
	}
}
