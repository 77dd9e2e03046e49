/*
 * Shows one match or team activity and lets the signed-in user act on it. onCreate reads matchId
 * and teamId from the intent and requests the detail. successResponse then routes each reply by
 * its integer tag to fill the header, info rows, attendance grids, challenge lists and action
 * buttons. The match type and status strings from the detail reply (mMatchType, mStatus) decide
 * every layout branch through small predicates such as isParty, isLeagueMatch, isMatchOver and
 * isMatchStart. The first follow-up requests are sent from the detail handler, because they read
 * the team objects and type/status it has just stored. Pull-to-refresh, a chosen challenger and
 * returns from child screens all re-request the detail, which repaints the whole page.
 */
package com.solletra.imatch.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.solletra.framworks.http.bean.AttendanceStatus;
import com.solletra.framworks.http.bean.BaseBean;
import com.solletra.framworks.http.bean.MatchApplyBean;
import com.solletra.framworks.http.bean.MatchDetailBean;
import com.solletra.framworks.http.bean.MatchDetailInfo;
import com.solletra.framworks.http.bean.MatchEvent;
import com.solletra.framworks.http.bean.MatchEventBean;
import com.solletra.framworks.http.bean.MatchPlan;
import com.solletra.framworks.http.bean.MatchTeamInfo;
import com.solletra.framworks.http.bean.MyTeam;
import com.solletra.framworks.http.bean.MyTeamListBean;
import com.solletra.framworks.http.bean.MyTeams;
import com.solletra.framworks.http.bean.PlayerInMatch;
import com.solletra.framworks.http.bean.ScheduleListBean;
import com.solletra.framworks.http.bean.SignUpTeamsBean;
import com.solletra.framworks.http.bean.StatusBean;
import com.solletra.framworks.http.bean.TeamListBean;
import com.solletra.framworks.http.bean.TeamSimpleInfo;
import com.solletra.framworks.http.volley.gsonvolley.GsonRequestManager;
import com.solletra.imatch.R;
import com.solletra.imatch.adapter.AttendanceAdapter;
import com.solletra.imatch.adapter.MatchEventAdapter;
import com.solletra.imatch.adapter.MatchHistoryAdapter;
import com.solletra.imatch.adapter.TeamsListAdapter;
import com.solletra.imatch.constant.Constants;
import com.solletra.imatch.dialog.ConfirmDialog;
import com.solletra.imatch.dialog.LeaderTeamsSelectDialog;
import com.solletra.imatch.dialog.MessageInputDialog;
import com.solletra.imatch.dialog.SharePopWindow;
import com.solletra.imatch.util.Tools;
import com.solletra.imatch.view.NoScrollListView;
import com.solletra.imatch.widget.GridViewInScrollViewOnlyForShow;
import com.solletra.imatch.widget.ListViewInScrollView;
import com.solletra.imatch.widget.timepickerview.TimePickerView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 比赛详情 分为挑战赛 联赛 友谊赛 和活动。
 */
public class MatchDetailActivity extends BaseActivity implements GsonRequestManager.GsonRequestInterface {

    /**
     * Payload of the latest detail reply (tag 1952). It is null until the first reply arrives and
     * is replaced on each refresh. The share button, the cancel flows and the score screen read
     * its fields.
     */
    private MatchDetailInfo mMatchinfo;  // 比赛详情
    /**
     * Taken from the "matchId" intent extra. Most requests send it, either as a path parameter or
     * as a form field.
     */
    private String mMatchId;  // 比赛id
    /**
     * The user's own team in this match, from the "teamId" intent extra. When it is empty the
     * operations bar stays hidden. isUserHostTeam compares it with the home team id to decide
     * which side's attendance to reload.
     */
    private String mTeamId;  //  队伍id
    /**
     * Set only in the non-activity branch of the detail handler. The line-up button forwards it as
     * the "form" extra.
     */
    private String mMatchForm;  // 比赛制式
    /**
     * Status code string from the detail. isMatchOver, isMatchStart and
     * isChallengeMatchWithNoVisitor compare it with literal codes.
     */
    private String mStatus;  // 比赛状态
    /**
     * Type code string from the detail. isParty, isLeagueMatch, isFriendMatch and the challenge
     * predicates compare it with literal codes.
     */
    private String mMatchType;  // 比赛类型
    /**
     * Set from the detail reply. Until then it is null, and the share button and attendance rows
     * check for that before acting.
     */
    private MatchTeamInfo mHomeTeam; // 主队信息
    /**
     * Set from the detail reply together with mHomeTeam. Its team id is empty for a challenge
     * nobody has accepted yet, and several branches test for that.
     */
    private MatchTeamInfo mVisitTeam;  // 客队信息
    private boolean mIsLeader;  // 用户是否是队长
    /**
     * Shared manager that has this activity as its callback, so every request sent through it
     * comes back to successResponse or errorResonse with the tag it was given. It is created in
     * onCreate before the first request.
     */
    private GsonRequestManager mManager;  // 请求管理器

    private SimpleDraweeView ivHostIconActivity;  // 活动主办球队图标
    private TextView tvActivityTitle; // 活动名
    private SimpleDraweeView ivHostIcon;  // 主队队标
    private SimpleDraweeView ivVisitIcon; // 客队队标
    private TextView tvHostName;  // 主队名字
    private TextView tvVisitName; // 客队名字
    private SimpleDraweeView ivHostClothIcon;  // 主队队服
    private SimpleDraweeView ivVisiteClothIcon;  // 客队队服
    private TextView tvFee;
    private LinearLayout llFee;
    private View feeDivider;
    private LinearLayout llLeagueName;
    private TextView tvLeagueName;
    private View dividerLeagueName;
    private View dividerForm;
    private RelativeLayout llPhone;
    private LinearLayout llForm;
    private TextView tvPhone;
    private TextView tvIntroduction;
    private ImageView ivTriangle;
    private ImageView ivEditAddress;
    private ImageView ivEditTime;
    /**
     * Built lazily on the first tap of the time-edit icon and reused afterwards, so the listener
     * is attached only once.
     */
    private TimePickerView timePickerView;
    private TextView mTime;  // 比赛时间
    private TextView mAddress;  // 比赛地点
    private TextView mType;  // 比赛制式

    /* 比赛结果 */
    private TextView tvTime;
    private TextView tvScore;
    private TextView tvRound;
    /**
     * Filled from the event reply (tag 1067) through mAdapterEvent once the match is over.
     */
    private ListViewInScrollView listViewEvent;  // 比赛事件
    /**
     * Shown only when there are more than three events. Each tap flips the adapter's expanded flag
     * and swaps the label.
     */
    private Button btnExpand;  // 展开按钮

    /* 挑战赛才有对手队伍 */
    private LinearLayout llHasApplyTeams;
    private LinearLayout llHistory;
    private TextView tvCheckMore;
    private NoScrollListView lvHasSign;
    private NoScrollListView lvHistory;
    private TextView tvHasSignTitle;// 标题 已报名球队 行数
    /**
     * Created by initHasSignTeamsListView only on the open-challenge path. The 1072 handler writes
     * into it, so that init must run before httpRequestHassignTeams.
     */
    private List<TeamSimpleInfo> mDataTeamHassign;
    private MatchHistoryAdapter mAdapterHistory;
    /**
     * Created by initTeamHistoryListView. It must exist before the 1073 reply arrives, because
     * that handler clears and refills it.
     */
    private List<MatchPlan> mDataHistory;
    private TeamsListAdapter mAdapterTeamList; // 已报名球队
    /**
     * Kept as a field so the item-click listener built in the same expression can dismiss it after
     * a team is picked.
     */
    private LeaderTeamsSelectDialog leaderTeamsSelectDialog;

    /* 参赛信息 */
    private LinearLayout llAttendance;  // 参赛信息
    private LinearLayout llVisitAttendance; // 客队参赛信息
    private TextView tvHomeAttendanceTitle; // 主队名字
    private LinearLayout llHostTeam;  // 主队
    private LinearLayout llVisitTeam; // 客队

    /* 参赛信息Ui */
    private GridViewInScrollViewOnlyForShow gridViewHomeHasSign;
    private GridViewInScrollViewOnlyForShow gridViewHomeAskLeave;
    private GridViewInScrollViewOnlyForShow gridViewHomePending;
    private GridViewInScrollViewOnlyForShow gridViewVisitHasSign;
    private GridViewInScrollViewOnlyForShow gridViewVisitAskLeave;
    private GridViewInScrollViewOnlyForShow gridViewVisitPending;
    /**
     * The six attendance lists are created once in initGridViews and later cleared and refilled in
     * place. Their adapters hold these same list objects, so assigning new lists would leave the
     * grids showing stale data.
     */
    private List<PlayerInMatch> mDataHomeHasSign;
    private List<PlayerInMatch> mDataHomeAskLeave;
    private List<PlayerInMatch> mDataHomePending;
    private List<PlayerInMatch> mDataVisitHasSign;
    private List<PlayerInMatch> mDataVisitAskLeave;  // 已请假人员
    private List<PlayerInMatch> mDataVisitPending;    // 待定人员
    private AttendanceAdapter mAdapterHomeHasSign;
    private AttendanceAdapter mAdapterHomeAskLeave;
    private AttendanceAdapter mAdapterHomePending;
    private AttendanceAdapter mAdapterVisitHasSign;
    private AttendanceAdapter mAdapterVisitAskLeave;
    private AttendanceAdapter mAdapterVisitPending;
    /**
     * Each row is hidden when its list is empty. Tapping a row opens the full attendance screen
     * for that team and category.
     */
    private RelativeLayout rlAttendanceHomeHasSign;  // 出勤
    private RelativeLayout rlAttendanceHomeAskLeave; // 请假
    private RelativeLayout rlAttendanceHomePending; // 缺勤
    private RelativeLayout rlAttendanceVisitHasSign;  // 出勤
    private RelativeLayout rlAttendanceVisitAskLeave; // 请假
    private RelativeLayout rlAttendanceVisitPending; // 缺勤
    /**
     * These titles show the count in brackets. Before the match is over they read
     * signed/leave/pending; after it, attended/leave/absent.
     */
    private TextView tvHasSign;  // 已报名人数 标题
    private TextView tvAskLeave; // 已请假  标题
    private TextView tvPending;  // 待定  标题
    /**
     * Visiting-side titles, written by the 1074 handler in the same way as the home ones.
     */
    private TextView tvHasSignVisit;
    private TextView tvAskLeaveVisit;
    private TextView tvPendingVisit;
    /**
     * Container for the info rows. Only the activity branch sets it visible explicitly.
     */
    private LinearLayout llNotOverInfos;
    /**
     * Result block (score and events). The detail handler shows it only for finished non-activity
     * matches, and the 1067 handler hides it again when no events come back.
     */
    private LinearLayout llMatchOverInfos;
    /**
     * Bar holding the sign, leave, attendance, line-up and score buttons. Its visibility depends
     * on login, on mTeamId and on the 1075 status reply.
     */
    private LinearLayout llOperations;

