/*
 * Runs a form screen for creating a team activity and posting it to the server. onCreate must call
 * initViews before initMyTeams, because the team step writes into views that initViews looks up.
 * The home team comes from the launching intent or, failing that, from a fetched list of the
 * user's teams. The name, address and introduction come back from child screens through
 * onActivityResult, while the start time and fee are set in place by a picker and a dialog. All
 * values are kept in the m-prefixed fields until the confirm button runs collectInfo and then
 * submitInfos.
 */
package com.solletra.imatch.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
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
import com.solletra.imatch.util.Tools;
import com.solletra.imatch.widget.timepickerview.TimePickerView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Form screen whose m-prefixed fields hold the user's choices until they are validated and sent in
 * one POST.
 */
public class NewActivityActivity extends BaseActivity {
    private Context mContext;
    private Calendar calendar;
    private int curYear;
    private int curMonth;
    private int curDay;
    private int curHour;
    private int curMinute;

    private TextView tvTitleContent;
    private ImageView ivMyTeam;
    private Button btnOk;

    private RelativeLayout rlName, rlTeams, rlStartTime, rlAddress, rlFee, rlIntroduction;

    private TimePickerView timePickerView;
    private TextView tvStartTimeContent, tvAddressContent, tvFeeContent, tvIntroductionContent, tvMyTeamContent;
    /**
     * mFee and mIntroduce may still be null at submit time, so submitInfos sends "0" and "" in
     * their place; the other three are required by collectInfo.
     */
    private String mName, mStartTime, mAddress, mIntroduce, mFee;

    /**
     * Request codes that onActivityResult switches on to tell which child screen returned; they
     * only need to be distinct from one another.
     */
    private final int Request_Name = 0;
    private final int Request_Area = 1;
    private final int Request_Introduce = 3;

