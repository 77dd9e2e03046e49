/*
 * Lists one team's players for a match, filtered by attendance status, using the extras matchId,
 * teamId, teamType, type and isOver. onCreate reads the extras, sets a provisional title, builds
 * the list and requests the team's attendance, and pull-to-refresh repeats that request.
 * successResponse rebuilds mDatas by keeping only players whose appear value fits the chosen list
 * and whether the match is over, then retitles the bar with home or away and the count.
 */
package com.solletra.imatch.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.solletra.framworks.http.bean.NewPlayerInfo;
import com.solletra.framworks.http.bean.NewPlayerListBean;
import com.solletra.framworks.http.volley.gsonvolley.GsonRequestManager;
import com.solletra.imatch.R;
import com.solletra.imatch.adapter.NewPlayerListAdapter;
import com.solletra.imatch.constant.Constants;
import com.solletra.imatch.util.Tools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

//比赛考勤
public class MatchAttendanceActivity extends BaseActivity implements GsonRequestManager.GsonRequestInterface {

    /**
     * mTeamType is only compared with "home"; any other value, null included, gives the away
     * titles.
     */
    private String mMatchId, mTeamId, mTeamType;
    private GsonRequestManager mGsonRequestManager;

    private LinearLayoutManager layoutManager;
    private RecyclerView recyclerView;
    private SwipeRefreshLayout swipeRefreshLayout;
    private NewPlayerListAdapter mAdapter;
    private List<NewPlayerInfo> mDatas;

