/*
 * Lets the user find a team, first listing the teams the logged-in player follows (tag 1932) and
 * switching to a name search (tag 1946) while the search box has text; emptying the box clears the
 * list and reloads the followed teams. Both replies reach successResponse through
 * GsonRequestManager and fill mDatas, the list NewTeamListAdapter displays. With intent extra type
 * 1 the screen acts as a picker: tapping a listed team or the typed text returns teamId and
 * teamName with RESULT_OK, and the host team id is filtered out of every list. A leagueId extra
 * changes the title and is passed to the adapter.
 */
package com.solletra.imatch.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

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

/**
 * 球队搜索
 */
public class SearchTeamActivity extends BaseActivity implements GsonRequestManager.GsonRequestInterface {

    private GsonRequestManager mGsonRequestManager;
    private String mSearchContent;
    private String mLeagueId;
    /**
     * Only value 1 has an effect here (picker mode); it defaults to 0 when the extra is missing.
     */
    private int mType;
    private String mHostTeamId;//自己的球队Id，选择时从结果中排除

    private EditText etSearchContent;
    private ProgressBar progressBar;
    private RecyclerView recyclerView;
    private TextView tvAttentionTitle;
    private ImageView ivClear;

    private LinearLayoutManager linearLayoutManager;
    private List<TeamSimpleInfo> mDatas;
    private NewTeamListAdapter mAdapter;