    /**
     * Request code for the score entry screen. onActivityResult reloads the detail only when that
     * screen returns RESULT_OK.
     */
    private final int REQUEST_CODE_RECORD_SCORE = 0;
    /**
     * Request code for the attendance confirmation screen. The detail is reloaded for any result
     * code.
     */
    private final int Request_CODE_Attendance = 1;

    private Button btnSign;
    private Button btnAskForLeave;
    private Button btnCancelAskLeave;
    private Button btnCancelSign;
    private Button btnAttendance;
    private Button btnFirstLine;
    private Button btnRecordScore;
    private Button btnResponseBattle;
    private Button btnMatchCancle;
    /**
     * Created in initResultInfoListView, so it is null until a finished match has been loaded.
     */
    private MatchEventAdapter mAdapterEvent;
    private List<MatchEvent> mDataEvent;
    private LinearLayout llContainer;
    private RelativeLayout rlActivityHeader;
    private RelativeLayout rlMatchHeader;

    /**
     * Pull-to-refresh triggers getMatchInfo. Both response callbacks of the shared manager stop
     * the spinner, whichever tag replied.
     */
    private SwipeRefreshLayout swipeRefreshLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_challenge_match_detail);
        // Passes the screen title. The overridden initBar below also wires the share button.
        initBar("比赛详情");
        initView();
        mManager = new GsonRequestManager(this);
        mMatchId = getIntent().getStringExtra("matchId");
        mTeamId = getIntent().getStringExtra("teamId");
        getMatchInfo();
        initGridViews();

    }

    @Override
    public void initBar(String title) {
        super.initBar(title);
        initShare();
        // Anchor view for the share popup.
        llContainer = (LinearLayout) findViewById(R.id.llContainer);
        btnShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String title;
                String content;
                String url;
                // No detail has loaded yet, so there is nothing to share and the tap is ignored.
                if (mHomeTeam == null) {
                    return;
                }

                // Three share texts. An open challenge gets "<home> 等你来战" and a link to the match
                // page. An activity gets its title and a link to the activity page. Any other
                // match gets "巅峰对决" with "<home> VS <visitor>". For the first two, an empty match
                // detail falls back to a fixed tagline.
                if (isChallengeMatchWithNoVisitor()) {  // 如果是挑战赛
                    title = mHomeTeam.getTeamName() + "等你来战";
                    content = TextUtils.isEmpty(mMatchinfo.getMatchDetail()) ? "来自爱比赛的分享" : mMatchinfo.getMatchDetail();
                    url = Constants.MatchDetaiURL + mMatchId;
                } else  if(isParty()){
                    title = "球队活动：" + mMatchinfo.getMatchTitle();
                    content = TextUtils.isEmpty(mMatchinfo.getMatchDetail()) ? "来自爱比赛的分享" : mMatchinfo.getMatchDetail();
                    url = Constants.ActivityDetaiURL + mMatchId;
                }else{
                    title = "巅峰对决";
                    content = mHomeTeam.getTeamName() + " VS " + mVisitTeam.getTeamName();
                    url = Constants.MatchDetaiURL + mMatchId;
                }
                SharePopWindow sharePopWindow = new SharePopWindow(MatchDetailActivity.this, url
                        , title
                        , content
                        , null);
                sharePopWindow.showAtLocation(llContainer);
            }
        });

    }

    /**
     * 获取主队或客队的出勤人员信息
     *
     * @param isHost 标志主队或客队
     */
    private void httpRequestTeamAttendance(String isHost) {  // 请求队伍出席信息
        List<String> listParams = new ArrayList<>();
        listParams.add(mMatchId);
        Map<String, String> mapParams = new HashMap<>();
        if ("host".equals(isHost)) {
            mapParams.put("teamId", mHomeTeam.getTeamId());
            mManager.get(Constants.Urls.GetMatchAttendace, listParams, mapParams, 1066, MatchApplyBean.class);
        } else {
            mapParams.put("teamId", mVisitTeam.getTeamId());
            mManager.get(Constants.Urls.GetMatchAttendace, listParams, mapParams, 1074, MatchApplyBean.class);
        }
    }

    /**
     * Binds every view by id and attaches the listeners that do not depend on loaded data:
     * refresh, the six attendance rows and the two edit icons. Listeners that need detail data are
     * attached later, in successResponse.
     */
    private void initView() {
        ivHostIconActivity = (SimpleDraweeView) findViewById(R.id.ivHostIconActivity);
        tvActivityTitle = (TextView) findViewById(R.id.tvActivityTitle);
        ivHostIcon = (SimpleDraweeView) findViewById(R.id.ivHostIcon);
        ivVisitIcon = (SimpleDraweeView) findViewById(R.id.ivVisitIcon);
        ivHostClothIcon = (SimpleDraweeView) findViewById(R.id.ivHostClothIcon);
        ivVisiteClothIcon = (SimpleDraweeView) findViewById(R.id.ivVisiteClothIcon);
        tvHostName = (TextView) findViewById(R.id.tvHostName);
        tvVisitName = (TextView) findViewById(R.id.tvVisitName);

        tvFee = (TextView) findViewById(R.id.tvFee);
        llFee = (LinearLayout) findViewById(R.id.llFee);
        llLeagueName = (LinearLayout) findViewById(R.id.llLeagueName);
        tvLeagueName = (TextView) findViewById(R.id.tvLeagueName);
        feeDivider = findViewById(R.id.feeDivider);
        dividerLeagueName = findViewById(R.id.dividerLeagueName);
        dividerForm = findViewById(R.id.dividerForm);
        llPhone = (RelativeLayout) findViewById(R.id.llPhone);
        llForm = (LinearLayout) findViewById(R.id.llForm);
        tvPhone = (TextView) findViewById(R.id.tvPhone);
        tvIntroduction = (TextView) findViewById(R.id.tvIntroduction);
        ivTriangle = (ImageView) findViewById(R.id.ivTriangle);
        ivEditTime = (ImageView) findViewById(R.id.ivEditTime);
        ivEditAddress = (ImageView) findViewById(R.id.ivEditAddress);
        mTime = (TextView) findViewById(R.id.match_detail_time);
        mAddress = (TextView) findViewById(R.id.match_detail_address);
        mType = (TextView) findViewById(R.id.match_detail_type);
        /*
        比赛结果。
         */
        tvTime = (TextView) findViewById(R.id.tvTime);
        tvScore = (TextView) findViewById(R.id.tvScore);
        tvRound = (TextView) findViewById(R.id.tvRound);

        tvHasSign = (TextView) findViewById(R.id.tvHasSign);
        tvHasSignTitle = (TextView) findViewById(R.id.tvHasSignTitle);
        tvAskLeave = (TextView) findViewById(R.id.tvAskLeave);
        tvPending = (TextView) findViewById(R.id.tvPending);

        tvHasSignVisit = (TextView) findViewById(R.id.tvHasSignVisit);
        tvAskLeaveVisit = (TextView) findViewById(R.id.tvAskLeaveVisit);
        tvPendingVisit = (TextView) findViewById(R.id.tvPendingVisit);

        tvHomeAttendanceTitle = (TextView) findViewById(R.id.tvHomeAttendanceTitle);
        llHostTeam = (LinearLayout) findViewById(R.id.llHostTeam);
        llVisitTeam = (LinearLayout) findViewById(R.id.llVisitTeam);
        gridViewHomeHasSign = (GridViewInScrollViewOnlyForShow) findViewById(R.id.gridViewHomeHasSign);
        gridViewHomeAskLeave = (GridViewInScrollViewOnlyForShow) findViewById(R.id.gridViewHomeAskLeave);
        gridViewHomePending = (GridViewInScrollViewOnlyForShow) findViewById(R.id.gridViewHomePending);
        gridViewVisitHasSign = (GridViewInScrollViewOnlyForShow) findViewById(R.id.gridViewVisitHasSign);
        gridViewVisitAskLeave = (GridViewInScrollViewOnlyForShow) findViewById(R.id.gridViewVisitAskLeave);
        gridViewVisitPending = (GridViewInScrollViewOnlyForShow) findViewById(R.id.gridViewVisitPending);
        /* 参赛信息 */
        rlAttendanceHomeHasSign = (RelativeLayout) findViewById(R.id.rlAttendanceHomeHasSign);
        rlAttendanceHomeAskLeave = (RelativeLayout) findViewById(R.id.rlAttendanceHomeAskLeave);
        rlAttendanceHomePending = (RelativeLayout) findViewById(R.id.rlAttendanceHomePending);
        rlAttendanceVisitHasSign = (RelativeLayout) findViewById(R.id.rlAttendanceVisitHasSign);
        rlAttendanceVisitAskLeave = (RelativeLayout) findViewById(R.id.rlAttendanceVisitAskLeave);
        rlAttendanceVisitPending = (RelativeLayout) findViewById(R.id.rlAttendanceVisitPending);

        llNotOverInfos = (LinearLayout) findViewById(R.id.llNotOverInfos);
        llMatchOverInfos = (LinearLayout) findViewById(R.id.llMatchOverInfos);

        llHasApplyTeams = (LinearLayout) findViewById(R.id.llHasApplyTeams);
        llAttendance = (LinearLayout) findViewById(R.id.llAttendance);
        llVisitAttendance = (LinearLayout) findViewById(R.id.llVisitAttendance);
        llHistory = (LinearLayout) findViewById(R.id.llHistory);
        tvCheckMore = (TextView) findViewById(R.id.tvCheckMore);

        listViewEvent = (ListViewInScrollView) findViewById(R.id.listViewEvent);


        lvHasSign = (NoScrollListView) findViewById(R.id.lvHasSign);
        lvHistory = (NoScrollListView) findViewById(R.id.lvHistory);

        rlActivityHeader = (RelativeLayout) findViewById(R.id.rlActivityHeader);
        rlMatchHeader = (RelativeLayout) findViewById(R.id.rlMatchHeader);

        btnSign = (Button) findViewById(R.id.btnSign);
        btnAskForLeave = (Button) findViewById(R.id.btnAskForLeave);
        btnCancelSign = (Button) findViewById(R.id.btnCancelSign);
        btnCancelAskLeave = (Button) findViewById(R.id.btnCancelAskLeave);
        btnAttendance = (Button) findViewById(R.id.btnAttendance);
        btnFirstLine = (Button) findViewById(R.id.btnFirstLine);
        btnRecordScore = (Button) findViewById(R.id.btnRecordScore);
        btnResponseBattle = (Button) findViewById(R.id.btnResponseBattle);
        llOperations = (LinearLayout) findViewById(R.id.llOperations);
        btnExpand = (Button) findViewById(R.id.btnExpand);
        btnMatchCancle = (Button) findViewById(R.id.btnMatchCancle);

        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getMatchInfo();
            }
        });

        // Each of the six attendance rows opens MatchAttendanceActivity with the match id, the
        // side's team id, the list category, whether the match is over and "home" or "visit". The
        // null check ignores taps that come before the detail has loaded.
        rlAttendanceHomeHasSign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mHomeTeam != null) {
                    Intent intent = new Intent(MatchDetailActivity.this, MatchAttendanceActivity.class);
                    intent.putExtra("matchId", mMatchId);
                    intent.putExtra("teamId", mHomeTeam.getTeamId());
                    intent.putExtra("type", MatchAttendanceActivity.HasSign);
                    intent.putExtra("isOver", isMatchOver());
                    intent.putExtra("teamType", "home");
                    startActivity(intent);
                }
            }
        });
        rlAttendanceHomeAskLeave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mHomeTeam != null) {
                    Intent intent = new Intent(MatchDetailActivity.this, MatchAttendanceActivity.class);
                    intent.putExtra("matchId", mMatchId);
                    intent.putExtra("teamId", mHomeTeam.getTeamId());
                    intent.putExtra("type", MatchAttendanceActivity.HasAskLeave);
                    intent.putExtra("isOver", isMatchOver());
                    intent.putExtra("teamType", "home");
                    startActivity(intent);
                }
            }
        });
        rlAttendanceHomePending.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mHomeTeam != null) {
                    Intent intent = new Intent(MatchDetailActivity.this, MatchAttendanceActivity.class);
                    intent.putExtra("matchId", mMatchId);
                    intent.putExtra("teamId", mHomeTeam.getTeamId());
                    intent.putExtra("type", MatchAttendanceActivity.Pending);
                    intent.putExtra("isOver", isMatchOver());
                    intent.putExtra("teamType", "home");
                    startActivity(intent);
                }
            }
        });
        rlAttendanceVisitHasSign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mVisitTeam != null) {
                    Intent intent = new Intent(MatchDetailActivity.this, MatchAttendanceActivity.class);
                    intent.putExtra("matchId", mMatchId);
                    intent.putExtra("teamId", mVisitTeam.getTeamId());
                    intent.putExtra("type", MatchAttendanceActivity.HasSign);
                    intent.putExtra("isOver", isMatchOver());
                    intent.putExtra("teamType", "visit");
                    startActivity(intent);
                }
            }
        });
        rlAttendanceVisitAskLeave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mVisitTeam != null) {
                    Intent intent = new Intent(MatchDetailActivity.this, MatchAttendanceActivity.class);
                    intent.putExtra("matchId", mMatchId);
                    intent.putExtra("teamId", mVisitTeam.getTeamId());
                    intent.putExtra("type", MatchAttendanceActivity.HasAskLeave);
                    intent.putExtra("isOver", isMatchOver());
                    intent.putExtra("teamType", "visit");
                    startActivity(intent);
                }
            }
        });
        rlAttendanceVisitPending.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mVisitTeam != null) {
                    Intent intent = new Intent(MatchDetailActivity.this, MatchAttendanceActivity.class);
                    intent.putExtra("matchId", mMatchId);
                    intent.putExtra("teamId", mVisitTeam.getTeamId());
                    intent.putExtra("type", MatchAttendanceActivity.Pending);
                    intent.putExtra("isOver", isMatchOver());
                    intent.putExtra("teamType", "visit");
                    startActivity(intent);
                }
            }
        });
        // The picker is made on first use. A picked time is formatted as "yyyy-MM-dd HH:mm"
        // (24-hour clock with minutes) and shown in a confirm dialog. Only OK sends the edit
        // request, and the dialog is dismissed after the request is queued.
        ivEditTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (timePickerView == null) {
                    timePickerView = TimePickerView.getInstanceDateTime(MatchDetailActivity.this, new TimePickerView.OnTimeSelectListener() {
                        @Override
                        public void onTimeSelect(Date date) {
                            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                            final String time = sdf.format(date);
                            final ConfirmDialog confirmDialog = new ConfirmDialog(MatchDetailActivity.this, "您确定要将时间修改为：" + time);
                            confirmDialog.setOnOkClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    httpRequestEditMatchTime(time);
                                    confirmDialog.dismiss();
                                }
                            });
                            confirmDialog.show();
                        }
                    });
                }
                timePickerView.setTitle("请修改时间");
                timePickerView.show();
            }
        });
        // Opens the location picker with request code 26. The chosen city and address come back
        // through onActivityResult, which asks for confirmation before posting.
        ivEditAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MatchDetailActivity.this, WriteLocationActivity.class);
                startActivityForResult(intent,26);
            }
        });


    }

    /**
     * Posts the new matchDate together with the session token, user id and match id to the edit
     * endpoint. It uses its own manager, so the reply bypasses the main switch. On success only
     * mTime's text is replaced with the formatted time, and no detail reload follows. On failure
     * the server message is toasted.
     */
    private void httpRequestEditMatchTime(final String time) {
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("matchDate", time);
        paramsMap.put("csrfmiddlewaretoken", Tools.getToken(this));
        paramsMap.put("uid", Tools.getUserId(this));
        paramsMap.put("matchId", mMatchId);

        // A private callback keeps this reply out of successResponse. The refresh spinner and the
        // tag switch are not involved.
        GsonRequestManager gsonRequestManager = new GsonRequestManager(new GsonRequestManager.GsonRequestInterface() {
            @Override
            public <T> void successResponse(T parsedGSON, int tag) {
                BaseBean baseBean = (BaseBean) parsedGSON;
                if (!Tools.isReturnSuccess(baseBean)) {
                    Tools.toast(MatchDetailActivity.this, baseBean.getRetMsg());
                } else {
                    mTime.setText(time);
                    Tools.toast(MatchDetailActivity.this, "修改成功");

                }
            }

            @Override
            public void errorResonse(String retmeg, int tag) {
                Tools.toast(MatchDetailActivity.this, "网络或服务器错误");
            }
        });

        gsonRequestManager.post(Constants.Urls.EditMatchInfos, paramsMap, 1108, BaseBean.class);
    }
    /**
     * Posts the chosen address with the match id, user id and token to the same edit endpoint used
     * for the time. On success mAddress shows the new address directly, without reloading the
     * detail.
     */
    private void httpRequestEditMatchAddress(final String city , final String address) {
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("address", address);
        paramsMap.put("matchId", mMatchId);
        paramsMap.put("uid", Tools.getUserId(this));
        paramsMap.put("csrfmiddlewaretoken", Tools.getToken(this));

        GsonRequestManager gsonRequestManager = new GsonRequestManager(new GsonRequestManager.GsonRequestInterface() {
            @Override
            public <T> void successResponse(T parsedGSON, int tag) {
                BaseBean baseBean = (BaseBean) parsedGSON;
                if (!Tools.isReturnSuccess(baseBean)) {
                    Tools.toast(MatchDetailActivity.this, baseBean.getRetMsg());
                } else {
                    mAddress.setText(address);
                    Tools.toast(MatchDetailActivity.this, "修改成功");

                }
            }

            @Override
            public void errorResonse(String retmeg, int tag) {
                Tools.toast(MatchDetailActivity.this, "网络或服务器错误");
            }
        });

        gsonRequestManager.post(Constants.Urls.EditMatchInfos, paramsMap, 1108, BaseBean.class);
    }

    /**
     * Pairs each of the six lists with its own adapter and grid. The lists are created once here
     * and later refilled in place by the 1066 and 1074 handlers.
     */
    private void initGridViews() {
        mDataHomeHasSign = new ArrayList<>();  // 已报名人员
        mDataHomeAskLeave = new ArrayList<>();  // 已请假人员
        mDataHomePending = new ArrayList<>();    // 待定人员
        mDataVisitHasSign = new ArrayList<>();  // 已报名人员
        mDataVisitAskLeave = new ArrayList<>();  // 已请假人员
        mDataVisitPending = new ArrayList<>();    // 待定人员
        mAdapterHomeHasSign = new AttendanceAdapter(MatchDetailActivity.this, mDataHomeHasSign);
        mAdapterHomeAskLeave = new AttendanceAdapter(MatchDetailActivity.this, mDataHomeAskLeave);
        mAdapterHomePending = new AttendanceAdapter(MatchDetailActivity.this, mDataHomePending);

        mAdapterVisitHasSign = new AttendanceAdapter(MatchDetailActivity.this, mDataVisitHasSign);
        mAdapterVisitAskLeave = new AttendanceAdapter(MatchDetailActivity.this, mDataVisitAskLeave);
        mAdapterVisitPending = new AttendanceAdapter(MatchDetailActivity.this, mDataVisitPending);
        gridViewHomeHasSign.setAdapter(mAdapterHomeHasSign);
        gridViewHomeAskLeave.setAdapter(mAdapterHomeAskLeave);
        gridViewHomePending.setAdapter(mAdapterHomePending);
        gridViewVisitHasSign.setAdapter(mAdapterVisitHasSign);
        gridViewVisitAskLeave.setAdapter(mAdapterVisitAskLeave);
        gridViewVisitPending.setAdapter(mAdapterVisitPending);

        // Clears item-click handling on these grids. Taps on the surrounding rows still open the
        // full list.
        gridViewHomeAskLeave.setOnItemClickListener(null);
        gridViewHomePending.setOnItemClickListener(null);
        gridViewVisitHasSign.setOnItemClickListener(null);
        gridViewVisitAskLeave.setOnItemClickListener(null);
        gridViewVisitPending.setOnItemClickListener(null);

    }

    /**
     * GET with the match id as the only path parameter and no query map. The reply is handled
     * under tag 1952 and rebuilds the page.
     */
    private void getMatchInfo() {
        List<String> paramList = new ArrayList<>();
        paramList.add(mMatchId);
        mManager.get(Constants.Urls.GET_MATCH_DETAIL, paramList, null, 1952, MatchDetailBean.class);
    }


    /**
     * Dispatch point for the shared manager. The refresh spinner is stopped for any tag. A null
     * parsed reply is ignored without a message. Each case casts to the bean class that its
     * request asked for.
     */
    @Override
    public <T> void successResponse(T parsedGSON, int tag) {

        swipeRefreshLayout.setRefreshing(false);  // 结束刷新动画
        if (parsedGSON != null) {
            switch (tag) {
                case 1952: {  // 处理比赛详情

                    MatchDetailBean bean = (MatchDetailBean) parsedGSON;
                    // The type, status and both team objects are cached before any view work,
                    // because each predicate called below reads these fields.
                    mMatchinfo = bean.getData();
                    mStatus = mMatchinfo.getStatus();
                    mMatchType = mMatchinfo.getType();
                    mHomeTeam = mMatchinfo.getHomeTeam();   // 主队信息
                    mVisitTeam = mMatchinfo.getVisitingTeam();  // 客队信息
                    // Reattached on every detail load. The listener reads mHomeTeam at click time,
                    // so it follows the latest reply.
                    llHostTeam.setOnClickListener(new View.OnClickListener() {  // 进入主队主页
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(MatchDetailActivity.this, TeamActivity.class);
                            intent.putExtra("teamId", mHomeTeam.getTeamId());
                            startActivity(intent);
                        }
                    });
                    // The visiting header becomes clickable only when the visiting team has an id.
                    // For a challenge with no opponent yet it has none.
                    if (!TextUtils.isEmpty(mVisitTeam.getTeamId()))  // 进入客队主页
                        llVisitTeam.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(MatchDetailActivity.this, TeamActivity.class);
                                intent.putExtra("teamId", mVisitTeam.getTeamId());
                                startActivity(intent);
                            }
                        });
                    /*
                     * 处理头部的队伍或活动信息
                     */
                    if (isParty()) {  // 是活动

                        tvTitle.setText("活动详情");
                        rlMatchHeader.setVisibility(View.GONE);
                        rlActivityHeader.setVisibility(View.VISIBLE);
                        ivHostIconActivity.setImageURI(Uri.parse(Constants.IMGURL + mHomeTeam.getTeamIcon()));
                        String title = mMatchinfo.getMatchTitle();
                        tvActivityTitle.setText(TextUtils.isEmpty(title) ? "活动" : title);
                    } else {  // 不是活动
                        rlMatchHeader.setVisibility(View.VISIBLE);
                        rlActivityHeader.setVisibility(View.GONE);
                        // An open challenge fills only the home side of the header and leaves the
                        // visiting views as they were.
                        if (isChallengeMatchWithNoVisitor()) {  // 是未接战的挑战赛
                            ivHostClothIcon.setImageURI(Uri.parse(Constants.IMGURL + mHomeTeam.getUniformIcon()));
                            ivHostIcon.setImageURI(Uri.parse(Constants.IMGURL + mHomeTeam.getTeamIcon()));
                            tvHostName.setText(mHomeTeam.getTeamName());
                        } else {  // 其他
                            ivHostClothIcon.setImageURI(Uri.parse(Constants.IMGURL + mHomeTeam.getUniformIcon()));
                            ivHostIcon.setImageURI(Uri.parse(Constants.IMGURL + mHomeTeam.getTeamIcon()));
                            tvHostName.setText(mHomeTeam.getTeamName());
                            ivVisiteClothIcon.setImageURI(Uri.parse(Constants.IMGURL + mVisitTeam.getUniformIcon()));
                            ivVisitIcon.setImageURI(Uri.parse(Constants.IMGURL + mVisitTeam.getTeamIcon()));
                            tvVisitName.setText(mVisitTeam.getTeamName());
                        }
                    }

                    /**
                     * 1 如果是活动  获取活动信息
                     */
                    if (isParty()) { //如果是活动。
                        // Activity info rows. The phone, form and fee divider rows are hidden. The
                        // fee reads "免费" when it is empty or "0"; otherwise " AA" is appended, so
                        // "50" becomes "50 AA".
                        llNotOverInfos.setVisibility(View.VISIBLE);
                        llMatchOverInfos.setVisibility(View.GONE);
                        String dateTime = mMatchinfo.getMatchDate();
                        mTime.setText(mMatchinfo.getWeekday() + "  " + dateTime);
                        mAddress.setText(mMatchinfo.getAddress());
                        mType.setText(mMatchinfo.getMatchForm());
                        String fee = mMatchinfo.getMatchFee();
                        fee = TextUtils.isEmpty(fee) || "0".equals(fee) ? "免费" : fee + " AA";
                        tvFee.setText(fee);
                        llPhone.setVisibility(View.GONE);
                        dividerForm.setVisibility(View.GONE);
                        tvIntroduction.setText(mMatchinfo.getMatchDetail());
                        llForm.setVisibility(View.GONE);
                        feeDivider.setVisibility(View.GONE);

                    } else {
                        /**
                         * 是联赛，挑战赛，友谊赛
                         * 已完赛时显示比赛结果。
                         */

                        if (!isMatchOver()) {  // 当前比赛没完赛
                            llMatchOverInfos.setVisibility(View.GONE);

                        } else {  // 当前比赛已完赛
                            llMatchOverInfos.setVisibility(View.VISIBLE);
                            // The score is shown as "home - visit", for example "2 - 1".
                            tvScore.setText(mMatchinfo.getHtScore() + " - " + mMatchinfo.getVtScore());
                            initResultInfoListView();
                            httpRequestMatchResultInfos();
                            if (isLeagueMatch()) {  // 联赛要另外处理。
                                tvIntroduction.setVisibility(View.GONE);
                                ivTriangle.setVisibility(View.GONE);
                            }
                        }
                        String dateTime = mMatchinfo.getMatchDate();
                        mTime.setText(mMatchinfo.getWeekday() + "  " + dateTime);
                        mAddress.setText(mMatchinfo.getAddress());
                        mMatchForm = mMatchinfo.getMatchForm();
                        // The form gets a suffix, so "5" is shown as "5人制".
                        mType.setText(mMatchForm + "人制");
                        String fee = mMatchinfo.getMatchFee();
                        fee = TextUtils.isEmpty(fee) || "0".equals(fee) ? "免费" : fee + " AA";
                        tvFee.setText(fee);
                        tvPhone.setText(mMatchinfo.getContact());
                        tvIntroduction.setText(mMatchinfo.getMatchDetail());
                        // For a league the fee row is swapped for the league name, the
                        // introduction is hidden, and the phone text shows the league contact
                        // instead of the match contact.
                        if (isLeagueMatch()) {  // 联赛要另外处理。
                            llFee.setVisibility(View.GONE);
                            llLeagueName.setVisibility(View.VISIBLE);
                            dividerLeagueName.setVisibility(View.VISIBLE);
                            tvLeagueName.setText(mMatchinfo.getLeagueName());
                            feeDivider.setVisibility(View.GONE);
                            tvIntroduction.setVisibility(View.GONE);
                            ivTriangle.setVisibility(View.GONE);
                            tvPhone.setText(mMatchinfo.getLeagueContact());
                        }
                        // The phone row is hidden for type codes "0" and "1" and shown for all
                        // other types. A tap dials getContact from the detail.
                        if ("0".equals(mMatchinfo.getType()) || "1".equals(mMatchinfo.getType())) {  // 是联赛，不显示电话
                            llPhone.setVisibility(View.GONE);
                        } else {
                            llPhone.setVisibility(View.VISIBLE);
                        }
                        llPhone.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Tools.dial(MatchDetailActivity.this, mMatchinfo.getContact());
                            }
                        });

                    }

                    // An activity shows only the host attendance block, with an empty title, and
                    // requests the host list (tag 1066).
                    if (isParty()) {  // 是活动，只显示参赛信息
                        llHasApplyTeams.setVisibility(View.GONE);
                        llHistory.setVisibility(View.GONE);

                        llAttendance.setVisibility(View.VISIBLE);
                        llVisitAttendance.setVisibility(View.GONE);
                        httpRequestTeamAttendance("host"); // 请求主队报名信息
                        tvHomeAttendanceTitle.setText("");

                    } else {
                        // An open challenge shows the signed-up teams and the home team's history
                        // instead of attendance. Both list inits come before their requests,
                        // because the 1072 and 1073 handlers clear and refill those lists.
                        if (isChallengeMatchWithNoVisitor()) { // 未接战的挑战赛
                            llHasApplyTeams.setVisibility(View.VISIBLE);  // 已报名球队
                            llHistory.setVisibility(View.VISIBLE);  // 队伍历史
                            llAttendance.setVisibility(View.GONE);
                            tvCheckMore.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(MatchDetailActivity.this, TeamHistoryActivity.class);
                                    intent.putExtra("teamId", mHomeTeam.getTeamId());
                                    startActivity(intent);
                                }
                            });
                            initHasSignTeamsListView();
                            initTeamHistoryListView();  // 初始化队伍历史列表
                            httpRequestHassignTeams();
                            httpRequestMatchHistories();
                        } else {  // 其他情况
                            llHasApplyTeams.setVisibility(View.GONE);
                            llHistory.setVisibility(View.GONE);

                            llAttendance.setVisibility(View.VISIBLE);
                            httpRequestTeamAttendance("host"); // 请求主队报名信息
                            // The visiting attendance is requested only when a visiting team id
                            // exists. Otherwise its block is hidden.
                            if (!Tools.isEmpty(mVisitTeam.getTeamId())) {
                                httpRequestTeamAttendance("visit");
                            } else {
                                llVisitAttendance.setVisibility(View.GONE);

                            }
                        }
                    }

                    /**
                     * 处理按钮的显示隐藏
                     */
                    if (Tools.isLogining(MatchDetailActivity.this)) {  // 已登录
                        // For an open challenge the operations bar is hidden. The accept button
                        // shows only when Tools.userIsLeader returns true, and tapping it starts
                        // the team-selection flow.
                        if (isChallengeMatchWithNoVisitor()) {  // 未接战的挑战赛，用户是队长才显示应战按钮
                            llOperations.setVisibility(View.GONE);
                            btnResponseBattle.setVisibility(View.GONE);
                            if (isChallengeMatchWithNoVisitor() && Tools.userIsLeader(MatchDetailActivity.this)) {  // 用户是队长
                                btnResponseBattle.setVisibility(View.VISIBLE);

                            }
                            btnResponseBattle.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    httpRequestMyCreatedTeams();
                                }
                            });
                        } else {  // 其他比赛
                            btnResponseBattle.setVisibility(View.GONE);
                            // Without a team id from the intent there is no membership to check,
                            // so the bar stays hidden. Otherwise the status request (tag 1075)
                            // decides which buttons appear.
                            if (TextUtils.isEmpty(mTeamId)) {  // 获取不到队伍ID
                                llOperations.setVisibility(View.GONE);

                            } else {
                                llOperations.setVisibility(View.VISIBLE);
                                httpRequestUserMatchStatus();
                            }
                        }

                        // A friendly match can be cancelled by a home team owner before it starts.
                        // The dialog requires a reason: an empty one only toasts and keeps the
                        // dialog open.
                        if (isFriendMatch() && isCreater() && !isMatchStart()) {  // 是友谊赛，而且未开始
                            btnMatchCancle.setVisibility(View.VISIBLE);
                            btnMatchCancle.setText("取消比赛");
                            btnMatchCancle.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    final MessageInputDialog messageInputDialog = new MessageInputDialog(MatchDetailActivity.this, "请输入取消原因");
                                    messageInputDialog.setOnOkClick(new MessageInputDialog.OnOkClick() {
                                        @Override
                                        public void onOkClick(String message) {
                                            if (TextUtils.isEmpty(message)) {
                                                Tools.toast(MatchDetailActivity.this, "请输入取消原因");
                                            } else {
                                                messageInputDialog.dismiss();
                                                httpRequestCancelMatch(message);
                                            }
                                        }
                                    });
                                    messageInputDialog.show();
                                }
                            });
                        }

                        // Same flow for an activity, except the cancel goes to
                        // httpRequestCancelActivity. If both conditions held, this later block
                        // would win the button's text and listener.
                        if (isParty() && isCreater() && !isMatchStart()) {  // 是活动，而且未开始
                            btnMatchCancle.setVisibility(View.VISIBLE);
                            btnMatchCancle.setText("取消活动");
                            btnMatchCancle.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    final MessageInputDialog messageInputDialog = new MessageInputDialog(MatchDetailActivity.this, "请输入取消原因");
                                    messageInputDialog.setOnOkClick(new MessageInputDialog.OnOkClick() {
                                        @Override
                                        public void onOkClick(String message) {
                                            if (TextUtils.isEmpty(message)) {
                                                Tools.toast(MatchDetailActivity.this, "请输入取消原因");
                                            } else {
                                                messageInputDialog.dismiss();
                                                httpRequestCancelActivity(message);
                                            }
                                        }
                                    });
                                    messageInputDialog.show();
                                }
                            });
                        }

                        /**
                         * 比赛未开始，非联赛的创建人才能修改比赛时间和比赛地点。
                         */
                        if (!isLeagueMatch() && isCreater() && !isMatchStart()) {
                            ivEditAddress.setVisibility(View.VISIBLE);
                            ivEditTime.setVisibility(View.VISIBLE);
                        }


                    }
                }

                break;
                // Splits the home roster by its appear code. Before the match is over, "0" and "1"
                // count as signed, "2" as leave and anything else as pending. After it is over
                // only "1" counts as attended. For example, codes ["0","2","5"] give 1/1/1 before
                // the end and 0/1/2 after it.
                case 1066: { // 处理主队的出席信息
                    MatchApplyBean matchApplyBean = (MatchApplyBean) parsedGSON;
                    if (!Tools.isReturnSuccess(matchApplyBean)) {
                        Tools.toast(MatchDetailActivity.this, matchApplyBean.getRetMsg());
                    } else {
                        List<PlayerInMatch> data = matchApplyBean.getData();

                        mDataHomeHasSign.clear();
                        mDataHomeAskLeave.clear();
                        mDataHomePending.clear();
                        if (!isMatchOver()) {  // 未完赛 APPEAR 0或1 已报名 2 是已请假 其他是待定
                            for (PlayerInMatch playerInMatch : data) {
                                String statusSign = playerInMatch.getAppear();
                                if ("0".equals(statusSign) || "1".equals(statusSign))
                                    mDataHomeHasSign.add(playerInMatch);
                                else if ("2".equals(statusSign))
                                    mDataHomeAskLeave.add(playerInMatch);
                                else
                                    mDataHomePending.add(playerInMatch);
                            }
                            tvHasSign.setText("已报名（" + mDataHomeHasSign.size() + "）");
                            tvAskLeave.setText("已请假（" + mDataHomeAskLeave.size() + "）");
                            tvPending.setText("待定（" + mDataHomePending.size() + "）");
                        } else {  // 比赛已完赛 APPEAR 1 是已出勤 2是已请假 其他是缺勤
                            for (PlayerInMatch playerInMatch : data) {
                                String statusSign = playerInMatch.getAppear();
                                if ("1".equals(statusSign))
                                    mDataHomeHasSign.add(playerInMatch);
                                else if ("2".equals(statusSign))
                                    mDataHomeAskLeave.add(playerInMatch);
                                else
                                    mDataHomePending.add(playerInMatch);
                            }
                            tvHasSign.setText("出勤（" + mDataHomeHasSign.size() + "）");
                            tvAskLeave.setText("请假（" + mDataHomeAskLeave.size() + "）");
                            tvPending.setText("缺勤（" + mDataHomePending.size() + "）");
                        }
                        // A category row is hidden when its list is empty, so an all-empty reply
                        // leaves only the section header.
                        if (mDataHomeHasSign.size() == 0) {
                            rlAttendanceHomeHasSign.setVisibility(View.GONE);
                        } else {
                            rlAttendanceHomeHasSign.setVisibility(View.VISIBLE);

                        }
                        if (mDataHomeAskLeave.size() == 0) {
                            rlAttendanceHomeAskLeave.setVisibility(View.GONE);
                        } else {
                            rlAttendanceHomeAskLeave.setVisibility(View.VISIBLE);

                        }
                        if (mDataHomePending.size() == 0) {
                            rlAttendanceHomePending.setVisibility(View.GONE);
                        } else {
                            rlAttendanceHomePending.setVisibility(View.VISIBLE);

                        }
                        // The lists were cleared and refilled in place, so notifying the shared
                        // adapters is enough to redraw the grids.
                        mAdapterHomeHasSign.notifyDataSetChanged();
                        mAdapterHomeAskLeave.notifyDataSetChanged();
                        mAdapterHomePending.notifyDataSetChanged();
                    }
                }
                break;
                // The event list is replaced by the reply. The expand button appears only with
                // more than three events (3 hides it, 4 shows it). An empty reply hides the whole
                // result block, score included, even though the detail handler showed it.
                case 1067: { // 处理比赛结果 事件
                    MatchEventBean matchEventBean = (MatchEventBean) parsedGSON;
                    if (!Tools.isReturnSuccess(matchEventBean)) {
                        Tools.toast(MatchDetailActivity.this, matchEventBean.getRetMsg());
                    } else {
                        mDataEvent.clear();
                        mDataEvent.addAll(matchEventBean.getData());
                        mAdapterEvent.notifyDataSetChanged();
                        if (mDataEvent.size() <= 3) {
                            btnExpand.setVisibility(View.GONE);
                        } else {
                            btnExpand.setVisibility(View.VISIBLE);
                        }
                        if (mDataEvent.size() == 0) {
                            llMatchOverInfos.setVisibility(View.GONE);
                        } else {
                            llMatchOverInfos.setVisibility(View.VISIBLE);
                        }

                    }
                }
                break;
                // The signed-up team list is replaced, and the title count is updated, for example
                // "已报名球队（2）".
                case 1072: {  // 已报名列表

                    TeamListBean teamListBean = (TeamListBean) parsedGSON;
                    if (!Tools.isReturnSuccess(teamListBean)) {
                        Tools.toast(MatchDetailActivity.this, teamListBean.getRetMsg());
                    } else {
                        mDataTeamHassign.clear();
                        mDataTeamHassign.addAll(teamListBean.getData());
                        mAdapterTeamList.notifyDataSetChanged();
                        tvHasSignTitle.setText("已报名球队（" + mDataTeamHassign.size() + "）");
                    }
                }
                break;
                // Replaces the home team's match history shown under an open challenge.
                case 1073: { // 请求队伍历史
                    ScheduleListBean scheduleListBean = (ScheduleListBean) parsedGSON;
                    if (!Tools.isReturnSuccess(scheduleListBean)) {
                        Tools.toast(MatchDetailActivity.this, scheduleListBean.getRetMsg());
                    } else {
                        mDataHistory.clear();
                        mDataHistory.addAll(scheduleListBean.getData());
                        mAdapterHistory.notifyDataSetChanged();
                    }
                }
                break;
                // Visiting-side copy of the 1066 handler, with the same appear-code rules and row
                // hiding, writing to the visit lists and titles.
                case 1074: { // 处理客队的出席信息

                    MatchApplyBean matchApplyBeanV = (MatchApplyBean) parsedGSON;
                    if (!Tools.isReturnSuccess(matchApplyBeanV)) {
                        Tools.toast(MatchDetailActivity.this, matchApplyBeanV.getRetMsg());
                    } else {
                        List<PlayerInMatch> dataV = matchApplyBeanV.getData();

                        mDataVisitHasSign.clear();
                        mDataVisitAskLeave.clear();
                        mDataVisitPending.clear();
                        if (!isMatchOver()) {  // APPEAR 0或1 已报名 2 是已请假 其他是待定
                            for (PlayerInMatch playerInMatch : dataV) {
                                String statusSign = playerInMatch.getAppear();
                                if ("0".equals(statusSign) || "1".equals(statusSign))
                                    mDataVisitHasSign.add(playerInMatch);
                                else if ("2".equals(statusSign))
                                    mDataVisitAskLeave.add(playerInMatch);
                                else
                                    mDataVisitPending.add(playerInMatch);
                            }
                            tvHasSignVisit.setText("已报名（" + mDataVisitHasSign.size() + "）");
                            tvAskLeaveVisit.setText("已请假（" + mDataVisitAskLeave.size() + "）");
                            tvPendingVisit.setText("待定（" + mDataVisitPending.size() + "）");
                        } else {  // 比赛已完赛 APPEAR 1 是已出勤 2是已请假 其他是缺勤
                            for (PlayerInMatch playerInMatch : dataV) {
                                String statusSign = playerInMatch.getAppear();
                                if ("1".equals(statusSign))
                                    mDataVisitHasSign.add(playerInMatch);
                                else if ("2".equals(statusSign))
                                    mDataVisitAskLeave.add(playerInMatch);
                                else
                                    mDataVisitPending.add(playerInMatch);
                            }
                            tvHasSignVisit.setText("出勤（" + mDataVisitHasSign.size() + "）");
                            tvAskLeaveVisit.setText("请假（" + mDataVisitAskLeave.size() + "）");
                            tvPendingVisit.setText("缺勤（" + mDataVisitPending.size() + "）");
                        }
                        if (mDataVisitHasSign.size() == 0) {
                            rlAttendanceVisitHasSign.setVisibility(View.GONE);
                        } else {
                            rlAttendanceVisitHasSign.setVisibility(View.VISIBLE);

                        }
                        if (mDataVisitAskLeave.size() == 0) {
                            rlAttendanceVisitAskLeave.setVisibility(View.GONE);
                        } else {
                            rlAttendanceVisitAskLeave.setVisibility(View.VISIBLE);

                        }
                        if (mDataVisitPending.size() == 0) {
                            rlAttendanceVisitPending.setVisibility(View.GONE);
                        } else {
                            rlAttendanceVisitPending.setVisibility(View.VISIBLE);

                        }
                        mAdapterVisitHasSign.notifyDataSetChanged();
                        mAdapterVisitAskLeave.notifyDataSetChanged();
                        mAdapterVisitPending.notifyDataSetChanged();

                    }
                }
                break;
                // Decides the operations bar from the user's membership, role and appear code in
                // this match.
                case 1075: {  // 获取用户比赛状态
                    StatusBean statusBean = (StatusBean) parsedGSON;
                    if (!Tools.isReturnSuccess(statusBean)) {
                        Tools.toast(MatchDetailActivity.this, statusBean.getRetMsg());
                    } else {
                        AttendanceStatus attendanceStatus = statusBean.getData();

                        boolean isJoined = attendanceStatus.isJoined();
                        String role = attendanceStatus.getPlayerRole();
                        String status = attendanceStatus.getAppear();
                        // When the user is not in the match the bar is hidden, and this break
                        // leaves case 1075, so none of the button listeners below are attached.
                        if (!isJoined) {  // 用户没参加该比赛
                            llOperations.setVisibility(View.GONE);
                            break;
                        } else {  // 用户参加了该比赛
                            llOperations.setVisibility(View.VISIBLE);
                            // Role "9" hides the whole bar. Execution still falls through to the
                            // listener and button setup below.
                            if (isLaLaDui(role)) {  // 如果用户是拉拉队
                                llOperations.setVisibility(View.GONE);
                            } else {  // 用户是队员或者领队教练

                                // Sign-related buttons disappear once a league match has started
                                // or once any other match is over. For example, with status "1" a
                                // league match counts as started (neither "0" nor "3") and the
                                // buttons are hidden. A friendly match with status "1" is not
                                // over, so its buttons stay.
                                if ((isLeagueMatch() && isMatchStart()) || (!isLeagueMatch() && isMatchOver())) {  // 联赛已开始或其他比赛已完赛，隐藏报名相关按钮
                                    btnSign.setVisibility(View.GONE);
                                    btnAskForLeave.setVisibility(View.GONE);
                                    btnCancelAskLeave.setVisibility(View.GONE);
                                    btnCancelSign.setVisibility(View.GONE);
                                } else {  // 可以报名或请假
                                    // Appear "0" or "1" offers cancel-sign, "2" offers
                                    // cancel-leave, and any other code offers sign and leave.
                                    if (hasSign(status)) {  // 已报名
                                        btnSign.setVisibility(View.GONE);
                                        btnAskForLeave.setVisibility(View.GONE);
                                        btnCancelSign.setVisibility(View.VISIBLE);
                                    } else if (hasAskForLeave(status)) {  //已请假
                                        btnSign.setVisibility(View.GONE);
                                        btnAskForLeave.setVisibility(View.GONE);
                                        btnCancelAskLeave.setVisibility(View.VISIBLE);
                                    } else {  // 其他
                                        btnSign.setVisibility(View.VISIBLE);
                                        btnAskForLeave.setVisibility(View.VISIBLE);
                                        btnCancelSign.setVisibility(View.GONE);
                                        btnCancelAskLeave.setVisibility(View.GONE);
                                    }
                                }

                            }


                        }
                        // These listeners are reattached on every 1075 reply. Both cancel buttons
                        // call the same request, which reverts either kind of response.
                        btnCancelSign.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                httpRequestCancel();
                            }
                        });
                        btnCancelAskLeave.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                httpRequestCancel();
                            }
                        });
                        btnSign.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                httpRequestSignMatch();
                            }
                        });
                        btnAskForLeave.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                httpRequestAskForLeave();
                            }
                        });
                        // Roles "3" and "4" count as leaders and get the attendance confirmation
                        // button. Its screen returns through Request_CODE_Attendance, which
                        // triggers a detail reload.
                        if (isLeader(role)) {  // 如果是队长
                            btnAttendance.setVisibility(View.VISIBLE);
                        } else {
                            btnAttendance.setVisibility(View.GONE);
                        }
                        btnAttendance.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(MatchDetailActivity.this, EnsureAttendaceActivity.class);
                                intent.putExtra("matchId", mMatchId);
                                intent.putExtra("teamId", mTeamId);
                                intent.putExtra("type", "attendance");
                                startActivityForResult(intent, Request_CODE_Attendance);
                            }
                        });
                        // The line-up button is offered only to leaders, and only for a league
                        // match that has not started. It opens the same screen in "first_line"
                        // mode and passes the match form.
                        if (!isLeader(role)) {
                            btnFirstLine.setVisibility(View.GONE);
                        } else {
                            if (isLeagueMatch() && !isMatchStart()) {  // 如果是联赛，而且没开始
                                btnFirstLine.setVisibility(View.VISIBLE);
                            } else {
                                btnFirstLine.setVisibility(View.GONE);//如果是其他比赛

                            }
                        }
                        btnFirstLine.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(MatchDetailActivity.this, EnsureAttendaceActivity.class);
                                intent.putExtra("matchId", mMatchId);
                                intent.putExtra("teamId", mTeamId);
                                intent.putExtra("type", "first_line");
                                intent.putExtra("form",mMatchForm);
                                startActivity(intent);
                            }
                        });
                        // Leaders get score entry for matches that are neither activities nor
                        // leagues. The screen is prefilled with both teams and the current score
                        // joined as "home-visit", for example "2-1".
                        if (isLeader(role) && !isParty() && !isLeagueMatch()) {     // 非活动，非联赛，是队长才显示记录比分
                            btnRecordScore.setVisibility(View.VISIBLE);
                        } else {
                            btnRecordScore.setVisibility(View.GONE);
                        }
                        btnRecordScore.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {  // 跳转到记录比赛结果页面
                                Intent intent = new Intent(MatchDetailActivity.this, InputMatchResultActivity.class);
                                intent.putExtra("teamId", mTeamId);
                                intent.putExtra("matchId", mMatchId);
                                intent.putExtra("hostCloth", mHomeTeam.getUniformIcon());
                                intent.putExtra("hostIcon", mHomeTeam.getTeamIcon());
                                intent.putExtra("hostName", mHomeTeam.getTeamName());

                                intent.putExtra("visitorCloth", mVisitTeam.getUniformIcon());
                                intent.putExtra("visitorIcon", mVisitTeam.getTeamIcon());
                                intent.putExtra("visitorName", mVisitTeam.getTeamName());
                                intent.putExtra("time", mMatchinfo.getMatchDate());
                                intent.putExtra("result", mMatchinfo.getHtScore() + "-" + mMatchinfo.getVtScore());
                                startActivityForResult(intent, REQUEST_CODE_RECORD_SCORE);
                            }
                        });
                    }
                    break;
                }
                // Sign-up succeeded. The buttons switch to cancel-sign locally, and only the
                // user's own side is reloaded, chosen by comparing mTeamId with the home team id.
                case 1076: { // 报名
                    BaseBean baseBean = (BaseBean) parsedGSON;
                    if (!Tools.isReturnSuccess(baseBean)) {
                        Tools.toast(MatchDetailActivity.this, baseBean.getRetMsg());
                    } else {
                        Tools.toast(MatchDetailActivity.this, "报名成功");
                        btnSign.setVisibility(View.GONE);
                        btnAskForLeave.setVisibility(View.GONE);
                        btnCancelSign.setVisibility(View.VISIBLE);
                        btnCancelAskLeave.setVisibility(View.GONE);
                        if (isUserHostTeam())
                            httpRequestTeamAttendance("host");
                        else
                            httpRequestTeamAttendance("visit");
                    }
                }
                break;
                // Cancel succeeded. Sign and leave are offered again, and the user's side of the
                // attendance is reloaded.
                case 1077: { // 取消报名
                    BaseBean baseBean = (BaseBean) parsedGSON;
                    if (!Tools.isReturnSuccess(baseBean)) {
                        Tools.toast(MatchDetailActivity.this, baseBean.getRetMsg());
                    } else {
                        Tools.toast(MatchDetailActivity.this, "取消成功");
                        btnCancelSign.setVisibility(View.GONE);
                        btnCancelAskLeave.setVisibility(View.GONE);
                        btnSign.setVisibility(View.VISIBLE);
                        btnAskForLeave.setVisibility(View.VISIBLE);
                        if (isUserHostTeam())
                            httpRequestTeamAttendance("host");
                        else
                            httpRequestTeamAttendance("visit");
                    }
                }
                break;
                // Leave succeeded. Cancel-leave is shown and the user's side is reloaded.
                case 1078: { // 请假
                    BaseBean baseBean = (BaseBean) parsedGSON;
                    if (!Tools.isReturnSuccess(baseBean)) {
                        Tools.toast(MatchDetailActivity.this, baseBean.getRetMsg());
                    } else {
                        Tools.toast(MatchDetailActivity.this, "请假成功");
                        btnSign.setVisibility(View.GONE);
                        btnAskForLeave.setVisibility(View.GONE);
                        btnCancelAskLeave.setVisibility(View.VISIBLE);
                        if (isUserHostTeam())
                            httpRequestTeamAttendance("host");
                        else
                            httpRequestTeamAttendance("visit");
                    }
                }
                break;
                // Accepting the challenge succeeded. Only the signed-up team list is reloaded, not
                // the whole detail.
                case 1079: {  // 处理队伍应战
                    BaseBean baseBean = (BaseBean) parsedGSON;
                    if (!Tools.isReturnSuccess(baseBean)) {
                        Tools.toast(MatchDetailActivity.this, baseBean.getRetMsg());
                    } else {
                        Tools.toast(MatchDetailActivity.this, "报名挑战赛成功");
                        httpRequestHassignTeams();
                    }
                }
                break;
                default:
                    break;
            }
        }
    }

    /**
     * Posts the reason to the activity-removal endpoint with its own callback. On success it
     * returns RESULT_FIRST_USER + 2 to the caller and finishes. A null parsed reply does nothing.
     */
    private void httpRequestCancelActivity(String reason) {
        Map<String, String> map = new HashMap<>();
        map.put("csrfmiddlewaretoken", Tools.getToken(MatchDetailActivity.this));
        map.put("matchId", mMatchId);
        map.put("reason", reason);
        new GsonRequestManager(new GsonRequestManager.GsonRequestInterface() {
            @Override
            public <T> void successResponse(T parsedGSON, int tag) {
                if (parsedGSON != null) {
                    BaseBean baseBean = (BaseBean) parsedGSON;
                    if (Tools.isReturnSuccess(baseBean)) {
                        Tools.toastShort(MatchDetailActivity.this, "活动取消成功");
                        setResult(RESULT_FIRST_USER + 2);
                        finish();
                    } else {
                        Tools.toastShort(MatchDetailActivity.this, baseBean.getRetMsg());
                    }
                }
            }

            @Override
            public void errorResonse(String retmeg, int tag) {
                Tools.toastShort(MatchDetailActivity.this, "网络或服务器错误");
            }
        }).post(Constants.Urls.DEL_PARTY, map, 1919, BaseBean.class);    // 取消活动的请求
    }

    /**
     * Posts the reason to the match cancel endpoint. On success it returns RESULT_FIRST_USER + 1,
     * which differs from the activity-cancel result, and closes the screen.
     */
    private void httpRequestCancelMatch(String reason) {
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("reason", reason);
        paramsMap.put("matchId", mMatchId);
        paramsMap.put("csrfmiddlewaretoken", Tools.getToken(this));
        GsonRequestManager gsonRequestManager = new GsonRequestManager(new GsonRequestManager.GsonRequestInterface() {
            @Override
            public <T> void successResponse(T parsedGSON, int tag) {
                BaseBean baseBean = (BaseBean) parsedGSON;
                if (!Tools.isReturnSuccess(baseBean)) {
                    Tools.toast(MatchDetailActivity.this, baseBean.getRetMsg());
                } else {
                    Tools.toast(MatchDetailActivity.this, "取消比赛成功！");
                    setResult(RESULT_FIRST_USER + 1);
                    finish();
                }
            }

            @Override
            public void errorResonse(String retmeg, int tag) {
                Tools.toast(MatchDetailActivity.this, "网络或服务器错误，请稍后再试");
            }
        });

        gsonRequestManager.post(Constants.Urls.CancelMatch, paramsMap, 1107, BaseBean.class);

    }

    /**
     * Loads the user's teams with a loading indicator that both callbacks stop. Own teams and
     * deputy teams are merged and the home team is dropped. The remaining teams are shown in a
     * picker; choosing one sends the accept request for that team.
     */
    private void httpRequestMyCreatedTeams() {  // 应战：请求用户能够应战的球队

        startLoading("正在请求您的球队信息...");
        GsonRequestManager gsonRequestManager = new GsonRequestManager(new GsonRequestManager.GsonRequestInterface() {
            @Override
            public <T> void successResponse(T parsedGSON, int tag) {
                stopLoading();
                if (parsedGSON == null) {
                    Tools.toast(MatchDetailActivity.this, "请求球队列表失败");
                } else {
                    MyTeamListBean myTeamListBean = (MyTeamListBean) parsedGSON;
                    if (!Tools.isReturnSuccess(myTeamListBean)) {
                        Tools.toast(MatchDetailActivity.this, myTeamListBean.getRetMsg());
                    } else {
                        MyTeams myTeams = myTeamListBean.getData();
                        List<MyTeam> managerTeams = myTeams.getDeputy_team();
                        List<MyTeam> ownTeams = myTeams.getOwn_team();
                        final List<MyTeam> mDataMyTeams = new ArrayList<>();
                        // Own teams come first, so the picker lists them before deputy teams.
                        mDataMyTeams.addAll(ownTeams);
                        mDataMyTeams.addAll(managerTeams);
                        if (mDataMyTeams.size() == 0) {
                            Tools.toast(MatchDetailActivity.this, "您没有能够应战的球队");
                        } else {
                            // Walks backwards so that removing by index does not shift entries not
                            // yet visited. For example, [home, B, home] ends as [B].
                            for (int i = mDataMyTeams.size() - 1; i >= 0; i--) {
                                MyTeam myTeam = mDataMyTeams.get(i);
                                if (mHomeTeam.getTeamId().equals(myTeam.getTeamId()))
                                    mDataMyTeams.remove(i);
                            }
                            // Checked again because the user's only team may be the home team
                            // itself, which leaves nothing to offer.
                            if (mDataMyTeams.size() == 0) {
                                Tools.toast(MatchDetailActivity.this, "您没有能够应战的球队");
                            } else {
                                leaderTeamsSelectDialog = new LeaderTeamsSelectDialog(MatchDetailActivity.this, mDataMyTeams, new AdapterView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                        // The position refers to mDataMyTeams, the same filtered
                                        // list the dialog was given.
                                        MyTeam myTeam = mDataMyTeams.get(position);
                                        httpRequestResponseBattle(myTeam.getTeamId());
                                        leaderTeamsSelectDialog.dismiss();
                                    }
                                });

                                leaderTeamsSelectDialog.show();
                            }
                        }
                    }

                }
            }

            @Override
            public void errorResonse(String retmeg, int tag) {
                stopLoading();
                Tools.toast(MatchDetailActivity.this, "网络或服务器错误，无法选择球队");
            }
        });
        List<String> listParams = new ArrayList<>();
        listParams.add(Tools.getUserId(MatchDetailActivity.this));
        // The user id is passed as a path parameter. The private callback ignores the tag.
        gsonRequestManager.get(Constants.Urls.getMyCreatedteam, listParams, null, 1988, MyTeamListBean.class);
    }

    /**
     * Sent through the shared manager, so case 1079 handles the reply and reloads the signed-up
     * teams.
     */
    private void httpRequestResponseBattle(String teamId) {
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("matchId", mMatchId);
        paramsMap.put("teamId", teamId);
        paramsMap.put("csrfmiddlewaretoken", Tools.getToken(MatchDetailActivity.this));
        mManager.post(Constants.Urls.responseBattle, paramsMap, 1079, BaseBean.class);
    }

    /**
     * Posts a leave request for the user's player id in mTeamId. The reply is handled as tag 1078.
     */
    private void httpRequestAskForLeave() {
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("matchId", mMatchId);
        paramsMap.put("teamId", mTeamId);
        paramsMap.put("playerId", Tools.getPlayerId(this));
        paramsMap.put("csrfmiddlewaretoken", Tools.getToken(this));
        mManager.post(Constants.Urls.askForLeaveMatch, paramsMap, 1078, BaseBean.class);
    }

    /**
     * One endpoint serves both cancel buttons, whether the user had signed up or asked for leave.
     * The reply is handled as tag 1077.
     */
    private void httpRequestCancel() {
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("matchId", mMatchId);
        paramsMap.put("teamId", mTeamId);
        paramsMap.put("playerId", Tools.getPlayerId(this));
        paramsMap.put("csrfmiddlewaretoken", Tools.getToken(this));
        mManager.post(Constants.Urls.cancelSignUpMatch, paramsMap, 1077, BaseBean.class);
    }

    /**
     * Uses the same codes ("0" or "1") that the attendance handlers count as signed before the
     * match ends.
     */
    private boolean hasSign(String status) {
        return "0".equals(status) || "1".equals(status);
    }

    private boolean hasAskForLeave(String status) {
        return "2".equals(status);
    }

    /**
     * Posts a sign-up for the user's player id in mTeamId. The reply is handled as tag 1076.
     */
    private void httpRequestSignMatch() {
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("matchId", mMatchId);
        paramsMap.put("teamId", mTeamId);
        paramsMap.put("playerId", Tools.getPlayerId(this));
        paramsMap.put("csrfmiddlewaretoken", Tools.getToken(this));
        mManager.post(Constants.Urls.signUpMatch, paramsMap, 1076, BaseBean.class);
    }


    /**
     * 是否是创建人
     */
    private boolean isCreater() {
        // True only when the home team's owner list contains the current user id. A null or empty
        // list returns false. mHomeTeam must already be loaded.
        List<String> homeTeamOwners = mHomeTeam.getTeamOwner();
        if (homeTeamOwners == null || homeTeamOwners.size() == 0) return false;
        return homeTeamOwners.contains(Tools.getUserId(this));
    }


    /**
     * Role codes "3" and "4" unlock the attendance, line-up and score buttons.
     */
    private boolean isLeader(String role) {
        return "3".equals(role) || "4".equals(role);
    }

    private boolean isPlayer(String role) {
        return "7".equals(role) || "8".equals(role);
    }

    /**
     * Role code "9" hides the operations bar in the 1075 handler.
     */
    private boolean isLaLaDui(String role) {
        return "9".equals(role);
    }

    /**
     * Sends the team and match ids as query parameters. The reply (tag 1075) drives the per-user
     * buttons.
     */
    private void httpRequestUserMatchStatus() {
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("teamId", mTeamId);
        paramsMap.put("matchId", mMatchId);
        mManager.get(Constants.Urls.getAttendanceStatus, null, paramsMap, 1075, StatusBean.class);
    }

    /**
     * Type code "4" switches the screen into activity mode throughout the detail handler and the
     * share text.
     */
    private boolean isParty() {
        return "4".equals(mMatchType);

    }

    /**
     * Asks for the home team's history, not this match's. The reply is handled as tag 1073.
     */
    private void httpRequestMatchHistories() {
        List<String> listParams = new ArrayList<>();
        listParams.add(mHomeTeam.getTeamId());
        mManager.get(Constants.Urls.challengeMatchHistory, listParams, null, 1073, ScheduleListBean.class);
    }


    /**
     * 初始化队伍历史列表。
     */
    private void initTeamHistoryListView() {
        mDataHistory = new ArrayList<>();
        mAdapterHistory = new MatchHistoryAdapter(this, mDataHistory);
        lvHistory.setAdapter(mAdapterHistory);
    }

    /**
     * 初始化已报名球队
     */
    private void initHasSignTeamsListView() {
        // The adapter also gets the home owner list and the match id. When it reports a chosen
        // challenger, the detail is reloaded so the status change repaints the page.
        mDataTeamHassign = new ArrayList<>();
        mAdapterTeamList = new TeamsListAdapter(this, mDataTeamHassign);
        mAdapterTeamList.setTeamOwner(mHomeTeam.getTeamOwner());
        mAdapterTeamList.setOnChallengerSelected(new TeamsListAdapter.OnChallengerSelected() {
            @Override
            public void onChallengerSelected() {
                getMatchInfo();
            }
        });
        mAdapterTeamList.setMatchId(mMatchId);
        lvHasSign.setAdapter(mAdapterTeamList);
    }

    /**
     * The reply, tag 1072, refills mDataTeamHassign, which initHasSignTeamsListView must have
     * created.
     */
    private void httpRequestHassignTeams() {
        List<String> listParams = new ArrayList<>();
        listParams.add(mMatchId);
        mManager.get(Constants.Urls.challengeMatchHasSignTeams, listParams, null, 1072, TeamListBean.class);
    }

    /**
     * Type "2" with status "3" is the open-challenge case. Status "3" also counts as not started
     * in isMatchStart.
     */
    private boolean isChallengeMatchWithNoVisitor() {
        return "2".equals(mMatchType) && "3".equals(mStatus);
    }

    private boolean isChallengeMatchWithVisitor() {
        return "2".equals(mMatchType) && "4".equals(mStatus);
    }

    /**
     * 是否是联赛（类型为 0 或 1）
     */
    private boolean isLeagueMatch() {
        // Type codes "0" and "1" both count as league.
        return "0".equals(mMatchType) || "1".equals(mMatchType);
    }

    /**
     * 是否是友谊赛
     */
    private boolean isFriendMatch() {
        // Type code "3" gates the friendly-match cancel button.
        return "3".equals(mMatchType);
    }

    /**
     * 初始化比赛结果
     */
    private void initResultInfoListView() {

        mDataEvent = new ArrayList<>();
        mAdapterEvent = new MatchEventAdapter(MatchDetailActivity.this, mDataEvent, mHomeTeam.getTeamId());
        listViewEvent.setAdapter(mAdapterEvent);
        btnExpand.setVisibility(View.GONE);
        btnExpand.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAdapterEvent.setIsMatchEventsExpandes(!mAdapterEvent.isMatchEventsExpandes());
                if (mAdapterEvent.isMatchEventsExpandes()) {
                    btnExpand.setText("收起");
                } else {
                    btnExpand.setText("展开");
                }
            }
        });

    }

    /**
     * The match id is the only path parameter. The reply is handled as tag 1067.
     */
    private void httpRequestMatchResultInfos() {
        List<String> listParams = new ArrayList<>();
        listParams.add(mMatchId);
        mManager.get(Constants.Urls.matchResultInfos, listParams, null, 1067, MatchEventBean.class);
    }


    /**
     * @return true 是 已经开始的，false 未开始
     * 状态不是 0 和 3 即视为已开始。
     */
    private boolean isMatchStart() {
        // For example, "0" or "3" gives false, while "1" or "2" gives true. Because "2" is also
        // the over code, an over match always counts as started.
        return !"0".equals(mStatus) && !"3".equals(mStatus);
    }

    /**
     * @return 比赛是否是已完赛
     */
    private boolean isMatchOver() {
        // Only status "2" counts as over. It switches both attendance handlers to attended/absent
        // counting.
        return "2".equals(mStatus);
    }

    /**
     * 判断用户是否是主队
     */
    private boolean isUserHostTeam() {
        // With a null or different mTeamId this returns false, so the visiting side is reloaded.
        // mHomeTeam must be loaded.
        String homeTeamId = mHomeTeam.getTeamId();
        return homeTeamId.equals(mTeamId);
    }

    /**
     * 获取报名球队列表
     */
    private void getSignUpTeams() {
        List<String> paramList = new ArrayList<>();
        paramList.add(mMatchId);
        mManager.get(Constants.Urls.GET_SIGNUP_TEAMS, paramList, null, 1951, SignUpTeamsBean.class);
    }

    private void getHistoryMatch() {
        List<String> paramList = new ArrayList<>();
        paramList.add(mMatchId);
        mManager.get(Constants.Urls.GET_SIGNUP_TEAMS, paramList, null, 1951, SignUpTeamsBean.class);
    }


    @Override
    public void errorResonse(String retmeg, int tag) {
        swipeRefreshLayout.setRefreshing(false);
        Tools.toast(MatchDetailActivity.this, "获取数据失败");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CODE_RECORD_SCORE:
                if (resultCode == RESULT_OK) {
                    getMatchInfo();
                }
                break;
            case Request_CODE_Attendance:
                getMatchInfo();
                break;
            case 26:
                // Only a RESULT_OK return carries the extras. The address is posted only after the
                // user confirms it in the dialog.
                if(resultCode==RESULT_OK){
                    final String city = data.getStringExtra("city");
                    final String address = data.getStringExtra("address");
                    final ConfirmDialog confirmDialog = new ConfirmDialog(this,"您确定要将地址修改为："+address);
                    confirmDialog.setOnOkClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            httpRequestEditMatchAddress(city,address);
                            confirmDialog.dismiss();

                        }
                    });
                    confirmDialog.show();
                }
                break;
            default:
                break;
        }
    }


}
