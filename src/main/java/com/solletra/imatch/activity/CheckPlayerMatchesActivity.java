/*
 * Lists the matches of one league that the user can review, fetched by league id with request tag
 * 1094. onCreate reads the league id, sets up the title and list, and sends the first request.
 * Pulling down the list calls the same request method again. Each reply replaces the whole list in
 * place and tells the adapter to redraw; both reply callbacks stop the pull-down spinner.
 */
package com.solletra.imatch.activity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.solletra.framworks.http.bean.MatchPlan;
import com.solletra.framworks.http.bean.ScheduleListBean;
import com.solletra.framworks.http.volley.gsonvolley.GsonRequestManager;
import com.solletra.imatch.R;
import com.solletra.imatch.adapter.CheckPlayerMatchesAdapter;
import com.solletra.imatch.constant.Constants;
import com.solletra.imatch.util.Tools;

import java.util.ArrayList;
import java.util.List;

public class CheckPlayerMatchesActivity extends BaseActivity implements GsonRequestManager.GsonRequestInterface {

    private RecyclerView recyclerView;
    private SwipeRefreshLayout swipeRefreshLayout;
    private LinearLayoutManager layoutManager;


    /**
     * This list object is handed to the adapter once and is only cleared and refilled afterwards,
     * so the adapter keeps pointing at the current data.
     */
    private List<MatchPlan> mDatas;
    private CheckPlayerMatchesAdapter mAdapter;
    /**
     * Read from the "leagueId" intent extra and sent as the only positional request parameter.
     */
    private String mLeagueId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_player_matches);
        mLeagueId = getIntent().getStringExtra("leagueId");
        initBar();
        initListView();
        httpRequestMyMatches();
    }

    private void httpRequestMyMatches() {
        GsonRequestManager gsonRequestManager = new GsonRequestManager(this);
        List<String> listParams = new ArrayList<String>();
        listParams.add(mLeagueId);
        // The league id goes in the positional list and the map argument is null; tag 1094 marks
        // the reply.
        gsonRequestManager.get(Constants.Urls.getMyCheckPlayerMatches, listParams, null, 1094, ScheduleListBean.class);
    }

    private void initListView() {
        recyclerView = (RecyclerView) findViewById(R.id.lvMatches);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        mDatas = new ArrayList<MatchPlan>();
        // TYPE_CHECK selects the adapter's review mode for these rows.
        mAdapter = new CheckPlayerMatchesAdapter(mDatas, this, CheckPlayerMatchesAdapter.TYPE_CHECK);
        recyclerView.setAdapter(mAdapter);
        // A pull-down reruns the full request instead of paging, because each reply replaces the
        // list.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                httpRequestMyMatches();
            }
        });
    }


    private void initBar() {
        setTitle("选择一场要审核的比赛");
        initBackBtn();
    }


    @Override
    public <T> void successResponse(T parsedGSON, int tag) {
        // The spinner is stopped before the reply is examined, so it also stops when the server
        // reports failure.
        swipeRefreshLayout.setRefreshing(false);
        ScheduleListBean scheduleListBean = (ScheduleListBean) parsedGSON;
        if (!Tools.isReturnSuccess(scheduleListBean)) {
            // On a server-side failure the old rows stay on screen and only the server message is
            // shown.
            Tools.toast(this, scheduleListBean.getRetMsg());
        } else {
            // Clearing and refilling the shared list, rather than assigning a new one, keeps the
            // adapter's reference valid before notifyDataSetChanged.
            mDatas.clear();
            mDatas.addAll(scheduleListBean.getData());
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void errorResonse(String retmeg, int tag) {
        // Errors keep the current rows and only show a toast.
        swipeRefreshLayout.setRefreshing(false);
        Tools.toast(this, "网络或服务器错误");
    }
}