    private TextView tvTeamNotSearch;
    private LinearLayout llDirectInput;//点击直接以自定义球队名输入

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_team);

        Intent intent = getIntent();
        if (intent != null) {
            mLeagueId = intent.getStringExtra("leagueId");
            mType = intent.getIntExtra("type", 0);
            mHostTeamId = intent.getStringExtra("hostTeamId");
        }

        if (TextUtils.isEmpty(mLeagueId)) {
            initBar("球队搜索");
        } else {
            initBar("球队搜索 - 邀请");
        }

        mGsonRequestManager = new GsonRequestManager(this);

        // Sent before the views exist; successResponse uses mDatas, recyclerView and
        // tvAttentionTitle, so the reply must arrive after initViews and initListViews have run.
        httpRequestMyAttentionTeams();

        initViews();
        initListViews();

        //输入内容并搜索
        etSearchContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() != 0) {
                    showProgressSearching();
                    httpRequestSearch(s.toString());
                } else {
                    // Emptying mDatas first matters because the 1932 reply only fills the list
                    // while mDatas is empty.
                    mDatas.clear();
                    mAdapter.notifyDataSetChanged();
                    httpRequestMyAttentionTeams();
                }

                //将输入的内容直接替换到 未搜到的TextView
                tvTeamNotSearch.setText(s.toString());
            }
        });
    }

    /**
     * 获取关注的球队
     */
    private void httpRequestMyAttentionTeams() {
        String playerId = Tools.getPlayerId(this);
        // Without a stored player id no request is made and the list stays empty.
        if (!TextUtils.isEmpty(playerId)) {
            Map<String, String> map = new HashMap<>();
            map.put("playerId", playerId);
            mGsonRequestManager.get(Constants.Urls.GET_MY_ATTENTION_TEAM, null, map, 1932, TeamListBean.class);
        }
    }

    /**
     * 搜索请求
     */
    private void httpRequestSearch(String searchContent) {
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("search_name", searchContent);
        mGsonRequestManager.get(Constants.Urls.GET_TEAM_LIST, null, paramsMap, 1946, TeamListBean.class);
    }


    private void initViews() {
        etSearchContent = (EditText) findViewById(R.id.etSearchContent);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        ivClear = (ImageView) findViewById(R.id.ivClear);

        ivClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                etSearchContent.setText("");
            }
        });

        tvAttentionTitle = (TextView) findViewById(R.id.tvAttentionTitle);

        //type为1时，显示直接输入TeamName的控件
        llDirectInput = (LinearLayout) findViewById(R.id.llDirectInput);
        // The direct-input row is made visible only in picker mode; otherwise it keeps its layout
        // visibility.
        if (mType == 1) {
            llDirectInput.setVisibility(View.VISIBLE);
        }

        tvTeamNotSearch = (TextView) findViewById(R.id.tvTeamNotSearch);
        tvTeamNotSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String teamName = tvTeamNotSearch.getText().toString();
                // A typed name is returned with an empty teamId, unlike a list pick, which carries
                // the team's real id.
                if (TextUtils.isEmpty(teamName)) {
                    Tools.toast(SearchTeamActivity.this, "您没有输入任何内容");
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("teamName", teamName);
                    intent.putExtra("teamId", "");
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });
    }

    private void showProgressSearching() {
        progressBar.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
    }

    private void stopProgressSearching() {
        progressBar.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
    }

    private void initListViews() {
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);

        mDatas = new ArrayList<>();

        mAdapter = new NewTeamListAdapter(this, mDatas);


        new GridLayoutManager(this, 1);

        // The leagueId, possibly null, is handed to the adapter whether or not the screen is in
        // picker mode.
        mAdapter.setLeagueId(mLeagueId);

        // Selection only returns a result in picker mode; the position indexes mDatas, the same
        // list the adapter shows.
        if (mType == 1) {
            mAdapter.setType(mType);
            mAdapter.setOnTeamSelected(new NewTeamListAdapter.OnTeamSelected() {
                @Override
                public void onTeamSelected(int position) {
                    TeamSimpleInfo team = mDatas.get(position);
                    Intent intent = new Intent();
                    intent.putExtra("teamId", team.getTeamId());
                    intent.putExtra("teamName", team.getTeamName());
                    setResult(RESULT_OK, intent);
                    finish();
                }
            });
        }

        recyclerView.setAdapter(mAdapter);
    }


    @Override
    public <T> void successResponse(T parsedGSON, int tag) {
        //停止 ProgressBar
        stopProgressSearching();

        if (parsedGSON == null) {
            Tools.toast(this, "未查找到相关结果");
            return;
        }

        TeamListBean teamListBean;
        switch (tag) {
            case 1932:
                // 获取我关注的球队
                teamListBean = (TeamListBean) parsedGSON;
                // The followed teams load only into an empty list, so a search reply that arrived
                // first is not overwritten; if the user types and search results appear before
                // this reply, it is dropped.
                if (Tools.isReturnSuccess(teamListBean) && mDatas.size() == 0) {
                    mDatas.clear();
                    mDatas.addAll(teamListBean.getData());
                    if (mType == 1) {
                        removeSelfTeam(mDatas);
                    }

                    mAdapter.notifyDataSetChanged();
                    tvAttentionTitle.setText("我关注的球队");
                    tvAttentionTitle.setVisibility(View.VISIBLE);
                    // The title is hidden when no followed teams remain, including when the only
                    // one was the host team.
                    if (mDatas.size() == 0) {
                        tvAttentionTitle.setVisibility(View.GONE);
                    }
                }
                break;

            case 1946:
                //搜索
                teamListBean = (TeamListBean) parsedGSON;
                // A failed search shows retMsg and leaves the list and title as they were.
                if (!Tools.isReturnSuccess(teamListBean)) {
                    Tools.toast(this, teamListBean.getRetMsg());
                    return;
                }

                mDatas.clear();
                mDatas.addAll(teamListBean.getData());
                if (mType == 1) {
                    removeSelfTeam(mDatas);
                }
                mAdapter.notifyDataSetChanged();
                tvAttentionTitle.setText("搜索结果");
                tvAttentionTitle.setVisibility(View.VISIBLE);

                // The search-result title stays visible even when the list is empty; only a toast
                // reports no match.
                if (mDatas.size() == 0) {
                    Tools.toast(this, "未查找到相关结果");
                }
                break;

            default:
                break;
        }

    }


    /**
     * 从列表中移除自己的球队
     */
    private void removeSelfTeam(List<TeamSimpleInfo> datas) {
        // Walks from the end so a removal at index i does not shift entries not yet visited, and
        // removes every match; with ids [A, B, A] and host A, indexes 2 and 0 go, leaving [B].
        // Nothing is removed when mHostTeamId is empty.
        int length = datas.size();
        if (length > 0) {
            for (int i = length - 1; i >= 0; i--) {
                if (!TextUtils.isEmpty(mHostTeamId)) {
                    if (mHostTeamId.equals(datas.get(i).getTeamId())) {
                        datas.remove(i);
                    }
                }
            }
        }
    }

    @Override
    public void errorResonse(String retmeg, int tag) {
        //停止 ProgressBar
        stopProgressSearching();

        switch (tag) {
            // Only tag 1009 shows a warning; this activity sends 1932 and 1946, so their failures
            // only hide the progress bar.
            case 1009:
                Tools.toastWarning(this, "搜索失败");
                break;

            default:
                break;
        }
    }
}
