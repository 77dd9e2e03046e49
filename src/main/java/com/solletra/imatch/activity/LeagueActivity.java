/*
 * Shows one league whose id comes from the launching intent, along with its team list, a share
 * button and a conditional sign-up button. onCreate requests the league info (tag 1055), and only
 * a successful reply sets mLeague, sets the title, requests the team list (tag 2000) and decides
 * whether to show sign-up. mLeague is shared state: it stays null until that reply arrives, and
 * the status and type helpers dereference it. Swipe-to-refresh requests the team list again, and
 * isRefreshing decides whether that reply replaces or extends mDatas. Signing up runs a chain: a
 * login check, then a leader check, then a fetch of the user's own and deputy teams (tag 1988)
 * through a separate manager, a team picker, and finally the join request (tag 1021).
 */
package com.solletra.imatch.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.solletra.framworks.http.bean.BaseBean;
import com.solletra.framworks.http.bean.GetLeagueInfoBean;
import com.solletra.framworks.http.bean.LeagueBean;
import com.solletra.framworks.http.bean.MyTeam;
import com.solletra.framworks.http.bean.MyTeamListBean;
import com.solletra.framworks.http.bean.MyTeams;
import com.solletra.framworks.http.bean.TeamListBean;
import com.solletra.framworks.http.bean.TeamSimpleInfo;
import com.solletra.framworks.http.volley.gsonvolley.GsonRequestManager;
import com.solletra.imatch.R;
import com.solletra.imatch.adapter.TeamsListOfLeagueAdapter;
import com.solletra.imatch.constant.Constants;
import com.solletra.imatch.dialog.ConfirmDialog;
import com.solletra.imatch.dialog.LeaderTeamsSelectDialog;
import com.solletra.imatch.dialog.SharePopWindow;
import com.solletra.imatch.dialog.TipsDialog;
import com.solletra.imatch.util.Tools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 联赛详情
 */
public class LeagueActivity extends BaseActivity implements GsonRequestManager.GsonRequestInterface {

    private TextView mTvTitle;

    private LeagueBean mLeague;

    private GsonRequestManager mGson;
    private LinearLayoutManager layoutManager;
    private RecyclerView recyclerView;
    private SwipeRefreshLayout swipeRefreshLayout;

    private List<TeamSimpleInfo> mDatas;
    private TeamsListOfLeagueAdapter mAdapter;
    private Button btnSignUp;

    private String mLeagueId;
    private int mCurpage = 1;
    private int mPageCount;
    private int lastVisibleItem;
    /**
     * Starts true so the first team response clears mDatas. It is cleared only after a successful
     * non-empty team response; empty or failed responses leave it set. A swipe sets it and
     * issues a request.
     */
    private boolean isRefreshing = true;

