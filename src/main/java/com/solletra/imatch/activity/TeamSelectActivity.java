/*
 * Lets the signed-in player choose which of their teams appear on the home page. getData requests
 * the player's teams (tag 1946); the reply drops teams whose is_staff is "false" and builds
 * mCheckList, a Boolean list index-aligned with mDataList and seeded from each team's home_show
 * flag. Taps reported by the adapter flip entries in mCheckList, and the finish button posts the
 * checked team ids (tag 1839), closing the screen on success.
 */
package com.solletra.imatch.activity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.solletra.framworks.http.bean.BaseBean;
import com.solletra.framworks.http.bean.TeamListBean;
import com.solletra.framworks.http.bean.TeamSimpleInfo;
import com.solletra.framworks.http.volley.gsonvolley.GsonRequestManager;
import com.solletra.imatch.R;
import com.solletra.imatch.adapter.NewTeamListAdapter;
import com.solletra.imatch.constant.Constants;
import com.solletra.imatch.util.Tools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TeamSelectActivity extends BaseActivity implements GsonRequestManager.GsonRequestInterface {
    private List<TeamSimpleInfo> mDataList;
    private NewTeamListAdapter mAdapter;
    private RecyclerView mRecyclerView;
    private LinearLayoutManager layoutManager;
    private GsonRequestManager mGson;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Shared with the adapter through setCheckList; entry i is the selection state of mDataList
     * entry i, so both lists must always change together.
     */
    private List<Boolean> mCheckList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_team_select);
        initBar("选择首页显示球队");

        initView();
        mGson = new GsonRequestManager(this);
        mDataList = new ArrayList<>();
        mAdapter = new NewTeamListAdapter(this, mDataList);
        mAdapter.setType(2);
        mAdapter.setCheckList(mCheckList);
        mAdapter.setOnTeamSelected(new NewTeamListAdapter.OnTeamSelected() {
            @Override
            public void onTeamSelected(int position) {
                // Flips the entry at position by removing and reinserting it, which keeps the list
                // length and index alignment unchanged.
                Boolean flag = mCheckList.get(position);
                if (flag) {
                    mCheckList.remove(position);
                    mCheckList.add(position, false);
                } else {
                    mCheckList.remove(position);
                    mCheckList.add(position, true);
                }
                mAdapter.notifyDataSetChanged();
            }
        });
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
        Button finish = (Button) findViewById(R.id.btnSelectFinish);
        finish.setVisibility(View.VISIBLE);
        finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                postCheckedTeams();
            }
        });
    }

    private void postCheckedTeams() {
        Map<String, String> map = new HashMap<>();
        map.put("playerId", Tools.getPlayerId(this));
        map.put("csrfmiddlewaretoken", Tools.getToken(this));
        // Each checked team's id is appended with a trailing comma; for example, checked ids 5 and
        // 8 give "5,8,", and with nothing checked an empty string is sent.
        String idList = "";
        for (int i = 0; i < mCheckList.size(); i++) {
            if (mCheckList.get(i)) {
                idList += mDataList.get(i).getTeamId() + ",";
            }
        }
        map.put("teamIdList", idList);
        mGson.post(Constants.Urls.POST_HOME_TEAM, map, 1839, BaseBean.class);

    }

    private void getData() {
        List<String> list = new ArrayList<>();
        // Without a player id, a toast is shown, refreshing stops and no request is sent.
        if (TextUtils.isEmpty(Tools.getPlayerId(this))) {
            swipeRefreshLayout.setRefreshing(false);
            Tools.toastShort(this, "获取球员id失败，请检查是否登录");
        } else {
            list.add(Tools.getPlayerId(this));
            mGson.get(Constants.Urls.GET_MY_HISTORY_TEAM, list, null, 1946, TeamListBean.class);
        }

    }

    @Override
    public <T> void successResponse(T parsedGSON, int tag) {
        if (parsedGSON != null) {
            switch (tag) {
                case 1839:

                    if (Tools.isReturnSuccess((BaseBean) parsedGSON)) {
                        Tools.toastShort(this, "提交成功");
                        // The screen closes only on a successful reply; on failure the selections
                        // remain for another attempt.
                        finish();
                    } else {
                        Tools.toastShort(this, "提交失败");
                    }
                    break;
                case 1946:
                    swipeRefreshLayout.setRefreshing(false);
                    TeamListBean bean = (TeamListBean) parsedGSON;
                    mDataList.clear();
                    mDataList.addAll(bean.getData());
                    // Rebuilt only after filtering below, so its indexes match the filtered team
                    // list.
                    mCheckList.clear();
                    // keep only teams where the player is staff
                    for (int i = 0; i < mDataList.size(); i++) {
                        String s = mDataList.get(i).getIs_staff();
                        if ("false".equals(s)) {
                            // Removal shifts later items down, so i is decremented to recheck the
                            // same index; for example, flags [false, false, true] remove index 0
                            // twice, leaving only the third team.
                            mDataList.remove(i);
                            i--;
                        }
                    }
                    for (int i = 0; i < mDataList.size(); i++) {
                        String s = mDataList.get(i).getHome_show();
                        // Any value other than "true", including null, starts unchecked.
                        if ("true".equals(s)) {
                            mCheckList.add(true);
                        } else {
                            mCheckList.add(false);
                        }
                    }
                    mAdapter.notifyDataSetChanged();
                    break;
            }
        }
    }

    @Override
    public void errorResonse(String retmeg, int tag) {
        // Only stops the refresh indicator; the current list and selections are left unchanged.
        swipeRefreshLayout.setRefreshing(false);
        Tools.toastShort(this, "请求服务器失败");
    }
}
