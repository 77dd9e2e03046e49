/*
 * Lists the leagues a player has joined and opens LeagueActivity for the tapped one. The player id
 * comes from the "playerId" extra or, when that is empty, from the logged-in user.
 * httpRequestMyLeagues runs once from onCreate and again on every pull-to-refresh. Each call
 * builds its own GsonRequestManager with an anonymous callback. That callback clears the refresh
 * spinner and, on an accepted reply, replaces the contents of mDatas, the list the
 * MatchLeaguesAdapter was built on.
 */
package com.solletra.imatch.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.solletra.framworks.http.bean.LeagueForMatchLeagueShow;
import com.solletra.framworks.http.bean.LeaguesDetailListBean;
import com.solletra.framworks.http.volley.gsonvolley.GsonRequestManager;
import com.solletra.imatch.R;
import com.solletra.imatch.adapter.MatchLeaguesAdapter;
import com.solletra.imatch.constant.Constants;
import com.solletra.imatch.util.Tools;

import java.util.ArrayList;
import java.util.List;

public class MyLeagueActivity extends BaseActivity {
    private ListView lvMyLeagues;
    private SwipeRefreshLayout swipeRefreshLayout;
    private MatchLeaguesAdapter mAdapter;
    private List<LeagueForMatchLeagueShow> mDatas;
    private String mPlayerId;//可能由Intent传入

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mylegue);
        initBar("我的赛事");
        mDatas=new ArrayList<>();
        mPlayerId = getIntent().getStringExtra("playerId");
        lvMyLeagues = (ListView) findViewById(R.id.lvMyLeagues);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        mAdapter = new MatchLeaguesAdapter(MyLeagueActivity.this, mDatas);
        lvMyLeagues.setAdapter(mAdapter);

        lvMyLeagues.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(MyLeagueActivity.this, LeagueActivity.class);
                // position indexes mDatas directly because the adapter was built on that same
                // list, so the tapped row's league id is what is passed as "league_id".
                intent.putExtra("league_id", mDatas.get(position).getLeagueId());
                startActivity(intent);
            }
        });
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                httpRequestMyLeagues();
            }
        });
        //请求我的赛事数据
        httpRequestMyLeagues();
    }

    /**
     * 请求自己的赛事
     */
    private void httpRequestMyLeagues() {
        List<String> listParams = new ArrayList<>();
        // Falls back to the logged-in user's id. The value is stored back into mPlayerId, so later
        // refreshes reuse it without this lookup.
        if(TextUtils.isEmpty(mPlayerId)){
            mPlayerId = Tools.getUserId(MyLeagueActivity.this);
        }
        listParams.add(mPlayerId);
        GsonRequestManager gsonRequestManager = new GsonRequestManager(new GsonRequestManager.GsonRequestInterface() {
            @Override
            public <T> void successResponse(T parsedGSON, int tag) {
                // The spinner is stopped first in both callbacks, so a pull-to-refresh always ends
                // even when the reply is null or rejected.
                swipeRefreshLayout.setRefreshing(false);
                if (parsedGSON != null) {
                    LeaguesDetailListBean leaguesBean = (LeaguesDetailListBean) parsedGSON;
                    // A reply that Tools.isReturnSuccess rejects shows the server's message and
                    // keeps the list from the previous load instead of clearing it.
                    if (!Tools.isReturnSuccess(leaguesBean)) {
                        Tools.toast(MyLeagueActivity.this, leaguesBean.getRetMsg());
                    } else {
                        mDatas.clear();
                        mDatas.addAll(leaguesBean.getData());
                        mAdapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void errorResonse(String retmeg, int tag) {
                swipeRefreshLayout.setRefreshing(false);
                Tools.toast(MyLeagueActivity.this, "获取赛事列表失败");
            }
        });
        // Tag 1092 is passed with the request, but neither callback checks it, because this
        // manager serves only this one request.
        gsonRequestManager.get(Constants.Urls.MY_JOINED_LEAGUE, listParams, null, 1092, LeaguesDetailListBean.class);
    }

}
