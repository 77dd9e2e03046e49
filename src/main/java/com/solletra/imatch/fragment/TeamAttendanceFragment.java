/*
 * Loads a team's player list once, when the view is created, and shows it in a vertical list that
 * is hidden when the reply is empty. setTeamId must be called before onCreateView, because getData
 * reads mTeamId at that moment. The id goes to GET_TEAM_ATTENDANCE in the list argument with tag
 * 1938, and the adapter is built with mode 1.
 */
package com.solletra.imatch.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solletra.framworks.http.bean.NewPlayerInfo;
import com.solletra.framworks.http.bean.NewPlayerListBean;
import com.solletra.framworks.http.volley.gsonvolley.GsonRequestManager;
import com.solletra.imatch.R;
import com.solletra.imatch.adapter.TeamPlayerDataAdapter;
import com.solletra.imatch.constant.Constants;
import com.solletra.imatch.util.Tools;

import java.util.ArrayList;
import java.util.List;

/**
 * 球队球员出场率排名
 */

public class TeamAttendanceFragment extends BaseFragment implements GsonRequestManager.GsonRequestInterface {

    private RecyclerView mRecyclerView;
    private GsonRequestManager mGson;
    private List<NewPlayerInfo> mList;
    private TeamPlayerDataAdapter mAdapter;
    private LinearLayoutManager layoutManager;
    private String mTeamId;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_recycleview_list,null);
        mRecyclerView = (RecyclerView)view.findViewById(R.id.recyclerView);
        // One GsonRequestManager is kept in mGson for the single request made by getData.
        mGson = new GsonRequestManager(this);
        mList = new ArrayList<>();
        mAdapter = new TeamPlayerDataAdapter(parentActivity,mList,1);
        layoutManager = new LinearLayoutManager(parentActivity);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(mAdapter);
        getData();
        return view;
    }

    public void setTeamId(String teamId){
        this.mTeamId = teamId;
    }

    private void getData() {
        List<String> list = new ArrayList<>();
        // mTeamId is added even when it is null; it travels in the list argument, while the query
        // map is null.
        list.add(mTeamId);
        mGson.get(Constants.Urls.GET_TEAM_ATTENDANCE,list,null,1938, NewPlayerListBean.class);
    }

    @Override
    public <T> void successResponse(T parsedGSON, int tag) {
        // A null reply is ignored without a message, and the list keeps its current contents.
        if(parsedGSON != null){
            switch (tag){
                case 1938:
                    NewPlayerListBean bean = (NewPlayerListBean) parsedGSON;
                    // Each reply replaces the list contents rather than appending to them.
                    mList.clear();
                    mList.addAll(bean.getData());
                    mAdapter.notifyDataSetChanged();
                    // Visibility follows the reply: zero players makes the RecyclerView GONE, and
                    // one or more makes it VISIBLE.
                    if(bean.getData().size() > 0){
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
        // Any failure only shows a short toast and leaves the list unchanged.
        Tools.toastShort(parentActivity, "请求服务器失败");
    }
}
