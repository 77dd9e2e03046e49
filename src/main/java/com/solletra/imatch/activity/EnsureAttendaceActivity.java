/*
 * Lets the user pick players for one match in one of two modes chosen by the "type" extra: marking
 * attendance, or choosing starters up to the "form" count shown in the title. onCreate reads the
 * extras, builds the list, then fetches the match's applicants, and successResponse fills mDatas
 * and the shared CheckPlayerAdapter from that reply. Item clicks toggle each player's checked flag
 * and keep selectedNo in step. The finish button posts the checked apply ids to the attendance or
 * starter endpoint and closes the screen when the server reports success.
 */
package com.solletra.imatch.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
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
import com.solletra.imatch.util.Tools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EnsureAttendaceActivity extends BaseActivity implements GsonRequestManager.GsonRequestInterface{


    /** 确认出勤按钮 */
    private Button btnSelectFinish;



    /** listview 展示的球员详细信息 */
    private ListView lvPlayer;


    /** listview 展示的适配器 */
    private CheckPlayerAdapter mAdapter;

    /** 球员表 */
    private List<PlayerInMatch> mDatas;

    /** 网络请求管理 */
    private GsonRequestManager gsonRequestManager;


    /**
     * Team id from the launching intent; it is sent both with the player load request and with the
     * submit.
     */
    private String mTeamId;

    /**
     * Match id from the launching intent; it is the path segment of the load request and a
     * parameter of the submit.
     */
    private String mMatchId;

    /**
     * Mode switch: "attendance" selects attendance marking, any other value takes the starter path
     * for the title, the load and the submit, while the pick limit is applied only when the value
     * is "first_line".
     */
    private String mType;

    /** 首发人数 */
    private String mMatchForm;

    /** 已选中的首发队员数 */
    public int selectedNo = 0;


    /**
     * Order matters: mType and mMatchForm must be read before initBar builds the title, and
     * initListView must create mDatas and mAdapter before the request is sent, because the load
     * reply writes into both.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ensure_attendace);
        // 点击的项目队伍id
        Intent intent = getIntent();
        mTeamId = intent.getStringExtra("teamId");
        mMatchId = intent.getStringExtra("matchId");
        //activity根据类型判断是设置出勤还是设置首发
        mType = intent.getStringExtra("type");
        if("attendance".equals(mType)) {
            // 设置titlebar的文字
            initBar("考勤队员");
        } else {
            // 比赛的赛制
            mMatchForm = intent.getStringExtra("form");
            initBar("设置首发(" + selectedNo + "/" + mMatchForm + ")");
        }
        initViews();
        initListView();
        gsonRequestManager = new GsonRequestManager(this);

        httpRequestTeamAttendance();
    }

    /**
     * 初始化lisetview，给其填充数据和设置适配器
     */
    private void initListView(){
        mDatas = new ArrayList<>();
        mAdapter = new CheckPlayerAdapter(this,mDatas);
        lvPlayer.setAdapter(mAdapter);
        lvPlayer.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Unchecking always succeeds and lowers selectedNo; checking in "first_line" mode
                // is refused once selectedNo reaches the form count, e.g. with form "5" and five
                // starters picked, a sixth tap only shows a toast. In that mode mMatchForm must
                // hold an integer or parseInt throws.
                PlayerInMatch player = mDatas.get(position);
                if (player.isChecked()) {
                    player.setIsChecked(false);
                    selectedNo--;
                    if ("first_line".equals(mType)) {
                        refreshBar();
                    }
                } else {
                    if ("first_line".equals(mType)) {
                        if (selectedNo < Integer.parseInt(mMatchForm)) {
                            player.setIsChecked(true);
                            selectedNo++;
                            refreshBar();
                        } else {
                            Tools.toast(EnsureAttendaceActivity.this, "首发人数已经达到赛制要求");
                        }
                    } else {
                        player.setIsChecked(true);
                        selectedNo ++;
                    }
                }
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        lvPlayer = (ListView) findViewById(R.id.lvPlayer);
    }

    /**
     * 初始化titlebar
     */
    @Override
    public void initBar(String title) {
        super.initBar(title);
        // The finish button is made visible and wired here, so it is ready as soon as the title is
        // built; with no loaded players it only shows a toast instead of submitting.
        btnSelectFinish = (Button) findViewById(R.id.btnSelectFinish);
        btnSelectFinish.setVisibility(View.VISIBLE);
        btnSelectFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDatas == null || mDatas.size() == 0) {
                    Tools.toast(EnsureAttendaceActivity.this,"暂时没有球员报名");
                } else {
                    httpRequestEnsureAttendance();
                }
            }
        });
    }


    /**
     * 设置出勤
     */
    private void httpRequestEnsureAttendance() {
        startLoading("正在提交考勤信息");
        //设置参数
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("teamId", mTeamId);
        paramsMap.put("csrfmiddlewaretoken", Tools.getToken(this));
        paramsMap.put("matchId", mMatchId);

        // Joins the checked apply ids with a trailing comma, e.g. ids 12 and 40 give "12,40,";
        // when none are checked a single "," is sent, so the parameter is never empty.
        StringBuilder sb = new StringBuilder();
        for(PlayerInMatch player : mDatas) {
            if (player.isChecked()) {
                sb.append(player.getMatchApplyId());
                sb.append(",");
            }
        }
        if (sb.length() == 0) {
            sb.append(",");
        }
        paramsMap.put("matchApplyIdList", sb.toString());
        // 考勤接口
        if ("attendance".equals(mType)) {
            // Tags 1095 and 1096 route the reply to the matching case in successResponse.
            gsonRequestManager.post(Constants.Urls.ensureAttendance,paramsMap, 1095, BaseBean.class);
        } else {
            //首发接口
            gsonRequestManager.post(Constants.Urls.setFirstLine,paramsMap,1096,BaseBean.class);
        }

    }



    /**
     * http请求参加了比赛的队员(向服务器发出的)
     */
    private void httpRequestTeamAttendance(){
        List<String> listParams = new ArrayList<>();
        // The match id travels in the path list and the team id in the query map; tag 1066 marks
        // the reply as the player load.
        listParams.add(mMatchId);
        Map<String,String> mapParams = new HashMap<>();
        mapParams.put("teamId",mTeamId);
        gsonRequestManager.get(Constants.Urls.GetMatchAttendace,listParams,mapParams, 1066,MatchApplyBean.class);
    }



    /**
     * 请求服务器成功后的回调(请求服务器的数据)
     */
    @Override
    public <T> void successResponse(T parsedGSON, int tag) {
        switch (tag) {
            case 1095:
                stopLoading();
                BaseBean attendanceBean = (BaseBean) parsedGSON;
                if (Tools.isReturnSuccess(attendanceBean)) {
                    Tools.toast(this,"考勤成功");
                    // Only the attendance success hands RESULT_OK back to the caller before
                    // finishing; a failure keeps the screen open and shows the server message.
                    setResult(RESULT_OK);
                    this.finish();
                }else
                    Tools.toast(this,attendanceBean.getRetMsg());
                break;
            case 1066:
                MatchApplyBean matchApplyBean = (MatchApplyBean) parsedGSON;
                if(Tools.isReturnSuccess(matchApplyBean)){
                    List<PlayerInMatch> players = matchApplyBean.getData();

                    // In both modes players whose appear value is neither "1" nor "0" are left
                    // out. In attendance mode appear decides the check; in starter mode status "1"
                    // pre-checks the player and counts it in selectedNo, so the click handler's
                    // cap starts from the starters the server already holds.
                    for (PlayerInMatch player : players) {
                        if ("attendance".equals(mType)) {
                            String attendaceStatus = player.getAppear();
                            if ("1".equals(attendaceStatus)) { // 已提交考勤
                                mDatas.add(player);
                                player.setIsChecked(true);
                            } else if ("0".equals(attendaceStatus)){
                                mDatas.add(player);
                                player.setIsChecked(false);
                            }
                        } else {
                            String status = player.getStatus(); // 是否首发
                            String appear = player.getAppear(); // 是否出勤
                            if ("1".equals(appear) || "0".equals(appear)) {
                                mDatas.add(player);
                                if ("1".equals(status)) {
                                    player.setIsChecked(true);
                                    selectedNo ++;
                                } else {
                                    player.setIsChecked(false);
                                }
                            }
                            // Runs once per player in starter mode, so the title ends at the final
                            // count, e.g. three saved starters with form 11 show (3/11).
                            refreshBar();
                        }
                    }
                    mAdapter.notifyDataSetChanged();
                }else {
                    Tools.toast(this,matchApplyBean.getRetMsg());
                }
                break;
            case 1096:
                stopLoading();
                BaseBean firstLineBean = (BaseBean) parsedGSON;
                if (Tools.isReturnSuccess(firstLineBean)) {
                    Tools.toast(this, "设置首发成功");
                    // Starter success finishes without setting a result for the caller.
                    this.finish();
                } else {
                    Tools.toast(this, firstLineBean.getRetMsg());
                }
                break;


        }


    }

    /**
     * Shared failure handler for all three requests: it clears the loading indicator and shows a
     * generic toast, leaving mDatas and selectedNo unchanged.
     */
    @Override
    public void errorResonse(String retmeg, int tag) {
        stopLoading();
        Tools.toast(this,"网络或服务器错误");
    }

    /**
     * 设置新的首发人数
     */
    private void refreshBar() {
        // Uses the same title format as onCreate, built from the current selectedNo and the form
        // string.
        tvTitle.setText("设置首发(" + selectedNo + "/" + mMatchForm + ")");
    }
}
