/*
 * Loads one unpaged list of player entries for a given player id and shows it in a vertical
 * RecyclerView. onCreateView builds the adapter over mList and calls getData once. getData sends a
 * request only if setmPlayerId has supplied a non-empty id, so the id has to be set before the
 * view is created. successResponse replaces mList completely and hides the list when the reply is
 * empty, while a failure only shows a toast.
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

/**
 * 显示粉丝列表
 */
public class FansListFragment extends BaseFragment implements GsonRequestManager.GsonRequestInterface {

    private RecyclerView mRecyclerView;
    private List<NewPlayerInfo> mList;
    private LinearLayoutManager layoutManager;
    private NewPlayerListAdapter mAdapter;
    private GsonRequestManager mGson;
    /**
     * Id sent as the "playerId" query value; null or empty means no request is made.
     */
    private String mPlayerId;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_recycleview_list, null);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        mGson = new GsonRequestManager(this);
        mList = new ArrayList<>();
        mAdapter = new NewPlayerListAdapter(parentActivity, mList, 5);
        layoutManager = new LinearLayoutManager(parentActivity);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(mAdapter);
        getData();
        return view;
    }

    public void setmPlayerId(String playerId) {
        mPlayerId = playerId;
    }

    private void getData() {
        // With no id, nothing is requested and the list stays empty.
        if (!TextUtils.isEmpty(mPlayerId)) {
            Map<String, String> map = new HashMap<>();
            map.put("playerId", mPlayerId);
            // No path arguments, only the query map; tag 1930 routes the reply to the matching
            // case in successResponse.
            mGson.get(Constants.Urls.GET_FANS_LIST,
                    null, map, 1930, NewPlayerListBean.class);
        }
    }

    @Override
    public <T> void successResponse(T parsedGSON, int tag) {
        if (parsedGSON != null) {
            switch (tag) {
                case 1930:
                    NewPlayerListBean bean = (NewPlayerListBean) parsedGSON;
                    // Cleared before adding, so the list holds only the entries from the latest
                    // response.
                    mList.clear();
                    mList.addAll(bean.getData());
                    mAdapter.notifyDataSetChanged();
                    // An empty result hides the RecyclerView entirely instead of showing an empty
                    // list.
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
        // A failed request leaves the current list and its visibility unchanged.
        Tools.toastShort(parentActivity, "请求服务器失败");
    }

}
