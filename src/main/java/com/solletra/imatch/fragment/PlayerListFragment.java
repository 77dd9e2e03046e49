/*
 * Shows a list of players in a vertical RecyclerView, loaded once when the view is created.
 * setmPlayerId must be called before onCreateView; with no id, getData sends nothing and the list
 * stays empty. The reply with tag 1931 clears and refills mList, the list handed to the adapter,
 * instead of replacing it. The RecyclerView is hidden when the reply holds no players.
 */
package com.solletra.imatch.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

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

public class PlayerListFragment extends BaseFragment implements GsonRequestManager.GsonRequestInterface {
    private RecyclerView mRecyclerView;
    private NewPlayerListAdapter mAdapter;
    private LinearLayoutManager layoutManager;
    private List<NewPlayerInfo> mList;
    private GsonRequestManager mGsonManager;
    /**
     * Read only by getData, which runs once from onCreateView, so setting it later does not reload
     * the list.
     */
    private String mPlayerId;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_recycleview_list, null);
        initView(view);
        mGsonManager = new GsonRequestManager(this);
        mList = new ArrayList<>();
        mAdapter = new NewPlayerListAdapter(parentActivity, mList, 2);
        layoutManager = new LinearLayoutManager(parentActivity);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(mAdapter);
        getData();
        return view;
    }

    public void setmPlayerId(String playerId) {
        this.mPlayerId = playerId;
    }


    private void getData() {
        // A null or empty id skips the request, leaving the list empty but still visible.
        if (!TextUtils.isEmpty(mPlayerId)) {
            Map<String, String> map = new HashMap<>();
            map.put("playerId", mPlayerId);
            // Here the id goes in the map argument and the list argument is null. Tag 1931 routes
            // the reply to successResponse.
            mGsonManager.get(Constants.Urls.GET_MY_ATTENTION_PlAYER, null, map, 1931, NewPlayerListBean.class);
        }
    }

    private void initView(View view) {
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
    }


    @Override
    public <T> void successResponse(T parsedGSON, int tag) {
        if (parsedGSON != null) {
            switch (tag) {
                case 1931:
                    NewPlayerListBean bean = (NewPlayerListBean) parsedGSON;
                    // Clearing before addAll means each reply replaces the rows instead of
                    // appending duplicates.
                    mList.clear();
                    mList.addAll(bean.getData());
                    mAdapter.notifyDataSetChanged();

                    if (mList.size() > 0) {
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
        // Any failure shows a toast and leaves the current rows and visibility unchanged.
        Tools.toastShort(parentActivity, "请求服务器失败");
    }
}
