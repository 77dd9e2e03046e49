/*
 * Shows one team's per-player data from a single request in a vertical RecyclerView. onCreateView
 * builds the list and adapter and calls getData right away, which sends mTeamId. successResponse
 * then replaces mList with the reply and hides the list when it is empty. setTeamId therefore has
 * to be called before the view is created, or mTeamId is still null when it is added to the
 * request.
 */
package com.solletra.imatch.fragment.subviews;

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
import com.solletra.imatch.fragment.BaseFragment;
import com.solletra.imatch.util.Tools;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("ALL")
public class TeamFoulFragment extends BaseFragment implements GsonRequestManager.GsonRequestInterface {

    private RecyclerView mRecyclerView;
    private TeamPlayerDataAdapter mAdapter;
    private List<NewPlayerInfo> mList;

    private GsonRequestManager mGson;
    private String mTeamId;
    private LinearLayoutManager layoutManager;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_recycleview_list, null);
        mRecyclerView = (RecyclerView) v.findViewById(R.id.recyclerView);

        // One manager is created per view and reused by getData; its replies come back to this
        // fragment through the interface methods.
        mGson = new GsonRequestManager(this);

        mList = new ArrayList<>();
        mAdapter = new TeamPlayerDataAdapter(parentActivity, mList, 3);
        layoutManager = new LinearLayoutManager(parentActivity);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(mAdapter);

        getData();

        return v;
    }

    public void setTeamId(String teamId) {
        this.mTeamId = teamId;
    }

    private void getData() {
        // The team id is passed as the only element of the list argument, with no parameter map;
        // tag 1938 routes the reply.
        List<String> list = new ArrayList<>();
        list.add(mTeamId);
        mGson.get(Constants.Urls.GET_TEAM_ATTENDANCE, list, null, 1938, NewPlayerListBean.class);
    }

    @Override
    public <T> void successResponse(T parsedGSON, int tag) {
        if (parsedGSON == null)
            return;
        switch (tag) {
            case 1938:
                NewPlayerListBean bean = (NewPlayerListBean) parsedGSON;
                // The reply replaces earlier contents in place, since mList is the list given to
                // the adapter; the reply's success flag is not checked here.
                mList.clear();
                mList.addAll(bean.getData());
                mAdapter.notifyDataSetChanged();
                // An empty reply hides the RecyclerView entirely rather than showing an empty
                // list.
                if (bean.getData().size() > 0) {
                    mRecyclerView.setVisibility(View.VISIBLE);
                } else {
                    mRecyclerView.setVisibility(View.GONE);
                }
                break;
        }
    }

    @Override
    public void errorResonse(String retmeg, int tag) {
        // A failure only shows a short toast with the server message; the list keeps whatever it
        // held.
        Tools.toastShort(parentActivity, "get Data error:" + retmeg);
    }
}
