/*
 * Shows a list of players fetched for the signed-in player, plus four buttons that share one fixed
 * invitation link, title and description. onCreate binds the views first, then wraps mList in the
 * adapter, and requests the data last. The request manager calls back into this activity, and the
 * tag 1931 routes the reply to successResponse. There, mList is refilled in place and the list's
 * visibility follows whether the result was empty. Tapping the search field opens a separate
 * search screen rather than filtering this list.
 */
package com.solletra.imatch.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.solletra.framworks.http.bean.NewPlayerInfo;
import com.solletra.framworks.http.bean.NewPlayerListBean;
import com.solletra.framworks.http.volley.gsonvolley.GsonRequestManager;
import com.solletra.imatch.R;
import com.solletra.imatch.adapter.NewPlayerListAdapter;
import com.solletra.imatch.constant.Constants;
import com.solletra.imatch.util.ShareUtil;
import com.solletra.imatch.util.Tools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 被邀请人列表
 */
public class InvitePlayerActivity extends BaseActivity implements GsonRequestManager.GsonRequestInterface {

    private RecyclerView mRecyclerView;
    private EditText mSearch;
    private LinearLayout mWeChatFriend, mWeChatCircle, mQQFriend, mQQZone;
    private NewPlayerListAdapter mAdapter;
    private List<NewPlayerInfo> mList;
    private GsonRequestManager mGson;
    private LinearLayoutManager layoutManager;
    /**
     * Every share button sends these same four values; imgUrl starts empty and nothing in this
     * class changes it.
     */
    private String mUrl = Constants.SHARE_DOWNLOAD_URL;
    private String title = "你的好朋友邀请你加入爱比赛，一起来踢球。";
    private String description = "爱比赛，放大你的足球梦";
    private String imgUrl = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite_player);
        initBar("邀请队员");
        // Passing this makes successResponse and errorResonse below receive every reply from this
        // manager.
        mGson = new GsonRequestManager(this);
        // initView must run before the layout manager and adapter are attached, because it is what
        // assigns mRecyclerView.
        initView();
        mList = new ArrayList<>();
        // The adapter holds this same list object, so successResponse changes mList in place with
        // clear and addAll rather than replacing it.
        mAdapter = new NewPlayerListAdapter(this, mList, 2);
        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(mAdapter);
        // Runs after the adapter exists, because the reply writes straight into mList and
        // mAdapter.
        getData();

    }

    private void initView() {
        mRecyclerView = (RecyclerView) findViewById(R.id.player_list);
        mSearch = (EditText) findViewById(R.id.etSearchContent);
        // A tap on the search field does not filter here; it only starts SearchPlayerActivity.
        mSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(InvitePlayerActivity.this, SearchPlayerActivity.class);
                startActivity(intent);
            }
        });
        mWeChatFriend = (LinearLayout) findViewById(R.id.share_wechat_friend);
        mWeChatCircle = (LinearLayout) findViewById(R.id.share_qq_friend);
        mQQFriend = (LinearLayout) findViewById(R.id.share_friend_circle);
        mQQZone = (LinearLayout) findViewById(R.id.share_qq_zone);
        mWeChatFriend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tap builds a new ShareUtil bound to this activity; the QQ variants below
                // also take the activity as an explicit argument.
                ShareUtil shareUtil = new ShareUtil(InvitePlayerActivity.this);
                shareUtil.shareToWeChatFriend(mUrl, title, description, imgUrl);
            }
        });
        mWeChatCircle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ShareUtil shareUtil = new ShareUtil(InvitePlayerActivity.this);
                shareUtil.shareToWeChatFriendCircle(mUrl, title, description, imgUrl);
            }
        });
        mQQFriend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ShareUtil shareUtil = new ShareUtil(InvitePlayerActivity.this);
                shareUtil.shareToQqFriend(InvitePlayerActivity.this, mUrl, title, description, imgUrl);
            }
        });
        mQQZone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ShareUtil shareUtil = new ShareUtil(InvitePlayerActivity.this);
                shareUtil.shareToQqZone(InvitePlayerActivity.this, mUrl, title, description, imgUrl);
            }
        });
    }

    /**
     * 获取好友列表
     */
    private void getData() {
        String playerId = Tools.getPlayerId(this);
        Map<String, String> map = new HashMap<>();
        map.put("playerId", playerId);
        // No path parameters are sent, and the player id goes in the query map; tag 1931 is the
        // only case successResponse handles.
        mGson.get(Constants.Urls.GET_MY_ATTENTION_PlAYER, null, map, 1931, NewPlayerListBean.class);
    }

    @Override
    public <T> void successResponse(T parsedGSON, int tag) {
        // A null parsed reply or an unknown tag is ignored silently, leaving the list as it was.
        if (parsedGSON != null) {
            switch (tag) {
                case 1931:
                    NewPlayerListBean bean = (NewPlayerListBean) parsedGSON;
                    // The previous contents are discarded, so each reply replaces the whole list
                    // rather than appending to it.
                    mList.clear();
                    mList.addAll(bean.getData());
                    mAdapter.notifyDataSetChanged();
                    // The list is hidden with GONE when the server returns no players. For
                    // example, 0 players hides it and 3 players shows it.
                    if (bean.getData().size() > 0) {
                        mRecyclerView.setVisibility(View.VISIBLE);
                    } else {
                        mRecyclerView.setVisibility(View.GONE);
                    }

                    break;

            }
        }
    }

    @Override
    public void errorResonse(String retmeg, int tag) {
        // The same toast appears for any failed request; the server message in retmeg is not
        // shown.
        Tools.toastShort(this, "请求服务器失败");
    }
}
