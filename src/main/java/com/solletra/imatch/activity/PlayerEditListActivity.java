/*
 * Shows a team's players in a vertical list and lets the screen be closed with a success result.
 * onCreate reads the "teamId" and "role" extras, passes the role to the adapter, wraps mList in
 * that adapter, then calls getData. A non-null reply tagged 1949 refills that same list in place
 * and notifies the adapter. Pull-to-refresh and an OK result for request code 37 both call getData
 * again, while a failed request only stops the spinner and shows a toast.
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
import com.solletra.framworks.http.volley.gsonvolley.GsonRequestManager;
import com.solletra.imatch.R;
import com.solletra.imatch.adapter.PlayerEditListAdapter;
import com.solletra.imatch.constant.Constants;
import com.solletra.imatch.util.Tools;

import java.util.ArrayList;
import java.util.List;

/**
 * 修改球员列表
 */
public class PlayerEditListActivity extends BaseActivity implements GsonRequestManager.GsonRequestInterface {

    private RecyclerView mPlayerList;
    private PlayerEditListAdapter mAdapter;
    private GsonRequestManager mManager;
    private LinearLayoutManager layoutManager;
    private String mTeamId;

    private Button mSave;
    /**
     * Shared by reference with the adapter, so replies must refill this list rather than assign a
     * new one, or the adapter would keep showing the old data.
     */
    private List<NewPlayerInfo> mList;
    private SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Defaults to 0 and stays 0 when the launching intent carries no "role" extra.
     */
    private int mRole = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_team_player);
        setTitle("队员");
        initBackBtn();
        // Must run before the layout manager and adapter are attached below, because it is what
        // assigns mPlayerList.
        initView();
        mManager = new GsonRequestManager(this);
        mTeamId = getIntent().getStringExtra("teamId");
        mRole = getIntent().getIntExtra("role", 0);
        mList = new ArrayList<>();
        mAdapter = new PlayerEditListAdapter(this, mList);
        mAdapter.setRole(mRole);
        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mPlayerList.setLayoutManager(layoutManager);
        mPlayerList.setAdapter(mAdapter);
        getData();

    }

    private void initView() {
        mSave = (Button) findViewById(R.id.btnSelectFinish);
        mSave.setVisibility(View.VISIBLE);
        mSave.setText("保存");
        mSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No data Intent is attached, so the caller learns only that the screen closed
                // with RESULT_OK.
                setResult(RESULT_OK);
                finish();
            }
        });
        mPlayerList = (RecyclerView) findViewById(R.id.player_list);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getData();
            }
        });
    }

    //获取球队队员
    private void getData() {
        List<String> param = new ArrayList<>();
        param.add(mTeamId);
        // The team id goes in the list argument and the map argument is null; tag 1949 routes the
        // parsed NewPlayerListBean to the matching case in successResponse.
        mManager.get(Constants.Urls.GET_TEAM_PLAYER, param, null, 1949, NewPlayerListBean.class);
    }

    @Override
    public <T> void successResponse(T parsedGSON, int tag) {
        if (parsedGSON != null) {
            switch (tag) {
                case 1949:
                    // The spinner is stopped here only when the reply is non-null and tagged 1949.
                    swipeRefreshLayout.setRefreshing(false);
                    NewPlayerListBean bean = (NewPlayerListBean) parsedGSON;
                    mList.clear();
                    mList.addAll(bean.getData());
                    mAdapter.notifyDataSetChanged();
                    break;
            }

        }
    }

    @Override
    public void errorResonse(String retmeg, int tag) {
        // Stops the spinner for any tag, so a failed pull-to-refresh does not leave it spinning.
        swipeRefreshLayout.setRefreshing(false);
        Tools.toastShort(this, "请求服务器失败");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 37:
                // Any other result code leaves the current list untouched.
                if (resultCode == RESULT_OK) {
                    getData();
                }
                break;
        }

    }
}
