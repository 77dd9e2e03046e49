/*
 * Collects the details of a new match (time, place, contact, fee, format, description and an
 * optional opponent) and posts them to the create-match URL. The home team comes from the
 * "teamId"/"teamName" intent extras; when no id is given, the user's teams are fetched and the
 * first is preselected, with a picker dialog when there are several. Sub-screens started with
 * request codes 26, 27, 28 and 41 hand their values back through onActivityResult into views and
 * fields. onCreateMatch reads those back once isContentCorrect passes, and the reply, tagged 1070,
 * is handled in successResponse, which finishes the screen on success.
 */
package com.solletra.imatch.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solletra.framworks.http.bean.BaseBean;
import com.solletra.framworks.http.bean.MyTeam;
import com.solletra.framworks.http.bean.MyTeamListBean;
import com.solletra.framworks.http.bean.MyTeams;
import com.solletra.framworks.http.volley.gsonvolley.GsonRequestManager;
import com.solletra.imatch.R;
import com.solletra.imatch.constant.Constants;
import com.solletra.imatch.dialog.EditCoastDialog;
import com.solletra.imatch.dialog.LeaderTeamsSelectDialog;
import com.solletra.imatch.dialog.LeagueFormatSelectDialog;
import com.solletra.imatch.util.Tools;
import com.solletra.imatch.widget.timepickerview.TimePickerView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * Description:创建比赛界面
 */
public class CreateMatchActivity extends BaseActivity implements GsonRequestManager.GsonRequestInterface {

    /**
     * Uses this activity as its callback, so only the create request (tag 1070) lands in
     * successResponse here; the team-list request uses its own manager and anonymous callback, so
     * its tag 1988 never reaches this switch.
     */
    private GsonRequestManager mGsonManager;
    private TextView mCreate;
    private EditText mOpponent;
    private ImageView ivAddTeam;
    private TextView mTime;
    private TextView mAddress;
    private TextView mContract;
    private TextView mCoast;
    private TextView mType;
    private TextView mInfo;
    /**
     * Filled only by a successful location result (request 26) and sent as matchCity and address;
     * both stay null until then.
     */
    private String mCityContent;
    private String mAddressContent;
    private Calendar calendar;
    /**
     * Built on the first tap of the time row and kept, so later taps reopen the same picker.
     */
    private TimePickerView timePickerView;
    private LinearLayout llMyTeam;


    /**
     * Home team id sent as homeTeam and passed to the opponent search as hostTeamId; set from the
     * intent extra, from the fetched team list, or from the team dialog.
     */
    private String mTeamId;
    private String mTeamName;

    private TextView tvMyTeam;
    /**
     * Own teams followed by deputy teams; dialog positions index straight into this list.
     */
    private List<MyTeam> mDataMyTeams;
    private LeaderTeamsSelectDialog leaderTeamsSelectDialog;

    private ImageView ivMyTeam;
    private ImageView mClear;
    /**
     * Empty means no opponent was picked from search; a non-empty id is sent as visitingTeam and
     * changes the success message. The cancel button and a request-25 result reset it to empty.
     */
    private String mVisiteTeamId = "";