    /**
     * Teams returned by the server, with owned teams first; picker positions index straight into
     * this list.
     */
    private List<MyTeam> mDataMyTeams;
    private String mMyTeamId, mMyTeamName, mCity;
    private LeaderTeamsSelectDialog leaderTeamsSelectDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_activity);

        mContext = this;
        initCalendar();
        initViews();
        initBar();
        // Must run after initViews, since both branches of initMyTeams touch tvMyTeamContent and
        // ivMyTeam, which are null before then.
        initMyTeams();
    }

    /**
     * Uses the team passed in the intent when there is one; otherwise fetches the user's teams so
     * that one can be chosen. If neither produces an id, collectInfo later blocks submission.
     */
    private void initMyTeams() {
        Intent intent = getIntent();
        if(intent != null) {
            mMyTeamId = intent.getStringExtra("teamId");
            mMyTeamName = intent.getStringExtra("teamName");

            // Only a missing extra triggers the fetch; an empty-string id is shown as given and is
            // then rejected by collectInfo.
            if(mMyTeamId == null) {
                httpRequestMyCreatedTeams();
            }
            else {
                tvMyTeamContent.setText(mMyTeamName);
                // Hides the selector arrow because a team passed in by the caller is fixed and
                // rlTeams gets no click listener.
                ivMyTeam.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Sends a GET with the user id as the only list parameter and shows a loading indicator until
     * either callback stops it. On success, the first team is preselected, and the picker is
     * enabled only when more than one team comes back.
     */
    private void httpRequestMyCreatedTeams() {
        startLoading("正在请求您的球队信息...");
        mDataMyTeams = new ArrayList<MyTeam>();
        GsonRequestManager gsonRequestManager = new GsonRequestManager(new GsonRequestManager.GsonRequestInterface() {
            @Override
            public <T> void successResponse(T parsedGSON, int tag) {
                stopLoading();
                if (parsedGSON == null) {
                    Tools.toast(mContext, "请求球队列表失败");
                } else {
                    MyTeamListBean myTeamListBean = (MyTeamListBean) parsedGSON;
                    if (Tools.isReturnSuccess(myTeamListBean) == false) {
                        Tools.toast(mContext, myTeamListBean.getRetMsg());
                    } else {
                        MyTeams myTeams = myTeamListBean.getData();

                        List<MyTeam> managerTeams = myTeams.getDeputy_team();
                        List<MyTeam> ownTeams = myTeams.getOwn_team();
                        // Owned teams are appended before deputy teams, so index 0 prefers an
                        // owned team. For example, own [A] and deputy [B, C] give [A, B, C], with
                        // A preselected and the picker enabled.
                        mDataMyTeams.clear();
                        mDataMyTeams.addAll(ownTeams);
                        mDataMyTeams.addAll(managerTeams);
                        // An empty list leaves mMyTeamId null, so the confirm button later refuses
                        // to submit with a toast.
                        if (mDataMyTeams.size() == 0) {
                            Tools.toast(mContext, "请求球队列表失败");
                        } else {
                            if (mDataMyTeams.size() == 1) {
                                MyTeam myTeam = mDataMyTeams.get(0);
                                mMyTeamId = myTeam.getTeamId();
                                mMyTeamName = myTeam.getTeamName();
                                tvMyTeamContent.setText(mMyTeamName);
                                ivMyTeam.setVisibility(View.GONE);
                            } else {
                                MyTeam myTeam = mDataMyTeams.get(0);
                                mMyTeamId = myTeam.getTeamId();
                                mMyTeamName = myTeam.getTeamName();
                                tvMyTeamContent.setText(mMyTeamName);
                                ivMyTeam.setVisibility(View.VISIBLE);

                                // The listener is attached only in this multi-team branch, so with
                                // a single team tapping the row does nothing.
                                rlTeams.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Each tap builds a new dialog over the same mDataMyTeams,
                                        // so the position in onItemClick matches the index in that
                                        // list.
                                        leaderTeamsSelectDialog = new LeaderTeamsSelectDialog(mContext, mDataMyTeams, new AdapterView.OnItemClickListener() {
                                            @Override
                                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                                MyTeam myTeam = mDataMyTeams.get(position);
                                                mMyTeamId = myTeam.getTeamId();
                                                mMyTeamName = myTeam.getTeamName();

                                                tvMyTeamContent.setText(mMyTeamName);

                                                // Reads the field assigned just above, which is set
                                                // before show() and so before any item can be
                                                // clicked.
                                                leaderTeamsSelectDialog.dismiss();
                                            }
                                        });
                                        leaderTeamsSelectDialog.show();

                                    }
                                });
                            }
                        }
                    }

                }
            }

            @Override
            public void errorResonse(String retmeg, int tag) {
                stopLoading();
                Tools.toast(mContext, "网络或服务器错误，无法选择球队");
            }
        });
        List<String> listParams = new ArrayList<String>();
        listParams.add(Tools.getUserId(mContext));
        gsonRequestManager.get(Constants.Urls.getMyCreatedteam, listParams, null,
                1988, MyTeamListBean.class);
    }

    private void initBar() {
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        ivBack = (ImageView) findViewById(R.id.ivBack);

        tvTitle.setText("创建活动");
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        btnOk = (Button) findViewById(R.id.btnSelectFinish);
        btnOk.setVisibility(View.VISIBLE);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The network check comes first, so an offline user sees the network message
                // before any missing-field message.
                if (Tools.isNetworkUnavailable(mContext)) {
                    Tools.toast(mContext, getString(R.string.net_unavail));
                    return;
                }
                if (!collectInfo()) {
                    return;
                }

                submitInfos();
            }
        });
    }

    /**
     * Posts the collected fields, with the session token from Tools.getToken, as form parameters.
     * No loading indicator is shown. On a successful return code it toasts and closes the screen;
     * a failed code shows the server's message and keeps the form open for another try.
     */
    private void submitInfos() {

        GsonRequestManager gsonRequestManager = new GsonRequestManager(new GsonRequestManager.GsonRequestInterface() {
            @Override
            public <T> void successResponse(T parsedGSON, int tag) {

                if (parsedGSON == null) {
                    Tools.toast(mContext, "未知错误");
                } else {
                    BaseBean bean = (BaseBean) parsedGSON;
                    if (Tools.isReturnSuccess(bean) == false) {
                        Tools.toast(mContext, bean.getRetMsg());
                    } else {
                        Tools.toast(mContext, "创建活动成功，请到球队主页面查看");
                        finish();
                    }
                }
            }

            @Override
            public void errorResonse(String retmeg, int tag) {
                Tools.toast(mContext, "创建活动失败，请检查网络设置");
            }
        });

        Map<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("address", mAddress);
        paramsMap.put("csrfmiddlewaretoken", Tools.getToken(mContext));
        paramsMap.put("matchFee", TextUtils.isEmpty(mFee) ? "0" : mFee);
        paramsMap.put("matchDate", mStartTime);
        // The server takes the selected team id as the home team.
        paramsMap.put("homeTeam", mMyTeamId);
        paramsMap.put("matchTitle", mName);
        paramsMap.put("matchDetail", TextUtils.isEmpty(mIntroduce) ? "" : mIntroduce);
        gsonRequestManager.post(Constants.Urls.createActivity, paramsMap,
                1071, BaseBean.class);
    }

    /**
     * Checks the fields in a fixed order: team, name, start time, address. It stops at the first
     * empty one, so only one message is shown per tap. Fee and introduction are optional.
     */
    private boolean collectInfo() {
        if (TextUtils.isEmpty(mMyTeamId)) {
            Tools.toast(mContext, "获取您的球队列表失败，请退出页面重新进入再试");
            return false;
        }
        if (TextUtils.isEmpty(mName)) {
            Tools.toast(mContext, "请输入活动名称");
            return false;
        }
        if (TextUtils.isEmpty(mStartTime)) {
            Tools.toast(mContext, "请选择开始日期");
            return false;
        }
        if (TextUtils.isEmpty(mAddress)) {
            Tools.toast(mContext, "请输入活动地址");
            return false;
        }
        return true;
    }

    /**
     * Records the current date and time once, when the screen is created.
     */
    private void initCalendar() {
        calendar = Calendar.getInstance();
        curYear = calendar.get(Calendar.YEAR);
        curMonth = calendar.get(Calendar.MONTH);
        curDay = calendar.get(Calendar.DAY_OF_MONTH);
        curHour = calendar.get(Calendar.HOUR_OF_DAY);
        curMinute = calendar.get(Calendar.MINUTE);
    }

    private void initViews() {
        rlName = (RelativeLayout) findViewById(R.id.rlName);
        rlStartTime = (RelativeLayout) findViewById(R.id.rlStartTime);
        rlAddress = (RelativeLayout) findViewById(R.id.rlAddress);
        rlFee = (RelativeLayout) findViewById(R.id.rlFee);

        rlIntroduction = (RelativeLayout) findViewById(R.id.rlIntroduction);

        rlTeams = (RelativeLayout) findViewById(R.id.rlTeams);

        tvTitleContent = (TextView) findViewById(R.id.tvTitleContent);
        tvStartTimeContent = (TextView) findViewById(R.id.tvStartTimeContent);
        tvAddressContent = (TextView) findViewById(R.id.tvAddressContent);
        tvFeeContent = (TextView) findViewById(R.id.tvFeeContent);
        tvIntroductionContent = (TextView) findViewById(R.id.tvIntroductionContent);

        tvMyTeamContent = (TextView) findViewById(R.id.tvMyTeamContent);

        ivMyTeam = (ImageView) findViewById(R.id.ivMyTeam);
        // Opens the name editor prefilled with the current title text, if any, and hands it its
        // hint and title.
        rlName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, WriteLeagueNameActivity.class);
                String content = tvTitleContent.getText().toString();
                if (!TextUtils.isEmpty(content)) {
                    intent.putExtra("content", content);
                }
                intent.putExtra("hint", "请输入活动名称");
                intent.putExtra("title", "活动名称");
                startActivityForResult(intent, Request_Name);
            }
        });

        rlStartTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker is created lazily on the first tap and reused afterwards, so later
                // taps keep the same listener.
                if (timePickerView == null) {
                    timePickerView = TimePickerView.getInstanceDateTime(mContext, new TimePickerView.OnTimeSelectListener() {
                        @Override
                        public void onTimeSelect(Date date) {

                            // Formats the chosen time as "yyyy-MM-dd HH:mm", which is both
                            // displayed and sent as matchDate. A time that Tools.isBeforeThisTime
                            // rejects leaves the earlier choice in place.
                            SimpleDateFormat fommat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                            String strDate = fommat.format(date);
                            if (Tools.isBeforeThisTime(strDate)) {
                                Tools.toast(mContext, "请选择当前时间以后的时间");
                            } else {
                                tvStartTimeContent.setText(strDate);
                                mStartTime = strDate;
                            }

                        }
                    });
                }
                timePickerView.show();
            }
        });

        rlAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, WriteLocationActivity.class);
                startActivityForResult(intent, Request_Area);
            }
        });

        rlFee.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is also given tvFeeContent. Confirming with an empty fee toasts and
                // keeps the dialog open; a non-empty fee closes it and is stored for submission.
                final EditCoastDialog dialog = new EditCoastDialog(mContext, "请输入AA费用", tvFeeContent);
                dialog.setOnOkClick(new EditCoastDialog.OnOkClick() {
                    @Override
                    public void onOkClick(String fee) {
                        if (TextUtils.isEmpty(fee)) {
                            Tools.toast(mContext, "请输入费用");
                        } else {
                            dialog.dismiss();
                            tvFeeContent.setText(fee);
                            mFee = fee;
                        }
                    }
                });
                dialog.show();
            }
        });

        rlIntroduction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the name editor, the current introduction text is always passed, even
                // when it is empty.
                Intent intent = new Intent(mContext, WriteIntroductionActivity.class);
                intent.putExtra("title", "活动说明");
                intent.putExtra("hint", "还有什么话就在这儿说吧");
                intent.putExtra("content", tvIntroductionContent.getText().toString());

                startActivityForResult(intent, Request_Introduce);
            }
        });
    }

    /**
     * Routes each child screen's result by request code. Any result other than RESULT_OK, such as
     * backing out, leaves the field and its label unchanged, and data is read only in the OK case.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case Request_Name:
                if (resultCode == Activity.RESULT_OK) {
                    // The name editor returns its text under "result"; this text also feeds the
                    // prefill for the next edit.
                    mName = data.getStringExtra("result");
                    tvTitleContent.setText(mName);
                }
                break;
            case Request_Area:
                if (resultCode == Activity.RESULT_OK) {
                    // The location screen returns both a city and an address, but only the address
                    // is displayed and required by collectInfo.
                    mCity = data.getStringExtra("city");
                    mAddress = data.getStringExtra("address");
                    tvAddressContent.setText(mAddress);
                }
                break;
            case Request_Introduce:
                if (resultCode == Activity.RESULT_OK) {
                    // The introduction editor returns its text under "introduction"; it may be
                    // empty, and submitInfos sends "" if it is null.
                    mIntroduce = data.getStringExtra("introduction");
                    tvIntroductionContent.setText(mIntroduce);
                }
                break;
        }
    }
}
