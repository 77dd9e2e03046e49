/*
 * Shows one team, identified by the "teamId" extra, as a RecyclerView whose adapter renders team
 * info and the latest matches. Visitors can apply to join, a league id extra enables inviting the
 * team into that league, and operators get a menu of team actions. Every request goes through one
 * GsonRequestManager with this activity as the callback, and successResponse tells the replies
 * apart by the integer tag sent with each request. onCreate fires the team-info and role requests;
 * the team-info reply then requests the latest matches, and the role reply decides which buttons
 * appear and, for operators, requests the new-applicant count. Returning screens trigger reloads
 * through onActivityResult.
 */
package com.solletra.imatch.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.solletra.framworks.http.bean.BaseBean;
import com.solletra.framworks.http.bean.FollowResultBean;
import com.solletra.framworks.http.bean.MatchInfo;
import com.solletra.framworks.http.bean.MatchListBean;
import com.solletra.framworks.http.bean.PlayerRoleBean;
import com.solletra.framworks.http.bean.PlayerRoleInfo;
import com.solletra.framworks.http.bean.TeamInfo;
import com.solletra.framworks.http.bean.TeamInfoBean;
import com.solletra.framworks.http.volley.gsonvolley.GsonRequestManager;
import com.solletra.imatch.R;
import com.solletra.imatch.adapter.TeamAdapter;
import com.solletra.imatch.constant.Constants;
import com.solletra.imatch.dialog.MessageInputDialog;
import com.solletra.imatch.dialog.TipsDialog;
import com.solletra.imatch.util.Tools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TeamActivity extends BaseActivity implements
        GsonRequestManager.GsonRequestInterface {

    /**
     * Request code for a match detail screen; a result of Match_Canceled_Result_Code reloads the
     * matches.
     */
    public static final int Request_Match_Detail_Code = 0;
    public static final int Match_Canceled_Result_Code = 2;
    /**
     * Request code for an activity detail screen, paired with Activity_Canceled_Result_Code in the
     * same way.
     */
    public static final int Request_Activity_Detail_Code = 1;
    public static final int Activity_Canceled_Result_Code = 3;


    /**
     * Root content view, used only as the anchor for showing the popup menu.
     */
    private View mView;
    private RecyclerView mMatchList;
    private LinearLayoutManager layoutManager;
    private TeamAdapter mAdapter;
    private List<MatchInfo> mDataList;
    private ImageView mAdd;
    private PopupWindow mPopWindow;
    private TextView mBtnJoin;
    private Button mEdit;
    private GsonRequestManager mManager;
    private String mTeamId;
    private LinearLayout mOperateLayout;
    private String mTeamName;
    private Button btnSponsorInvite;
    /**
     * League id from the launching intent; when it is non-empty the invite-to-league button is
     * shown.
     */
    private String mLeagueId;
    /**
     * Player count from the team-info reply; it picks which tip appears when the team has no
     * matches.
     */
    private int mCount = 0;
    private SwipeRefreshLayout swipeRefreshLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_team_new);
        initBar("球队");
        initView();
        mManager = new GsonRequestManager(this);
        mTeamId = getIntent().getStringExtra("teamId");
        mLeagueId = getIntent().getStringExtra("leagueId");
        // The invite button appears and gets its handler only when a league id was passed.
        if (!TextUtils.isEmpty(mLeagueId)) {
            mOperateLayout.setVisibility(View.VISIBLE);
            btnSponsorInvite.setVisibility(View.VISIBLE);
            btnSponsorInvite.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Map<String, String> paramsMap = new HashMap<>();
                    paramsMap.put("leagueId", mLeagueId);
                    paramsMap.put("teamId", mTeamId);
                    paramsMap.put("uid", Tools.getUserId(TeamActivity.this));
                    paramsMap.put("csrfmiddlewaretoken", Tools.getToken(TeamActivity.this));
                    // The reply comes back as tag 1101: a failure is explained in a TipsDialog, a
                    // success in a toast.
                    mManager.post(Constants.Urls.SponsorInviteTeam, paramsMap, 1101, BaseBean.class);
                }
            });
        }
        mDataList = new ArrayList<MatchInfo>();
        // The adapter wraps mDataList itself, so replies refill this list in place.
        mAdapter = new TeamAdapter(this, mDataList);
        mAdapter.setTeamId(mTeamId);
        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mMatchList.setLayoutManager(layoutManager);
        mMatchList.setAdapter(mAdapter);

        // The team-info reply starts the match request, so no separate match fetch is needed here.
        getTeamInfo();
        getRole();
    }

    private void initView() {
        mView = findViewById(R.id.content);
        mEdit = (Button) findViewById(R.id.btnSelectFinish);
        mMatchList = (RecyclerView) findViewById(R.id.team_match_list);
        mAdd = (ImageView) findViewById(R.id.team_add);
        btnSponsorInvite = (Button) findViewById(R.id.btnSponsorInvite);
        mBtnJoin = (Button) findViewById(R.id.btnSponsorJoin);
        mOperateLayout = (LinearLayout) findViewById(R.id.operate_layout);
        mBtnJoin.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // The applicant types a message; nothing is sent unless the dialog's OK is
                // pressed.
                MessageInputDialog dialog = new MessageInputDialog(TeamActivity.this, "请输入申请信息");
                dialog.setOnOkClick(new MessageInputDialog.OnOkClick() {

                    @Override
                    public void onOkClick(String message) {
                        Map<String, String> paramsMap = new HashMap<>();
                        paramsMap.put("uid", Tools.getUserId(TeamActivity.this));
                        paramsMap.put("csrfmiddlewaretoken", Tools.getToken(TeamActivity.this));
                        paramsMap.put("teamId", mTeamId);
                        paramsMap.put("apply_message", message);
                        // The reply arrives under tag 1991.
                        mManager.post(
                                Constants.Urls.joinTeam,
                                paramsMap,
                                1991,
                                BaseBean.class);

                    }
                });
                dialog.show();

            }
        });
        mAdd.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                onAddClick();
            }
        });
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh reloads only the match list; team info and role are not fetched again.
                getLastMatches();
            }
        });
    }

    private void onAddClick() {
        // The popup and its click handlers are built on the first tap and reused afterwards.
        if (mPopWindow == null) {
            LayoutInflater inflater = (LayoutInflater) this
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = inflater.inflate(R.layout.dialog_team_operation, null);
            // Sized to fill the screen, so the inflated layout's root covers everything and
            // receives taps outside the option buttons.
            mPopWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT,
                    LayoutParams.MATCH_PARENT, true);
            mPopWindow.setBackgroundDrawable(new BitmapDrawable());
            mPopWindow.setFocusable(true);
            mPopWindow.setOutsideTouchable(true);
            mPopWindow.setAnimationStyle(R.style.AnimBottomSlow);

            view.findViewById(R.id.dialog_create_match).setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Each menu action dismisses the popup before starting its screen, so
                            // it is not still showing on return.
                            mPopWindow.dismiss();
                            Intent intent = new Intent(TeamActivity.this, CreateMatchActivity.class);
                            intent.putExtra("teamId", mTeamId);
                            intent.putExtra("teamName", mTeamName);
                            startActivity(intent);
                        }
                    });

            view.findViewById(R.id.ivTeamCreate).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mPopWindow.dismiss();
                    Intent intent = new Intent(TeamActivity.this, NewActivityActivity.class);
                    intent.putExtra("teamId", mTeamId);
                    intent.putExtra("teamName", mTeamName);
                    startActivity(intent);
                }
            });

            view.findViewById(R.id.ivInvitePlayer).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mPopWindow.dismiss();
                    Intent intent = new Intent(TeamActivity.this, InvitePlayerActivity.class);
                    startActivity(intent);
                }
            });

            view.findViewById(R.id.dialog_post).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mPopWindow.dismiss();
                    Intent intent = new Intent(TeamActivity.this, UploadFriendCircleActivity.class);
                    intent.putExtra("teamId", mTeamId);
                    startActivity(intent);
                }
            });
            // Those background taps close the menu.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPopWindow.dismiss();
                }
            });
        }
        mPopWindow.showAtLocation(mView, Gravity.NO_GRAVITY, 0, 0);
    }

    // get user role
    private void getRole() {
        // The role is only asked for when logged in; otherwise initOperate never runs and the join
        // and operator controls stay as the layout defines them.
        if (Tools.isLogining(this)) {
            Map<String, String> param = new HashMap<>();
            param.put("teamId", mTeamId);
            // Unlike getTeamInfo, teamId goes in the map argument with a null list.
            mManager.get(Constants.Urls.IS_FOLLOW,
                    null,
                    param,
                    1921,
                    PlayerRoleBean.class);
        }
    }

    /**
     * Called only from initOperate for operator roles, and only when logged in.
     */
    private void getNewApplyerState() {
        if (Tools.isLogining(this)) {
            Map<String, String> param = new HashMap<>();
            param.put("teamId", mTeamId);
            mManager.get(Constants.Urls.HAS_NEW_APPLYER,
                    null,
                    param,
                    1920,
                    FollowResultBean.class);
        }
    }

    /**
     * teamId goes in the positional list; the reply, tag 1950, chains into getLastMatches.
     */
    private void getTeamInfo() {
        List<String> param = new ArrayList<String>();
        param.add(mTeamId);
        mManager.get(Constants.Urls.GET_TEAM_INFO,
                param,
                null,
                1950,
                TeamInfoBean.class);
    }

    private void getLastMatches() {
        List<String> param = new ArrayList<String>();
        param.add(mTeamId);
        mManager.get(Constants.Urls.GET_TEAM_LATEST_MATCHES,
                param,
                null,
                1947,
                MatchListBean.class);
    }

    @Override
    public <T> void successResponse(T parsedGSON, int tag) {
        // A null parse ends handling for every tag, so no tag-specific message appears for it.
        if (parsedGSON == null) {
            return;
        }
        switch (tag) {

            case 1950:
                // Matches are requested before the body is inspected, so they load even when the
                // reply carries no team data.
                getLastMatches();
                TeamInfoBean bean = (TeamInfoBean) parsedGSON;
                TeamInfo info = bean.getData();
                if (info != null) {
                    mTeamName = info.getTeamName();
                    // The count must be a numeric string; Integer.parseInt throws
                    // NumberFormatException otherwise.
                    mCount = Integer.parseInt(info.getPlayerCount());
                    mAdapter.setTeamInfo(info);
                    mAdapter.notifyDataSetChanged();
                }
                break;
            case 1947:
                // Ends the pull-to-refresh spinner whether this fetch came from a refresh or from
                // the team-info chain.
                swipeRefreshLayout.setRefreshing(false);
                MatchListBean matchBean = (MatchListBean) parsedGSON;
                mDataList.clear();
                if (matchBean.getData() != null) {
                    mDataList.addAll(matchBean.getData());
                }
                // Empty-list tip: with no matches, 2 players shows the player tip because it is
                // under 3, while 5 players shows the match tip; any matches hide both.
                if (matchBean.getData() == null || matchBean.getData().size() == 0) {
                    if (mCount < 3) {
                        mAdapter.setPlayerTipVisiable(true);
                    } else {
                        mAdapter.setMatchTipVisiable(true);
                    }
                } else {
                    mAdapter.setPlayerTipVisiable(false);
                    mAdapter.setMatchTipVisiable(false);
                }
                mAdapter.notifyDataSetChanged();
                break;

            case 1921:
                PlayerRoleBean roleBean = (PlayerRoleBean) parsedGSON;
                initOperate(roleBean.getData());
                break;
            case 1920:
                FollowResultBean resultBean = (FollowResultBean) parsedGSON;
                // The reply's data is a count held as a string: "2" turns the red marker on and
                // redraws, while "0" clears the flag, which shows at the adapter's next redraw.
                int count = Integer.parseInt(resultBean.getData());
                if (count > 0) {
                    mAdapter.setRedVisable(true);
                    mAdapter.notifyDataSetChanged();
                } else {
                    mAdapter.setRedVisable(false);
                }
                break;
            case 1991:
                if (parsedGSON == null) {
                    Tools.toast(this, "未知错误");
                    return;
                }
                BaseBean bean2 = (BaseBean) parsedGSON;
                // A reply can parse yet report failure; its retMsg is shown and no success toast
                // follows.
                if (!Tools.isReturnSuccess(bean2)) {
                    Tools.toast(this, bean2.getRetMsg());
                    return;
                }
                Tools.toast(this, "申请加入球队成功，请等待队长的审核");
                break;

            case 1101:
                BaseBean baseBean = (BaseBean) parsedGSON;
                if (!Tools.isReturnSuccess(baseBean)) {
                    TipsDialog tipsDialog = new TipsDialog(this, baseBean.getRetMsg());
                    tipsDialog.show();
                } else {
                    Tools.toast(this, "邀请请求发送成功，请等待对方的处理");
                }
                break;

        }
    }

    private void initOperate(PlayerRoleInfo info) {
        // The flags arrive as strings; comparing against a literal treats null as not followed.
        String follow = info.getFollowed();
        if ("true".equals(follow)) {
            mAdapter.setmIsFavor(true);
            mAdapter.notifyDataSetChanged();
        }

        String joined = info.getJoined();
        int role = info.getPlayerRole();
        // Only an explicit "false" counts as not joined; any other value, including null, takes
        // the member branch.
        if ("false".equals(joined)) {
            mOperateLayout.setVisibility(View.VISIBLE);
            mBtnJoin.setVisibility(View.VISIBLE);
        } else {
            mBtnJoin.setVisibility(View.GONE);
            mAdapter.setIsTeamMember(true);
            // Roles 3 and 4 get the operator controls: adapter operator mode, the new-applicant
            // check, the add menu and an Edit button.
            if (role == 3 || role == 4) {
                mAdapter.setOperator(true);
                getNewApplyerState();
                mAdd.setVisibility(View.VISIBLE);
                mEdit.setVisibility(View.VISIBLE);
                mEdit.setText("编辑");
                mEdit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(TeamActivity.this, TeamCreateActivity.class);
                        intent.putExtra("teamId", mTeamId);
                        // Request code 40 matches the case in onActivityResult that reloads team
                        // info on RESULT_OK.
                        startActivityForResult(intent, 40);
                    }
                });
            }
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Detail screens reload the matches only when they report a cancellation; the edit screen
        // reloads team info only on success.
        switch (requestCode) {
            case Request_Match_Detail_Code:
                if (resultCode == Match_Canceled_Result_Code) {
                    getLastMatches();
                }
                break;
            case Request_Activity_Detail_Code:
                if (resultCode == Activity_Canceled_Result_Code) {
                    getLastMatches();
                }
                break;
            case 40:
                if (RESULT_OK == resultCode) {
                    getTeamInfo();
                }
                break;
            case 59:
                // Request code 59 closes this screen whatever the result code.
                finish();
                break;
        }
    }


    @Override
    public void errorResonse(String retmeg, int tag) {
        // Every failed request shows the same short toast; only the match request, 1947, is tied
        // to the refresh spinner, so only it needs to stop it.
        Tools.toastShort(this, "请求服务器失败");
        switch (tag) {
            case 1947:
                swipeRefreshLayout.setRefreshing(false);
                break;
        }

    }

}
