/*
 * Shows the teams of one league in a vertical list, loaded by a POST request whose reply comes
 * back through successResponse or errorResonse. The league must be set through setmLeague before
 * the view is built: with no league, no request is sent and the list stays empty. The view is
 * inflated once and reused on later onCreateView calls, so the first load runs only once. A
 * pull-to-refresh asks again with caching set to 0, and a non-empty reply replaces the list
 * contents.
 */
package com.solletra.imatch.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solletra.framworks.http.bean.LeagueBean;
import com.solletra.framworks.http.bean.TeamListBean;
import com.solletra.framworks.http.bean.TeamSimpleInfo;
import com.solletra.framworks.http.volley.gsonvolley.GsonRequestManager;
import com.solletra.imatch.R;
import com.solletra.imatch.adapter.TeamsListOfLeagueAdapter;
import com.solletra.imatch.constant.Constants;
import com.solletra.imatch.util.Tools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TeamsOfLeagueFragment extends BaseFragment implements GsonRequestManager.GsonRequestInterface {

	private RecyclerView recyclerView;
	private TeamsListOfLeagueAdapter mAdapter;
	private List<TeamSimpleInfo> mDatas;
	private LeagueBean mLeague;
	private LinearLayoutManager layoutManager;
	private GsonRequestManager gsonRequestManager;
	private SwipeRefreshLayout swipeRefreshLayout;
	private int page = 1;
	/**
	 * When true, a successful reply replaces mDatas instead of appending to it; it starts true and
	 * each pull-to-refresh sets it true again.
	 */
	private boolean isRefreshing = true;

	public void setmLeague(LeagueBean mLeague) {
		this.mLeague = mLeague;
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Returning the existing view keeps the list, adapter and loaded teams, and skips both the
		// view setup and the network request.
		if (this.mView != null)
			mView = this.mView;
		else {
			mView = inflater.inflate(R.layout.teams_of_league_fragment, null);
			findViews();
			initListView();
			initSwipeRefreshLayout();
			// cache the team list for one hour
			httpRequestLeagueTeams(3600000L, page);
		}

		return mView;
	}

	private void initSwipeRefreshLayout() {
		swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				page = 1;
				isRefreshing = true;
				// Passes 0 as the cache argument, instead of the hour used on the first load.
				httpRequestLeagueTeams(0, page);
			}
		});
	}

	/**
	 * Sends the league id and the token from Tools, tagged 2000 so successResponse can tell this
	 * reply apart. The manager is created on the first call and reused afterwards. With mLeague
	 * null nothing is sent, and no callback follows.
	 */
	private void httpRequestLeagueTeams(long shouldCache, int pageNo) {
		if (gsonRequestManager == null)
			gsonRequestManager = new GsonRequestManager(this);
		Map<String, String> paramsMap = new HashMap<>();
		if (mLeague !=null) {
			paramsMap.put("leagueId", mLeague.getLeagueId());
			paramsMap.put("csrfmiddlewaretoken", Tools.getToken(parentActivity));
			gsonRequestManager.post(Constants.Urls.getLegueTeams, paramsMap, 2000,
					TeamListBean.class, shouldCache);
		}
	}

	private void findViews() {
		recyclerView = (RecyclerView) mView.findViewById(R.id.recyclerView);
		swipeRefreshLayout = (SwipeRefreshLayout) mView
				.findViewById(R.id.swipeRefreshLayout);
	}

	private void initListView() {
		layoutManager = new LinearLayoutManager(parentActivity);
		layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		recyclerView.setLayoutManager(layoutManager);
		// Replies change this list in place and then notify the adapter, which was given this list
		// when it was built.
		mDatas = new ArrayList<>();
		mAdapter = new TeamsListOfLeagueAdapter(parentActivity, mDatas);
		recyclerView.setAdapter(mAdapter);
	}

	@Override
	public <T> void successResponse(T parsedGSON, int tag) {
		// The spinner is stopped before any checks, so it ends for every reply, including a null
		// or unsuccessful one.
		swipeRefreshLayout.setRefreshing(false);
		if (parsedGSON != null) {
			switch (tag) {
			case 2000:
				TeamListBean teamListBean = (TeamListBean) parsedGSON;
				if (Tools.isReturnSuccess(teamListBean)) {
					// An empty refresh keeps the teams already shown. For example, with 12 teams
					// listed and an empty data list returned, the list is only redrawn and still
					// shows the 12 teams.
					if (isRefreshing
							&& (teamListBean.getData() == null || teamListBean
									.getData().size() == 0)) {
						mAdapter.notifyDataSetChanged();
						break;
					}
					if (isRefreshing) {
						mDatas.clear();
					}
					mDatas.addAll(teamListBean.getData());
					mAdapter.notifyDataSetChanged();
				} else
					Tools.toast(parentActivity, teamListBean.getRetMsg());
				break;
			}
		}
		
	}

	@Override
	public void errorResonse(String retmeg, int tag) {
		// A failed request leaves the current list as it is; only the spinner stops and the
		// message is shown.
		swipeRefreshLayout.setRefreshing(false);
		Tools.toast(parentActivity, retmeg);
	}

}
