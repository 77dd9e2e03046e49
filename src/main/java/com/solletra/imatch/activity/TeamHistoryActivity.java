/*
 * Lists a team's past records for the team id passed in the Intent, using one request with no
 * paging. onCreate sets up the RecyclerView and the adapter over mDataLsit. getData then sends the
 * request with the team id as its only list parameter, and successResponse replaces the whole list
 * when the reply arrives.
 */
package com.solletra.imatch.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.solletra.framworks.http.bean.MatchInfo;
import com.solletra.framworks.http.bean.TeamRecordBean;
import com.solletra.framworks.http.volley.gsonvolley.GsonRequestManager;
import com.solletra.imatch.R;
import com.solletra.imatch.adapter.TeamAdapter;
import com.solletra.imatch.constant.Constants;
import com.solletra.imatch.util.Tools;

import java.util.ArrayList;
import java.util.List;

/**
 * 球队历史
 * 
 */
public class TeamHistoryActivity extends BaseActivity implements
		GsonRequestManager.GsonRequestInterface {
	private RecyclerView mHistoryList;
	private GsonRequestManager mManager;
	private TeamAdapter mAdapter;
	private List<MatchInfo> mDataLsit;
	private String mTeamId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_team_history);
		initBar("球队历史");
		mManager = new GsonRequestManager(this);
		mTeamId  = getIntent().getStringExtra("teamId");
		initView();

		layoutManager = new LinearLayoutManager(this);
		layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		mHistoryList.setLayoutManager(layoutManager);
		mDataLsit = new ArrayList<MatchInfo>();
		mAdapter = new TeamAdapter(this, mDataLsit);
		// The adapter is given the team id as well as the records.
		mAdapter.setTeamId(mTeamId);
		mHistoryList.setAdapter(mAdapter);
		getData();

	}

	private void initView() {
		mHistoryList = (RecyclerView) findViewById(R.id.history_list);
	}

	private void getData() {
		List<String> paraList = new ArrayList<String>();
		paraList.add(mTeamId);
		// The query map is null because no paging or other parameters are sent.
		mManager.get(Constants.Urls.GET_TEAM_HISTORY, paraList, null, 1948, TeamRecordBean.class);
	}

	private LinearLayoutManager layoutManager;

	@Override
	public <T> void successResponse(T parsedGSON, int tag) {
		if (null == parsedGSON) {
			return;
		}
		switch (tag) {
		case 1948:
			TeamRecordBean bean = (TeamRecordBean) parsedGSON;
			// Each reply replaces the list rather than adding to it, since the whole history comes
			// in one response.
			mDataLsit.clear();
			mDataLsit.addAll(bean.getData());
			mAdapter.notifyDataSetChanged();
			// The list is hidden when the reply has no records and shown again otherwise.
			if(bean.getData().size()>0){
				mHistoryList.setVisibility(View.VISIBLE);
			}else{
				mHistoryList.setVisibility(View.GONE);
			}
			break;
		}

	}

	@Override
	public void errorResonse(String retmeg, int tag) {
		// Every failure shows the same toast and leaves the current list unchanged.
		Tools.toastShort(this, "请求服务器失败");
	}
}