    private LeaderTeamsSelectDialog leaderTeamsSelectDialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_league);
        mGson = new GsonRequestManager(this);
        initBar();
        Intent intent = getIntent();
        // The intent must carry extras with league_id; every later request uses this id.
        mLeagueId = intent.getExtras().getString("league_id");
        initViews();
        // Only the league info is requested here; the team list waits until that reply succeeds.
        httpRequestLeagueInfo();
    }

    private void initBar() {
        findViewById(R.id.ivBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mTvTitle = (TextView) findViewById(R.id.tvTitle);
        mTvTitle.setText("赛事");

        // initShare must run first, because it is what makes btnShare available for the listener
        // below.
        initShare();
        btnShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mLeague != null) {
                    View parent = findViewById(R.id.parent);
                    if (mLeague == null) {
                        Tools.toast(LeagueActivity.this, "数据异常，请尝试重新打开");
                    } else {
                        // The link is Constants.URL followed by public/shareleague/, the id and a
                        // slash. For league id 42, that gives .../public/shareleague/42/. The logo
                        // path is appended to Constants.IMGURL.
                        SharePopWindow sharePopWindow = new SharePopWindow(LeagueActivity.this, Constants.URL + "public/shareleague/" + mLeagueId + "/",
                                "顶级赛事，全景呈现", mLeague.getLeagueName(), Constants.IMGURL + mLeague.getLeagueLogo());
                        sharePopWindow.showAtLocation(parent);
                    }
                } else {
                    Tools.toast(LeagueActivity.this, "数据异常，无法分享");
                }
            }
        });
    }

    private void initViews() {
        btnSignUp = (Button) findViewById(R.id.btnSignUp);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);

        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        // 初始化
        mDatas = new ArrayList<>();
        mAdapter = new TeamsListOfLeagueAdapter(this, mDatas);
        recyclerView.setAdapter(mAdapter);

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The page resets to 1 before each request.
                mCurpage = 1;
                isRefreshing = true;
                // The request always uses the activity callback, so the reply lands in
                // successResponse case 2000.
                httpRequestLeagueTeams(0, mCurpage);
            }
        });
    }

    /**
     * 获取赛事的球队列表
     */
    private void httpRequestLeagueTeams(long cacheLevel, int pageNo) {
        // Only the league id and the CSRF token are sent, as a POST tagged 2000.
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("leagueId", mLeagueId);
        paramsMap.put("csrfmiddlewaretoken", Tools.getToken(this));
        mGson.post(Constants.Urls.getLegueTeams, paramsMap, 2000, TeamListBean.class);
    }

    /**
     * 获取联赛详情
     */
    private void httpRequestLeagueInfo() {
        List<String> paramsList = new ArrayList<>();
        paramsList.add(mLeagueId);
        // The league id travels as a path parameter; tag 1055 routes the reply to the league-info
        // case.
        mGson.get(Constants.Urls.getLeagueInfoUrl, paramsList, null, 1055, GetLeagueInfoBean.class);
    }

    /**
     * 赛事是否可以报名
     */
    private void initSignUpLeague() {
        // Must run only after mLeague is set. A league whose type is "2" offers sign-up until its
        // status is IS_OVER; any other type offers it only while its status is IS_SIGNING_UP.
        if (isMatchFree()) {
            if (!isOver()) {
                showSignUpButton();
            }
        } else {
            if (!isSigningOver()) {
                showSignUpButton();
            }
        }
    }

    private void showSignUpButton() {
        btnSignUp.setVisibility(View.VISIBLE);
        // The checks run at tap time, so logging in or creating a team later changes which branch
        // is taken without rebuilding the button.
        btnSignUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!Tools.isLogining(LeagueActivity.this)) {
                    Tools.toastWarning(LeagueActivity.this, "您还没有登录，不能报名联赛哦");
                    Intent intent = new Intent(LeagueActivity.this, LoginActivity.class);
                    startActivity(intent);
                } else if (!Tools.userIsLeader(LeagueActivity.this)) {
                    final ConfirmDialog confirmDialog = new ConfirmDialog(LeagueActivity.this, "您还没有自己的球队，无法报名联赛。您是否现在就去创建自己的球队？");
                    confirmDialog.setOnOkClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            goToCreateTeam();
                            confirmDialog.dismiss();
                        }
                    });
                    confirmDialog.show();
                } else {
                    goToSignUpLeague();
                }
            }
        });
    }

    private void goToCreateTeam() {
        Intent intent = new Intent(this, TeamCreateActivity.class);
        startActivity(intent);
    }

    private void goToSignUpLeague() {
        httpRequestMyCreatedTeams();
    }

    /**
     * 获取用户创建的球队列表
     */
    private void httpRequestMyCreatedTeams() {
        // Both callbacks below call stopLoading, so the indicator clears on success and on error
        // alike.
        startLoading("正在请求您的球队信息...");
        // This uses its own manager and an anonymous callback, so the reply never goes through the
        // activity's successResponse switch.
        GsonRequestManager gsonRequestManager = new GsonRequestManager(new GsonRequestManager.GsonRequestInterface() {
            @Override
            public <T> void successResponse(T parsedGSON, int tag) {
                stopLoading();
                if (parsedGSON == null) {
                    Tools.toast(LeagueActivity.this, "请求球队列表失败");
                } else {
                    MyTeamListBean myTeamListBean = (MyTeamListBean) parsedGSON;
                    if (!Tools.isReturnSuccess(myTeamListBean)) {
                        Tools.toast(LeagueActivity.this, myTeamListBean.getRetMsg());
                    } else {
                        MyTeams myTeams = myTeamListBean.getData();
                        List<MyTeam> managerTeams = myTeams.getDeputy_team();
                        List<MyTeam> ownTeams = myTeams.getOwn_team();
                        final List<MyTeam> mDataMyTeams = new ArrayList<>();
                        // Own teams come first and deputy teams after, so the picker's positions
                        // index this combined list. For example, with 2 own teams and 1 deputy
                        // team, position 2 is the deputy team.
                        mDataMyTeams.addAll(ownTeams);
                        mDataMyTeams.addAll(managerTeams);
                        // An empty combined list shows the same toast as a null reply, and no
                        // picker opens.
                        if (mDataMyTeams.size() == 0) {
                            Tools.toast(LeagueActivity.this, "请求球队列表失败");
                        } else {
                            // Kept in a field so that httpRequestSignUpLeague can dismiss the
                            // picker once the join succeeds.
                            leaderTeamsSelectDialog = new LeaderTeamsSelectDialog(LeagueActivity.this, mDataMyTeams,
                                    new AdapterView.OnItemClickListener() {
                                        @Override
                                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                            MyTeam myTeam = mDataMyTeams.get(position);
                                            httpRequestSignUpLeague(myTeam.getTeamId());
                                        }
                                    });
                            leaderTeamsSelectDialog.show();
                        }
                    }
                }
            }

            @Override
            public void errorResonse(String retmeg, int tag) {
                stopLoading();
                Tools.toast(LeagueActivity.this, "网络或服务器错误，无法选择球队");
            }
        });
        List<String> listParams = new ArrayList<>();
        listParams.add(Tools.getUserId(this));
        // The user id is the path parameter, tagged 1988.
        gsonRequestManager.get(Constants.Urls.getMyCreatedteam, listParams, null, 1988, MyTeamListBean.class);
    }

    private void httpRequestSignUpLeague(String teamId) {

        GsonRequestManager gsonRequestManager = new GsonRequestManager(new GsonRequestManager.GsonRequestInterface() {
            @Override
            public <T> void successResponse(T parsedGSON, int tag) {
                BaseBean baseBean = (BaseBean) parsedGSON;
                // When the server refuses, the picker stays open so another team can be chosen;
                // only success dismisses it.
                if (!Tools.isReturnSuccess(baseBean)) {
                    TipsDialog tipsDialog = new TipsDialog(LeagueActivity.this, baseBean.getRetMsg());
                    tipsDialog.show();
                } else {
                    TipsDialog tipsDialog = new TipsDialog(LeagueActivity.this, "申请信息已发送，请等待赛事主办方审核");
                    tipsDialog.show();
                    leaderTeamsSelectDialog.dismiss();
                }
            }

            @Override
            public void errorResonse(String retmeg, int tag) {
                Tools.toast(LeagueActivity.this, "报名联赛失败");
            }
        });
        Map<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("uid", Tools.getUserId(this));
        paramsMap.put("csrfmiddlewaretoken", Tools.getToken(this));
        paramsMap.put("leagueId", mLeagueId);
        paramsMap.put("teamId", teamId);
        // The request posts the user id, token, league id and the chosen team id, tagged 1021, to
        // this separate manager's callback.
        gsonRequestManager.post(Constants.Urls.joinLeagueUrl, paramsMap, 1021, BaseBean.class);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_league, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public <T> void successResponse(T parsedGSON, int tag) {
        // The spinner is stopped for every reply, including the league-info one, before the tag is
        // examined.
        swipeRefreshLayout.setRefreshing(false);
        if (parsedGSON != null) {
            switch (tag) {
                case 1055:
                    GetLeagueInfoBean getLeagueInfoBean = (GetLeagueInfoBean) parsedGSON;
                    if (Tools.isReturnSuccess(getLeagueInfoBean)) {
                        mLeague = getLeagueInfoBean.getData();
                        if (mLeague == null) {
                            Tools.toast(this, "获取数据失败");
                            // Returning here means the team list is never requested and the
                            // sign-up button stays hidden.
                            return;
                        }
                        mTvTitle.setText(mLeague.getLeagueName());
                        mAdapter.setLeague(mLeague);
                        // Runs only after mLeague is known, so the adapter already has the league
                        // when the teams arrive.
                        httpRequestLeagueTeams(3600000L, mCurpage);
                        initSignUpLeague();
                    }
                    break;
                case 2000:
                    TeamListBean teamListBean = (TeamListBean) parsedGSON;
                    if (!Tools.isReturnSuccess(teamListBean)) {
                        Tools.toast(this, teamListBean.getRetMsg());
                    } else {
                        // An empty reply while refreshing keeps the existing rows and leaves
                        // isRefreshing set. For example, a swipe that returns 0 teams changes
                        // nothing on screen.
                        if (isRefreshing && (teamListBean.getData() == null || teamListBean.getData().size() == 0)) {
                            mAdapter.notifyDataSetChanged();
                            return;
                        }
                        // A refreshing reply replaces the rows; any other reply appends to the
                        // ones already there.
                        if (isRefreshing) {
                            mDatas.clear();
                        }
                        mDatas.addAll(teamListBean.getData());
                        mAdapter.notifyDataSetChanged();
                        isRefreshing = false;
                    }
                    break;
            }
        }

    }

    @Override
    public void errorResonse(String retmeg, int tag) {
        // A failure only stops the spinner; no message is shown and mDatas is unchanged.
        swipeRefreshLayout.setRefreshing(false);
    }


    /**
     * This and the helpers below read mLeague, so they are valid only after the league-info reply
     * has set it.
     */
    private boolean isSigningOver() {
        return mLeague.getStatus() != LeagueBean.LeagueStatus.IS_SIGNING_UP;
    }

    private boolean isOver() {
        return mLeague.getStatus() == LeagueBean.LeagueStatus.IS_OVER;
    }

    private boolean isMatchFree() {
        return "2".equals(mLeague.getLeagueType());
    }

    private boolean isLeague() {
        return "0".equals(mLeague.getLeagueType());
    }

    private boolean isCup() {
        return "1".equals(mLeague.getLeagueType());
    }
}
