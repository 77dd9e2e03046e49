/*
 * Lets the user choose players of a team for a fee and returns the choice to the caller. The
 * caller's earlier choice arrives as a TeamFeeInfo list under "data"; the team's players are then
 * loaded and those whose ids appear in that list start checked. mData and mCheckList are parallel
 * lists indexed by adapter position; onSelected flips one entry. On finish, mList is rebuilt from
 * the checked players and sent back under "data" with RESULT_OK.
 */
package com.solletra.imatch.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import com.solletra.framworks.http.bean.NewPlayerInfo;
import com.solletra.framworks.http.bean.NewPlayerListBean;
import com.solletra.framworks.http.bean.TeamFeeInfo;
import com.solletra.framworks.http.volley.gsonvolley.GsonRequestManager;
import com.solletra.imatch.R;
import com.solletra.imatch.adapter.PlayersSelectAdapter;
import com.solletra.imatch.adapter.TeamFeeAdapter;
import com.solletra.imatch.constant.Constants;
import com.solletra.imatch.util.Tools;

import java.util.ArrayList;
import java.util.List;

/**
 * 收费球员选择
 */
public class PlayersSelectActivity extends BaseActivity implements GsonRequestManager
        .GsonRequestInterface, PlayersSelectAdapter.OnSelectListsener {
    private GsonRequestManager mGson;
    private List<NewPlayerInfo> mData;
    private PlayersSelectAdapter mAdapter;
    private RecyclerView mRecyclerView;
    private LinearLayoutManager layoutManager;
    private String mTeamId;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Serves as both input and output: it holds the caller's earlier picks until finish, then the
     * new picks that are returned.
     */
    private ArrayList<TeamFeeInfo> mList;

    /**
     * Entry i is the checked state of mData.get(i); it is rebuilt on every successful load and
     * handed to the adapter, so both lists must keep the same length and order.
     */
    private List<Boolean> mCheckList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recyclerview);
        mTeamId = getIntent().getStringExtra("teamId");
        // A missing extra becomes an empty list, so no player starts checked and onFinishClick can
        // still fill it.
        mList = getIntent().getParcelableArrayListExtra("data");
        if (mList == null) {
            mList = new ArrayList<>();
        }
        mGson = new GsonRequestManager(this);
        initBar("选择球员");
        initView();
        mData = new ArrayList<NewPlayerInfo>();
        mAdapter = new PlayersSelectAdapter(this, mData);
        mAdapter.setSelectListener(this);
        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(mAdapter);
        getData();

    }

    private void initView() {
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getData();
            }
        });
        Button finishBtn = (Button) findViewById(R.id.btnSelectFinish);
        finishBtn.setVisibility(View.VISIBLE);
        finishBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onFinishClick();
            }
        });
    }

    private void onFinishClick() {
        // Earlier picks are discarded, so only checked players from the current load are returned.
        // For example, mCheckList [true, false, true] yields two TeamFeeInfo entries, for players
        // 0 and 2, each typed TeamFeeAdapter.TYPE_PLAYER.
        mList.clear();
        // Before the first load completes mCheckList is empty, so the result then carries an empty
        // list.
        for (int i = 0; i < mCheckList.size(); i++) {
            if (mCheckList.get(i)) {
                NewPlayerInfo player = mData.get(i);
                TeamFeeInfo info = new TeamFeeInfo();
                info.setPlayerId(player.getPlayerId());
                info.setPlayerIcon(player.getPlayerIcon());
                info.setType(TeamFeeAdapter.TYPE_PLAYER);
                info.setPlayerName(player.getPlayerName());
                mList.add(info);
            }
        }
        Intent intent = new Intent();
        intent.putParcelableArrayListExtra("data", mList);
        setResult(RESULT_OK, intent);
        finish();
    }

    private void getData() {
        // The loading indicator started here is stopped in both successResponse and errorResonse.
        startLoading("正在加载");
        List<String> param = new ArrayList<>();
        param.add(mTeamId);
        mGson.get(Constants.Urls.GET_TEAM_PLAYER, param, null, 1949, NewPlayerListBean.class);
    }

    @Override
    public <T> void successResponse(T parsedGSON, int tag) {
        // Both indicators are stopped before the null check, so they also clear when the parsed
        // reply is null.
        stopLoading();
        swipeRefreshLayout.setRefreshing(false);
        if (parsedGSON != null) {
            switch (tag) {
                case 1949:
                    swipeRefreshLayout.setRefreshing(false);
                    NewPlayerListBean bean = (NewPlayerListBean) parsedGSON;
                    mData.clear();
                    mData.addAll(bean.getData());

                    // 已选过的球员保持勾选
                    mCheckList.clear();
                    // Matches players to earlier picks by id. With earlier ids {A, C} and loaded
                    // players A, B, C, the check list becomes [true, false, true].
                    for (int i = 0; i < mData.size(); i++) {
                        boolean flag = false;
                        for (int j = 0; j < mList.size(); j++) {
                            if (mData.get(i).getPlayerId().equals(mList.get(j).getPlayerId())) {
                                flag = true;
                            }
                        }
                        mCheckList.add(flag);
                    }
                    // The adapter gets this same list object, so later flips in onSelected reach
                    // it without another setCheckList call.
                    mAdapter.setCheckList(mCheckList);
                    mAdapter.notifyDataSetChanged();
                    break;
            }

        }
    }

    @Override
    public void errorResonse(String retmeg, int tag) {
        stopLoading();
        swipeRefreshLayout.setRefreshing(false);
        Tools.toastShort(this, "请求服务器失败");
    }

    @Override
    public void onSelected(int position) {
        // Removing and re-adding at the same index replaces the entry with its negation, keeping
        // the size and the alignment with mData; the whole list is then redrawn.
        Boolean flag = mCheckList.get(position);
        if (flag){
            mCheckList.remove(position);
            mCheckList.add(position,false);
        }else {
            mCheckList.remove(position);
            mCheckList.add(position,true);
        }
        mAdapter.notifyDataSetChanged();
    }
}