    private boolean isMatchOver;
    private int mType;
    /**
     * Values of the type extra; any other type, including Pending or an unknown number, falls into
     * the last branch of both initBar and successResponse.
     */
    public static int HasSign = 0, HasAskLeave = 1, Pending = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_match_attendance);
        Intent intent = getIntent();
        mMatchId = intent.getStringExtra("matchId");
        mTeamId = intent.getStringExtra("teamId");
        mTeamType = intent.getStringExtra("teamType");
        // A missing type extra defaults to 0, which equals HasSign.
        mType = intent.getIntExtra("type", 0);
        isMatchOver = intent.getBooleanExtra("isOver", false);
        initBar("");
        initListView();
        mGsonRequestManager = new GsonRequestManager(this);
        httpRequestTeamAttendance();
    }

    private void initListView() {
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);

        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        mDatas = new ArrayList<>();
        // successResponse clears and refills this same list object instead of creating a new one,
        // then notifies the adapter.
        mAdapter = new NewPlayerListAdapter(this, mDatas, 8);

        recyclerView.setAdapter(mAdapter);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                httpRequestTeamAttendance();
            }
        });
    }

    /**
     * The match id goes in the positional parameter list and the team id in the named map; tag
     * 1106 routes the reply in successResponse.
     */
    private void httpRequestTeamAttendance() {
        List<String> listParams = new ArrayList<>();
        listParams.add(mMatchId);
        Map<String, String> mapParams = new HashMap<>();
        mapParams.put("teamId", mTeamId);
        mGsonRequestManager.get(Constants.Urls.GetMatchAttendace, listParams, mapParams, 1106, NewPlayerListBean.class);
    }

    @Override
    public void initBar(String title) {
        super.initBar(title);
        if (mType == HasSign) {
            if (isMatchOver) {
                tvTitle.setText("已考勤列表");
            } else {
                tvTitle.setText("已报名列表");
            }
        } else if (mType == HasAskLeave) {
            tvTitle.setText("已请假列表");
        } else {
            if (isMatchOver) {
                tvTitle.setText("旷工列表");
            } else {
                tvTitle.setText("待定列表");
            }

        }
    }

    @Override
    public <T> void successResponse(T parsedGSON, int tag) {
        // Stops the refresh spinner on every reply, including the first load where it was never
        // started.
        swipeRefreshLayout.setRefreshing(false);
        switch (tag) {
            case 1106:
                NewPlayerListBean matchApplyBean = (NewPlayerListBean) parsedGSON;
                // A reply not marked successful shows its own message and leaves the current list
                // and title untouched.
                if (!Tools.isReturnSuccess(matchApplyBean)) {
                    Tools.toast(MatchAttendanceActivity.this, matchApplyBean.getRetMsg());
                } else {
                    List<NewPlayerInfo> data = matchApplyBean.getData();
                    // Clearing first makes each successful response replace the earlier contents
                    // instead of adding to them.
                    mDatas.clear();
                    // Before the match ends, the sign list keeps appear values 0 and 1, leave
                    // keeps 2 and the rest keeps 3; for players with 0, 1, 2, 3 this gives counts
                    // 2, 1, 1.
                    if (!isMatchOver) {
                        if (mType == HasSign) {

                            for (NewPlayerInfo playerInMatch : data) {
                                int statusSign = playerInMatch.getAppear();
                                if (statusSign == 0 || statusSign == 1) {
                                    mDatas.add(playerInMatch);
                                }
                            }
                            if ("home".equals(mTeamType)) {
                                tvTitle.setText("主队已报名列表（" + mDatas.size() + "）");
                            } else {
                                tvTitle.setText("客队已报名列表（" + mDatas.size() + "）");
                            }
                        } else if (mType == HasAskLeave) {
                            for (NewPlayerInfo playerInMatch : data) {
                                int statusSign = playerInMatch.getAppear();

                                if (statusSign == 2) {
                                    mDatas.add(playerInMatch);
                                }
                            }
                            if ("home".equals(mTeamType)) {
                                tvTitle.setText("主队已请假列表（" + mDatas.size() + "）");
                            } else {
                                tvTitle.setText("客队已请假列表（" + mDatas.size() + "）");
                            }
                        } else {
                            for (NewPlayerInfo playerInMatch : data) {
                                int statusSign = playerInMatch.getAppear();
                                if (statusSign == 3) {
                                    mDatas.add(playerInMatch);
                                }
                            }
                            if ("home".equals(mTeamType)) {
                                tvTitle.setText("主队待定列表（" + mDatas.size() + "）");
                            } else {
                                tvTitle.setText("客队待定列表（" + mDatas.size() + "）");
                            }
                        }
                    } else {

                        // After the match ends, the sign list keeps only 1, leave keeps 2 and the
                        // rest keeps 0 and 3; the same players 0, 1, 2, 3 give counts 1, 1, 2.
                        if (mType == HasSign) {

                            for (NewPlayerInfo playerInMatch : data) {
                                int statusSign = playerInMatch.getAppear();
                                if (1 == statusSign) {
                                    mDatas.add(playerInMatch);
                                }

                            }
                            if ("home".equals(mTeamType)) {
                                tvTitle.setText("主队已考勤列表（" + mDatas.size() + "）");
                            } else {
                                tvTitle.setText("客队已考勤列表（" + mDatas.size() + "）");
                            }
                        } else if (mType == HasAskLeave) {
                            for (NewPlayerInfo playerInMatch : data) {
                                int statusSign = playerInMatch.getAppear();

                                if (2 == statusSign) {
                                    mDatas.add(playerInMatch);
                                }

                            }
                            if ("home".equals(mTeamType)) {
                                tvTitle.setText("主队已请假列表（" + mDatas.size() + "）");
                            } else {
                                tvTitle.setText("客队已请假列表（" + mDatas.size() + "）");
                            }
                        } else {
                            for (NewPlayerInfo playerInMatch : data) {
                                int statusSign = playerInMatch.getAppear();
                                if (statusSign == 0 || 3 == statusSign) {
                                    mDatas.add(playerInMatch);
                                }
                            }
                            if ("home".equals(mTeamType)) {
                                tvTitle.setText("主队旷工列表（" + mDatas.size() + "）");
                            } else {
                                tvTitle.setText("客队旷工列表（" + mDatas.size() + "）");
                            }
                        }
                    }
                    // Called once after filtering so the view redraws from the rebuilt list.
                    mAdapter.notifyDataSetChanged();
                }
                break;
        }
    }

    @Override
    public void errorResonse(String retmeg, int tag) {
        swipeRefreshLayout.setRefreshing(false);
        Tools.toast(MatchAttendanceActivity.this, "请求服务器失败");
    }
}