    /**
     * Shown in place of mOpponent after a team is picked from search (request 41); the cancel icon
     * swaps them back.
     */
    private RelativeLayout mTeamSelectLayout;
    private ImageView mTeamSelectCancel;
    private TextView mTeamSelectName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_match);

        mGsonManager = new GsonRequestManager(this);

        // initView must run first because initMyTeams writes to tvMyTeam and ivMyTeam, which are
        // only looked up there.
        initView();
        initMyTeams();
        initCalendar();
    }


    private void initCalendar() {
        calendar = Calendar.getInstance();
    }

    /**
     * 初始化组件
     */
    private void initView() {
        mCreate = (TextView) findViewById(R.id.title_create);
        mCreate.setVisibility(View.VISIBLE);
        mOpponent = (EditText) findViewById(R.id.challenge_opponent);
        ivAddTeam = (ImageView) findViewById(R.id.add_team);
        mTime = (TextView) findViewById(R.id.challenge_begintime);
        mAddress = (TextView) findViewById(R.id.challenge_address);
        mContract = (TextView) findViewById(R.id.challenge_contract);
        // The contact field starts as the stored user phone and can be replaced through the
        // contact screen (request 27).
        mContract.setText(Tools.getUserPhone(this));

        mCoast = (TextView) findViewById(R.id.challenge_coast);
        mType = (TextView) findViewById(R.id.challenge_type);
        mInfo = (TextView) findViewById(R.id.challenge_info);

        //初始化我的球队
        llMyTeam = (LinearLayout) findViewById(R.id.llMyTeam);
        tvMyTeam = (TextView) findViewById(R.id.tvMyTeam);
        ivMyTeam = (ImageView) findViewById(R.id.ivMyTeam);


        tvTitle = (TextView) findViewById(R.id.tvTitle);
        tvTitle.setText("创建比赛");
        ivBack = (ImageView) findViewById(R.id.ivBack);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mClear = (ImageView) findViewById(R.id.clear);
        mClear.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Clears the typed opponent and hides the icon again.
                mOpponent.setText("");
                mClear.setVisibility(View.GONE);
            }
        });
        mOpponent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Typing only ever shows the clear icon; it is hidden again only by its own click.
                if (s.length() > 0) {
                    mClear.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        // 选择对手球队显示布局
        mTeamSelectLayout = (RelativeLayout) findViewById(R.id.team_select_layout);
        mTeamSelectCancel = (ImageView) findViewById(R.id.cancel);
        mTeamSelectName = (TextView) findViewById(R.id.team_name);
        // 取消选择对手球队
        mTeamSelectCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Restores manual entry and empties both the name and the id, so a submit right
                // after sends no opponent at all.
                mTeamSelectLayout.setVisibility(View.GONE);
                mTeamSelectName.setText("");
                mOpponent.setVisibility(View.VISIBLE);
                mOpponent.setText("");
                mVisiteTeamId = "";
            }
        });
        mCreate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without a login, the user is sent to the login screen and nothing is submitted;
                // after coming back they have to tap create again.
                if (!Tools.isLogining(CreateMatchActivity.this)) {
                    Tools.toastShort(CreateMatchActivity.this, "您还没有登录，请先登录");
                    Intent intent = new Intent(CreateMatchActivity.this, LoginActivity.class);
                    startActivity(intent);
                } else {
                    onCreateMatch();
                }
            }
        });

        ivAddTeam.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(CreateMatchActivity.this, SearchTeamActivity.class);
                // The search screen returns its pick under request 41 with "teamId" and "teamName"
                // extras.
                intent.putExtra("type", 1);
                intent.putExtra("hostTeamId", mTeamId);
                startActivityForResult(intent, 41);
            }
        });

        mContract.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(CreateMatchActivity.this, WriteContactActivity.class);
                intent.putExtra("title", "联系方式");
                CreateMatchActivity.this.startActivityForResult(intent, 27);
            }
        });

        mTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hides the keyboard first so it does not cover the picker.
                Tools.hideSoftInput(CreateMatchActivity.this, mOpponent);
                if (timePickerView == null) {
                    timePickerView = TimePickerView.getInstanceDateTime(CreateMatchActivity.this,
                            new TimePickerView.OnTimeSelectListener() {
                                @Override
                                public void onTimeSelect(Date date) {
                                    // The formatted text is what gets sent as matchDate, so this
                                    // pattern sets the date format the server receives.
                                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                                    mTime.setText(simpleDateFormat.format(date));
                                }
                            }
                    );
                }
                timePickerView.show();
            }
        });
        mAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(CreateMatchActivity.this, WriteLocationActivity.class);
                CreateMatchActivity.this.startActivityForResult(intent, 26);
            }
        });
        mType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is handed the mType view; its text must be non-empty to pass
                // validation and is sent as matchForm.
                LeagueFormatSelectDialog leagueFormatSelectDialog = new LeagueFormatSelectDialog(CreateMatchActivity.this, mType);
                leagueFormatSelectDialog.show();
            }
        });
        mCoast.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is handed the mCoast view; an empty fee is sent as "0" when the form
                // is submitted.
                EditCoastDialog dialog = new EditCoastDialog(CreateMatchActivity.this, "请输入AA费用", mCoast);
                dialog.show();
            }
        });
        mInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(CreateMatchActivity.this, WriteIntroductionActivity.class);
                intent.putExtra("title", "比赛说明");
                // The current description is passed as "content" so the editor opens with it; the
                // edited text comes back under request 28.
                intent.putExtra("content", mInfo.getText().toString());
                CreateMatchActivity.this.startActivityForResult(intent, 28);
            }
        });
    }

    /**
     * 点击 创建比赛按钮
     */
    private void onCreateMatch() {
        // Nothing is sent unless validation passes; the user then sees a single toast naming the
        // missing field.
        if (isContentCorrect()) {
            HashMap<String, String> parm = new HashMap<>();

            parm.put("homeTeam", mTeamId);
            String fee = mCoast.getText().toString();
            // For example, an untouched fee field sends matchFee=0, while "50" is sent as "50".
            if (TextUtils.isEmpty(fee)) {
                fee = "0";
            }
            parm.put("matchFee", fee);
            parm.put("matchDate", mTime.getText().toString());
            parm.put("matchCity", mCityContent);
            parm.put("address", mAddressContent);
            parm.put("matchDetail", mInfo.getText().toString());
            parm.put("contact", mContract.getText().toString());
            // A name taken from the search screen shows in the team row, with the input hidden.
            String visitteamName = (mOpponent.getVisibility() == View.VISIBLE ? mOpponent : mTeamSelectName)
                    .getText().toString();
            // 选中的对手球队优先，否则使用手动输入的对手名称
            if (!TextUtils.isEmpty(mVisiteTeamId)) {
                // Only one opponent key is sent. For example, a team picked from search sends its
                // id as visitingTeam. After cancelling and typing "Lions", the request sends
                // visitingTeamName=Lions. If both are empty, neither key is present.
                parm.put("visitingTeam", mVisiteTeamId);
            } else if (!TextUtils.isEmpty(visitteamName)) {
                parm.put("visitingTeamName", visitteamName);
            }
            // The stored token goes along with the form fields as csrfmiddlewaretoken.
            parm.put("csrfmiddlewaretoken", Tools.getToken(this));
            parm.put("matchForm", mType.getText().toString());
            // Tag 1070 routes the reply to the matching case in successResponse, parsed as
            // BaseBean.
            mGsonManager.post(Constants.Urls.createMatch, parm, 1070, BaseBean.class);
        }
    }

    private boolean isContentCorrect() {
        // Checks the fields in a fixed order and stops at the first empty one. For example, with
        // time and address both empty, only the time toast appears. Fee, description and opponent
        // are optional.
        boolean right = false;
        if (TextUtils.isEmpty(mTime.getText().toString())) {
            Tools.toast(this, "请填写比赛时间");
        } else if (TextUtils.isEmpty(mAddress.getText().toString())) {
            Tools.toast(this, "请填写比赛地点");
        } else if (TextUtils.isEmpty(mContract.getText().toString())) {
            Tools.toast(this, "请填写联系方式");
        } else if (TextUtils.isEmpty(mType.getText().toString())) {
            Tools.toast(this, "请选择赛制");
        } else {
            right = true;
        }
        return right;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each case reads data only when the result is RESULT_OK, so backing out of a sub-screen
        // leaves the earlier values in place.
        switch (requestCode) {
            case 25:
                if (resultCode == RESULT_OK) {
                    String teamName = data.getStringExtra("result");
                    // Request 25 puts a name into manual entry and drops any picked id, so the
                    // typed-name path is used on submit.
                    mVisiteTeamId = "";
                    mOpponent.setText(teamName);
                }
                break;
            case 26:
                if (resultCode == RESULT_OK) {
                    mCityContent = data.getStringExtra("city");
                    // City and address are kept apart for the request, but only the address is
                    // shown in the row.
                    mAddressContent = data.getStringExtra("address");
                    mAddress.setText(mAddressContent);
                }
                break;
            case 27:
                if (resultCode == RESULT_OK) {
                    String result = data.getStringExtra("contact");
                    mContract.setText(result);
                }
                break;
            case 28:
                if (resultCode == RESULT_OK) {
                    String result = data.getStringExtra("introduction");
                    mInfo.setText(result);
                }
                break;
            case 41:
                if (resultCode == RESULT_OK) {
                    String teamName = data.getStringExtra("teamName");
                    // The hidden mOpponent keeps its old text; the submit reads the shown
                    // mTeamSelectName instead because of the visibility check.
                    mVisiteTeamId = data.getStringExtra("teamId");
                    mTeamSelectLayout.setVisibility(View.VISIBLE);
                    mTeamSelectName.setText(teamName);
                    mOpponent.setVisibility(View.GONE);
                }
                break;
        }
    }


    @Override
    public <T> void successResponse(T parsedGSON, int tag) {
        // A null parse result is ignored without a message, and the screen stays open.
        if (parsedGSON == null) {
            return;
        }
        switch (tag) {
            case 1070:
                BaseBean baseBean = (BaseBean) parsedGSON;
                // On a server-side failure the server's message is shown and the form stays, so
                // the user can fix it and retry.
                if (!Tools.isReturnSuccess(baseBean)) {
                    Tools.toast(this, baseBean.getRetMsg());
                    return;
                }
                // The message depends on whether an opponent team id was sent, because in that
                // case the opponent still has to accept.
                if (TextUtils.isEmpty(mVisiteTeamId)) {
                    Tools.toast(this, "创建比赛成功");
                } else {
                    Tools.toast(this, "创建比赛成功，请等待对手的应战");
                }
                finish();
                break;
        }
    }

    @Override
    public void errorResonse(String retmeg, int tag) {
        // Any failed request shows the same generic toast; the form stays filled so it can be
        // resent.
        Tools.toast(this, "创建比赛失败");
    }


    /**
     * 初始化队伍界面信息
     */
    private void initMyTeams() {
        Intent intent = getIntent();
        if (intent != null) {
            mTeamId = intent.getStringExtra("teamId");
            mTeamName = intent.getStringExtra("teamName");

            // With a teamId extra the home team is fixed: the arrow is hidden and no picker
            // listener is attached to tvMyTeam.
            if (mTeamId == null) {
                httpRequestMyCreatedTeams();
            } else {
                tvMyTeam.setText(mTeamName);
                ivMyTeam.setVisibility(View.GONE);
            }
        }
    }

    //根据领队id获取自己所创建的球队
    private void httpRequestMyCreatedTeams() {
        // Both callbacks below call stopLoading before anything else, so the indicator closes on
        // success, failure and error alike.
        startLoading("正在请求您的球队信息...");
        // The list is created before the request so the click listener set later can use it.
        mDataMyTeams = new ArrayList<>();
        GsonRequestManager gsonRequestManager = new GsonRequestManager(
                new GsonRequestManager.GsonRequestInterface() {
                    @Override
                    public <T> void successResponse(T parsedGSON, int tag) {
                        stopLoading();
                        if (parsedGSON == null) {
                            Tools.toast(CreateMatchActivity.this, "请求球队列表失败");
                            return;
                        }
                        MyTeamListBean myTeamListBean = (MyTeamListBean) parsedGSON;
                        if (!Tools.isReturnSuccess(myTeamListBean)) {
                            Tools.toast(CreateMatchActivity.this, myTeamListBean.getRetMsg());
                            return;
                        }
                        MyTeams myTeams = myTeamListBean.getData();
                        // For example, two own teams and one deputy team give three entries, and
                        // index 0, the first own team, becomes the default.
                        List<MyTeam> managerTeams = myTeams.getDeputy_team();
                        List<MyTeam> ownTeams = myTeams.getOwn_team();
                        mDataMyTeams.clear();
                        mDataMyTeams.addAll(ownTeams);
                        mDataMyTeams.addAll(managerTeams);

                        // With no teams, only a toast is shown and mTeamId stays null.
                        if (mDataMyTeams.size() == 0) {
                            Tools.toast(CreateMatchActivity.this, "请求球队列表失败");
                        } else if (mDataMyTeams.size() == 1) {
                            MyTeam myTeam = mDataMyTeams.get(0);
                            mTeamId = myTeam.getTeamId();
                            mTeamName = myTeam.getTeamName();
                            tvMyTeam.setText(mTeamName);
                            ivMyTeam.setVisibility(View.GONE);

                        } else {
                            // With several teams, the first is preselected and the arrow shows
                            // that tapping the team name opens the picker.
                            MyTeam myTeam = mDataMyTeams.get(0);
                            mTeamId = myTeam.getTeamId();
                            mTeamName = myTeam.getTeamName();
                            tvMyTeam.setText(mTeamName);
                            ivMyTeam.setVisibility(View.VISIBLE);

                            tvMyTeam.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // A new dialog is built on each tap; the tapped position picks
                                    // from mDataMyTeams.
                                    leaderTeamsSelectDialog = new LeaderTeamsSelectDialog(CreateMatchActivity.this, mDataMyTeams, new AdapterView.OnItemClickListener() {
                                        @Override
                                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                            MyTeam myTeam = mDataMyTeams.get(position);
                                            mTeamId = myTeam.getTeamId();
                                            mTeamName = myTeam.getTeamName();
                                            tvMyTeam.setText(mTeamName);
                                            // The dialog field is read here so the dialog can be
                                            // closed after a choice.
                                            leaderTeamsSelectDialog.dismiss();
                                        }
                                    });
                                    leaderTeamsSelectDialog.show();
                                }
                            });

                        }
                    }

                    @Override
                    public void errorResonse(String retmeg, int tag) {
                        stopLoading();
                        Tools.toast(CreateMatchActivity.this, "网络或服务器错误，无法选择球队");
                    }
                }
        );
        List<String> listParams = new ArrayList<>();
        // The user id is the only entry in the parameter list; the reply is parsed as
        // MyTeamListBean under tag 1988.
        listParams.add(Tools.getUserId(this));
        gsonRequestManager.get(Constants.Urls.getMyCreatedteam, listParams, null, 1988, MyTeamListBean.class);
    }

}
