/*
 * Lists the teams in one league, with pull-to-refresh. onCreate reads the league id, binds a
 * vertical list to mData through TeamsListOfLeagueAdapter, and posts the first request. A pull
 * resets the page counter and posts the same request again. Replies arrive in successResponse
 * under tag GET_TEAM_LISt, which stops the refresh spinner and rewrites mData in place so the
 * adapter redraws it.
 */
package com.solletra.imatch.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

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

/**
 * 参赛球队
 */
public class LeagueTeamsActivity extends BaseActivity implements GsonRequestManager.GsonRequestInterface {
    /**
     * Request tag that links the team-list post to its branch in successResponse.
     */
    private final int GET_TEAM_LISt= 2000;
    private LinearLayoutManager layoutManager;
    private RecyclerView mRecyclerView;
    /**
     * The adapter holds this list, so it is only cleared and refilled and never reassigned after
     * onCreate.
     */
    private List<TeamSimpleInfo> mData;
    private TeamsListOfLeagueAdapter mAdapter;

    // 下拉刷新
    private int mCurpage = 1;
    private int mPageCount;
    private int lastVisibleItem;
    /**
     * Starts true and is only ever set to true in this class, so every successful reply replaces
     * mData instead of appending to it.
     */
    private boolean isRefreshing = true;
    private SwipeRefreshLayout swipeRefreshLayout;

    private GsonRequestManager mGson;
    // 联赛id
    private String mLeagueId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_league_teams);
        mGson = new GsonRequestManager(this);
        super.initBar("参赛球队");

        Intent intent = getIntent();
        if (intent != null) {
            mLeagueId = intent.getStringExtra("leagueId");
        }
        initView();

        mData = new ArrayList<>();
        /* 初始化适配器 */
        mAdapter = new TeamsListOfLeagueAdapter(this, mData);

        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(mAdapter);
        getData();
    }

    private void initView() {
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        mCurpage = 1;
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mCurpage = 1;
                getData();
                isRefreshing = true;
            }
        });
    }

    private void getData() {
        Map<String, String> paramsMap = new HashMap<String, String>();
        // Only the league id is posted; the page counter is not part of the request.
        paramsMap.put("leagueId", mLeagueId);
        mGson.post(Constants.Urls.getLegueTeams, paramsMap, GET_TEAM_LISt, TeamListBean.class);
    }

    @Override
    public <T> void successResponse(T parsedGSON, int tag) {
        // Stops the spinner first, so it ends even when the reply is null or reports failure.
        swipeRefreshLayout.setRefreshing(false);

        if (parsedGSON == null) {
            return;
        }
        switch (tag) {
            case GET_TEAM_LISt:
                TeamListBean teamListBean = (TeamListBean) parsedGSON;
                if (!Tools.isReturnSuccess(teamListBean)) {
                    Tools.toast(this, teamListBean.getRetMsg());
                    return;
                }

                // An empty page during a refresh clears the items already shown and redraws the
                // list.
                if (isRefreshing && (teamListBean.getData() == null || teamListBean.getData().size() == 0)) {
                    mData.clear();
                    mAdapter.notifyDataSetChanged();
                    return;
                }

                // When refreshing, the check above ensures the data here is non-empty, so addAll
                // receives a list.
                if (isRefreshing) {
                    mData.clear();
                }

                mData.addAll(teamListBean.getData());
                mAdapter.notifyDataSetChanged();
                break;

        }

    }

    @Override
    public void errorResonse(String retmeg, int tag) {
        // A failed request only stops the spinner, and the list keeps its previous items.
        swipeRefreshLayout.setRefreshing(false);
    }
}
