/*
 * Loads the teams linked to a player and shows them in a vertical list that is hidden when none
 * come back. setmPlayerId must be called before onCreateView, since getData reads mPlayerId only
 * there. The id is sent as the playerId query parameter to GET_MY_ATTENTION_TEAM with tag 1932,
 * and successResponse fills mData, the list handed to the adapter.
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
 * 球员主页 球队列表
 */
public class TeamListFragment extends BaseFragment implements GsonRequestManager.GsonRequestInterface {
    private String mPlayerId;
    private GsonRequestManager mGson;
    private List<TeamSimpleInfo> mData;
    private NewTeamListAdapter mAdapter;
    private RecyclerView mRecyclerView;
    private LinearLayoutManager layoutManager;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_recycleview_list,null);
        mRecyclerView = (RecyclerView)view.findViewById(R.id.recyclerView);
        // One GsonRequestManager is kept in mGson for the single request made by getData.
        mGson = new GsonRequestManager(this);
        mData = new ArrayList<>();
        mAdapter = new NewTeamListAdapter(parentActivity,mData);
        layoutManager = new LinearLayoutManager(parentActivity);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(mAdapter);
        getData();
        return view;
    }

    /**
     * 球员ID
     * @param playerId
     */
    public void setmPlayerId(String playerId){
        this.mPlayerId = playerId;
    }

    private void getData() {
        // With a null or empty player id no request is made, so the list stays empty and keeps its
        // layout visibility.
        if(!TextUtils.isEmpty(mPlayerId)){
            Map<String ,String> map = new HashMap<>();
            map.put("playerId",mPlayerId);
            // The list argument is null here, so the player id goes only in the query map.
            mGson.get(Constants.Urls.GET_MY_ATTENTION_TEAM,null,map,1932, TeamListBean.class);
        }
    }

    @Override
    public <T> void successResponse(T parsedGSON, int tag) {
        // A null reply is ignored without a message.
        if(parsedGSON != null){
            switch (tag){
                case 1932:
                    TeamListBean bean = (TeamListBean) parsedGSON;
                    // The list is cleared and refilled in place, since mData is the instance given
                    // to the adapter.
                    mData.clear();
                    mData.addAll(bean.getData());
                    mAdapter.notifyDataSetChanged();
                    // Visibility is checked after the refill: zero teams makes the RecyclerView
                    // GONE, and one or more makes it VISIBLE.
                    if(mData.size() > 0){
                        mRecyclerView.setVisibility(View.VISIBLE);
                    }else{
                        mRecyclerView.setVisibility(View.GONE);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void errorResonse(String retmeg, int tag) {
        // Any failure only shows a short toast and leaves the list and its visibility unchanged.
        Tools.toastShort(parentActivity, "请求服务器失败");
    }
}
