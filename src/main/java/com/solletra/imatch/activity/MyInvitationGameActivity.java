/*
 * Shows one player's invitation games in a vertical RecyclerView. onCreate reads the player id
 * from the "playerId" intent extra, builds an InvitationGameAdapter over mData and then calls
 * getData. getData sends a GET through a GsonRequestManager that reports back to this activity
 * itself. successResponse handles the reply whose tag is 1940, and errorResonse handles any
 * failure; both act on the same list view.
 */
package com.solletra.imatch.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.solletra.framworks.http.bean.InvitationGameInfo;
import com.solletra.framworks.http.bean.InvitationGameListBean;
import com.solletra.framworks.http.volley.gsonvolley.GsonRequestManager;
import com.solletra.imatch.R;
import com.solletra.imatch.adapter.InvitationGameAdapter;
import com.solletra.imatch.constant.Constants;
import com.solletra.imatch.util.Tools;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的约赛
 */
public class MyInvitationGameActivity extends BaseActivity implements GsonRequestManager.GsonRequestInterface {
    private String mPlayerId;
    private RecyclerView mRecycleView;
    private LinearLayoutManager layoutManager;
    private List<InvitationGameInfo> mData;
    private InvitationGameAdapter mAdapter;
    private GsonRequestManager mGson;//网络请求类

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myhistory);
        // May be null when the extra is absent; getData puts it into the request parameters
        // unchanged.
        mPlayerId = getIntent().getStringExtra("playerId");
        initBar("我的约球");
        initView();
        mGson = new GsonRequestManager(this);
        mData = new ArrayList<>();
        // successResponse refreshes by editing this same mData list in place with clear and
        // addAll, then calling notifyDataSetChanged.
        mAdapter = new InvitationGameAdapter(this, mData);
        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecycleView.setLayoutManager(layoutManager);
        mRecycleView.setAdapter(mAdapter);
        getData();
    }

    private void initView() {
        mRecycleView = (RecyclerView) findViewById(R.id.history_list);
    }

    /**
     * 获取数据
     */
    private void getData() {
        List<String> param = new ArrayList<>();
        param.add(mPlayerId);
        // The player id is the only parameter. Tag 1940 lets successResponse recognise this reply,
        // which is parsed into InvitationGameListBean.
        mGson.get(Constants.Urls.GET_USER_INVITATION, param, null, 1940, InvitationGameListBean.class);
    }

    @Override
    public <T> void successResponse(T parsedGSON, int tag) {
        // A null parse result, or any tag other than 1940, leaves the list as it was.
        if (parsedGSON != null) {
            switch (tag) {
                case 1940:
                    InvitationGameListBean bean = (InvitationGameListBean) parsedGSON;
                    mData.clear();
                    mData.addAll(bean.getData());
                    mAdapter.notifyDataSetChanged();
                    // An empty result hides the list entirely rather than showing an empty list.
                    if (bean.getData().size() > 0) {
                        mRecycleView.setVisibility(View.VISIBLE);
                    } else {
                        mRecycleView.setVisibility(View.GONE);
                    }
                    break;
            }
        }
    }

    @Override
    public void errorResonse(String retmeg, int tag) {
        // A failure hides the list whatever it held before.
        Tools.toastShort(this, "请求服务器失败");
        mRecycleView.setVisibility(View.GONE);
    }
}
