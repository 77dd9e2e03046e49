/*
 * Displays one team's players for a match. It loads the team's attendance, splits the players into
 * starters and substitutes across two lists, opens an enlarged-photo dialog for a tapped player,
 * and can send a rejection of the starting lineup. setParams must be called before onCreateView,
 * because the load request issued there reads mMatchId and mTeamId. Replies come back through
 * successResponse, with tag 1066 for the attendance load and tag 1099 for the rejection.
 */
package com.solletra.imatch.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.solletra.framworks.http.bean.BaseBean;
import com.solletra.framworks.http.bean.MatchApplyBean;
import com.solletra.framworks.http.bean.PlayerInMatch;
import com.solletra.framworks.http.volley.gsonvolley.GsonRequestManager;
import com.solletra.imatch.R;
import com.solletra.imatch.adapter.CheckPlayerAdapter;
import com.solletra.imatch.constant.Constants;
import com.solletra.imatch.dialog.SponsorCheckPlayerBigImgDialog;
import com.solletra.imatch.util.Tools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CheckPlayerFragment extends BaseFragment implements GsonRequestManager.GsonRequestInterface {

    private ListView lvPlayers;    //首发球员列表视图
    private ListView lvPlayersAlternate;  //候补球员列表视图

    private Button btnReject;   //驳回首发名单按钮

    private List<PlayerInMatch> mData;   //首发球员列表
    private List<PlayerInMatch> mDataAlternate;  //候补球员列表

    private CheckPlayerAdapter mAdapter;   //首发球员适配器
    private CheckPlayerAdapter mAdapterAlternate; //候补球员适配器


    private String mMatchId;   //比赛ID
    private String mTeamId;    //球队ID

    /**
     * This only stores the ids. They are read later by both requests without any check, so they
     * must be set before the view is created.
     */
    public void setParams(String id, String teamid) {
        mMatchId = id;
        mTeamId = teamid;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Assigning mView here lets BaseFragment's progress helpers find their views inside this
        // layout.
        mView = inflater.inflate(R.layout.check_player_fragment_layout, null);
        // initViews must run first, because initListView attaches adapters to the list views that
        // it looks up.
        initViews();
        initListView();
        // 网络请求球队出场球员信息
        httpRequestTeamAttendance();
        return mView;
    }

    // 网络请求球队出场球员信息
    private void httpRequestTeamAttendance() {
        GsonRequestManager gsonRequestManager = new GsonRequestManager(this);
        List<String> list = new ArrayList<String>();
        // The match id is passed as a path value and the team id as a query parameter.
        list.add(mMatchId);
        Map<String, String> params = new HashMap<String, String>();
        params.put("teamId", mTeamId);
        gsonRequestManager.get(Constants.Urls.GetMatchAttendace, list, params, 1066, MatchApplyBean.class);
    }

    // 初始化两个ListView
    private void initListView() {
        mData = new ArrayList<PlayerInMatch>();
        mDataAlternate = new ArrayList<PlayerInMatch>();
        mAdapter = new CheckPlayerAdapter(parentActivity, mData);
        mAdapterAlternate = new CheckPlayerAdapter(parentActivity, mDataAlternate);
        mAdapter.setFromType(0);
        mAdapterAlternate.setFromType(0);

        lvPlayers.setAdapter(mAdapter);
        lvPlayersAlternate.setAdapter(mAdapterAlternate);

        // 点击首发球员listView，显示选中的首发球员并跳转至大图显示页面大图显示该球员头像
        lvPlayers.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // The dialog gets the same list and the tapped position. On dismiss, the highlight
                // is moved to the dialog's index at that moment, which may differ from the row
                // that was tapped.
                final SponsorCheckPlayerBigImgDialog dialog = new SponsorCheckPlayerBigImgDialog(parentActivity, mData, position);
                // 显示选中的条目
                mAdapter.setSelected(position);
                dialog.show();
                // The listener is attached after show(). It still fires, because dismissal only
                // happens later through user action.
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        int index = dialog.getmIndex();
                        // 显示选中的条目
                        mAdapter.setSelected(index);
                    }
                });
            }
        });

        // 点击候补球员listView，显示选中的候补球员并跳转至大图显示页面大图显示该球员头像
        lvPlayersAlternate.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                final SponsorCheckPlayerBigImgDialog dialog = new SponsorCheckPlayerBigImgDialog(parentActivity, mDataAlternate, position);
                // 显示选中的条目
                mAdapterAlternate.setSelected(position);
                dialog.show();
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        int index = dialog.getmIndex();
                        // 显示选中的条目
                        mAdapterAlternate.setSelected(index);
                    }
                });
            }
        });
    }

    private void initViews() {
        btnReject = (Button) mView.findViewById(R.id.btnReject);
        lvPlayers = (ListView) mView.findViewById(R.id.lvPlayers);
        lvPlayersAlternate = (ListView) mView.findViewById(R.id.lvPlayersAlternate);

        // 点击驳回，网络请求驳回
        btnReject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                httpRequestRejectFirstLine();
            }
        });
    }

    // 网络请求驳回首发名单
    private void httpRequestRejectFirstLine() {
        // This posts the team id, the match id and the token from Tools.getToken as form fields,
        // and the reply is routed by tag 1099.
        GsonRequestManager gsonRequestManager = new GsonRequestManager(this);
        Map<String, String> params = new HashMap<String, String>();
        params.put("teamId", mTeamId);
        params.put("matchId", mMatchId);
        params.put("csrfmiddlewaretoken", Tools.getToken(parentActivity));
        gsonRequestManager.post(Constants.Urls.RejectFirstLine, params, 1099, BaseBean.class);
    }

    @Override
    public <T> void successResponse(T parsedGSON, int tag) {
        switch (tag) {
            case 1066:
                MatchApplyBean matchApplyBean = (MatchApplyBean) parsedGSON;
                // When the server reports failure, its own message is shown and the lists stay as
                // they were.
                if (!Tools.isReturnSuccess(matchApplyBean)) {
                    Tools.toast(parentActivity, matchApplyBean.getRetMsg());
                } else {
                    mData.clear();
                    List<PlayerInMatch> players = matchApplyBean.getData();
                    if (players == null || players.size() == 0) {
                        break;
                    }
                    // Only players whose appear value is "0" or "1" are kept. A player with status
                    // "1" becomes a starter, and any other status, including null, puts the player
                    // among the substitutes. For example, appear "1" with status "2" goes to the
                    // substitute list.
                    for (PlayerInMatch p : players) {
                        // 过滤球队出场球员信息，是0或1的才显示出来
                        if ("0".equals(p.getAppear()) || "1".equals(p.getAppear())) {
                            if ("1".equals(p.getStatus())) { // 首发
                                mData.add(p);
                            } else { // 候补
                                mDataAlternate.add(p);
                            }
                        }
                    }
                    // Both adapters are refreshed once, after every player has been sorted.
                    mAdapter.notifyDataSetChanged();
                    mAdapterAlternate.notifyDataSetChanged();
                }
                break;
            case 1099:
                BaseBean baseBean = (BaseBean) parsedGSON;
                // A failed rejection shows the server's message, and a successful one shows a
                // fixed confirmation.
                if (!Tools.isReturnSuccess(baseBean)) {
                    Tools.toast(parentActivity, baseBean.getRetMsg());
                } else {
                    // 驳回首发名单成功
                    Tools.toast(parentActivity, "首发名单不通过");
                }
                break;
        }
    }

    @Override
    public void errorResonse(String retmeg, int tag) {
        // Both request tags share this single generic toast, and nothing is retried.
        Tools.toast(parentActivity, "网络或服务器错误");
    }
}
