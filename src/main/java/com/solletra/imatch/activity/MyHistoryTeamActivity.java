/*
 * Lists the teams a player has belonged to, taking the player from the "playerId" extra. It works
 * like the match history screen: one GET with tag 1942 parsed as HistoryTeamBean. The result is
 * copied into mDataList, which is the list MyHistoryTeamAdapter holds, and the adapter is then
 * notified. The RecyclerView is shown only when at least one team comes back. It is hidden on an
 * empty result or a request error.
 */
package com.solletra.imatch.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.solletra.framworks.http.bean.HistoryTeamBean;
import com.solletra.framworks.http.bean.HistoryTeamInfo;
import com.solletra.framworks.http.volley.gsonvolley.GsonRequestManager;
import com.solletra.imatch.R;
import com.solletra.imatch.adapter.MyHistoryTeamAdapter;
import com.solletra.imatch.constant.Constants;
import com.solletra.imatch.util.Tools;

import java.util.ArrayList;
import java.util.List;

public class MyHistoryTeamActivity extends BaseActivity implements GsonRequestManager.GsonRequestInterface {
    private RecyclerView mRecycleView;
    private LinearLayoutManager mLayoutManager;
    private MyHistoryTeamAdapter mAdapter;
    /**
     * The adapter holds this same instance, so updates must change it in place rather than assign
     * a new list.
     */
    private List<HistoryTeamInfo> mDataList;
    private GsonRequestManager mGson;
    private String mPlayerId;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myhistory_team);
        initBar("我的球队");
        mRecycleView = (RecyclerView)findViewById(R.id.history_team_list);
        mDataList = new ArrayList<>();
        mAdapter = new MyHistoryTeamAdapter(this, mDataList);
        mLayoutManager = new LinearLayoutManager(this);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecycleView.setLayoutManager(mLayoutManager);
        mRecycleView.setAdapter(mAdapter);
        mPlayerId = getIntent().getStringExtra("playerId");
        mGson = new GsonRequestManager(this);
        // The request starts only after the adapter is attached and mPlayerId is read, since the
        // id is sent with the request and the response refreshes the bound adapter.
        getData();
    }

    private void getData(){
        List<String> list = new ArrayList<>();
        list.add(mPlayerId);
        mGson.get(Constants.Urls.GET_MY_HISTORY_TEAM, list, null, 1942, HistoryTeamBean.class);
    }

    @Override
    public <T> void successResponse(T parsedGSON, int tag) {
        // A null parse result is dropped without any message, and the view keeps its previous
        // state.
        if (parsedGSON == null) {
            return;
        }
        switch (tag) {
            case 1942:
                HistoryTeamBean bean = (HistoryTeamBean) parsedGSON;
                // Replacing the contents in place lets one notifyDataSetChanged refresh every row,
                // e.g. 2 teams make the list visible, while an empty result hides it.
                mDataList.clear();
                mDataList.addAll(bean.getData());
                mAdapter.notifyDataSetChanged();
                if (bean.getData().size() > 0) {
                    mRecycleView.setVisibility(View.VISIBLE);
                }else{
                    mRecycleView.setVisibility(View.GONE);
                }
                break;
        }
    }

    @Override
    public void errorResonse(String retmeg, int tag) {
        // Only the view is hidden on failure; previously loaded teams stay in mDataList.
        Tools.toastShort(this, "请求服务器失败");
        mRecycleView.setVisibility(View.GONE);
    }
}
