/*
 * Loads one player's match history from the "playerId" extra and shows it in a vertical
 * RecyclerView. The list fills through one GET request with tag 1939, parsed as MatchListBean.
 * successResponse copies that data into mData, which is the same list TeamAdapter was built with,
 * and then notifies the adapter. The list is hidden when the result is empty or the request fails.
 */
package com.solletra.imatch.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.solletra.framworks.http.bean.MatchInfo;
import com.solletra.framworks.http.bean.MatchListBean;
import com.solletra.framworks.http.volley.gsonvolley.GsonRequestManager;
import com.solletra.imatch.R;
import com.solletra.imatch.adapter.TeamAdapter;
import com.solletra.imatch.constant.Constants;
import com.solletra.imatch.util.Tools;

import java.util.ArrayList;
import java.util.List;

public class MyHistoryActivity extends BaseActivity implements GsonRequestManager.GsonRequestInterface {
    private RecyclerView mRecycleView;
    private LinearLayoutManager layoutManager;
    private TeamAdapter mAdapter;
    /**
     * Shared with mAdapter; it must be changed in place, never replaced, or the adapter would keep
     * showing the old list.
     */
    private List<MatchInfo> mData;
    private GsonRequestManager mGson;
    private String mPlayerId;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myhistory);
        initBar("历史");
        mPlayerId = getIntent().getStringExtra("playerId");
        initView();
        mGson = new GsonRequestManager(this);
        mData = new ArrayList<>();
        mAdapter = new TeamAdapter(this, mData);
        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecycleView.setLayoutManager(layoutManager);
        mRecycleView.setAdapter(mAdapter);
        // Called last, after the adapter is attached, so the response always has a bound list to
        // refresh.
        getData();
    }
    private void initView(){
        mRecycleView = (RecyclerView)findViewById(R.id.history_list);
    }

    private void getData(){
        // The player id is the only value in the parameter list handed to GsonRequestManager.get
        // for this URL.
        List<String> param = new ArrayList<>();
        param.add(mPlayerId);
        mGson.get(Constants.Urls.GET_USER_HISTORY, param, null, 1939, MatchListBean.class);
    }

    @Override
    public <T> void successResponse(T parsedGSON, int tag) {
        // A null result returns silently and leaves the list as it was, with no toast, unlike a
        // request error.
        if (parsedGSON == null) {
            return;
        }
        switch (tag) {
            case 1939:
                MatchListBean bean = (MatchListBean) parsedGSON;

                // clear then addAll keeps the adapter's list reference; for example, 3 matches
                // make the list visible, while 0 hides it.
                mData.clear();
                mData.addAll(bean.getData());
                mAdapter.notifyDataSetChanged();

                if (bean.getData().size() > 0) {
                    mRecycleView.setVisibility(View.VISIBLE);
                } else {
                    mRecycleView.setVisibility(View.GONE);
                }

                break;
        }
    }

    @Override
    public void errorResonse(String retmeg, int tag) {
        // A failed request hides the list but leaves mData untouched.
        Tools.toastShort(this, "请求服务器失败");
        mRecycleView.setVisibility(View.GONE);
    }
}
