/*
 * Shows one message's details and lets the user answer team, league or match invitations. Each
 * answer helper builds a form map that includes the token from Tools.getToken and posts it through
 * GsonRequestManager. Agree and reject get their own request tags: 1050/1051 for a team, 1053/1054
 * for a league, 1090/1091 for a match. successResponse switches on that tag to pick the reply
 * text. findViews and initTitleBar bind the layout's views, and initTitleBar reads mMessage, so it
 * needs a message first. onCreate only sets the layout and mContext.
 */
package com.solletra.imatch.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.solletra.framworks.http.bean.BaseBean;
import com.solletra.framworks.http.bean.MyMessage;
import com.solletra.framworks.http.volley.gsonvolley.GsonRequestManager;
import com.solletra.imatch.R;
import com.solletra.imatch.constant.Constants;
import com.solletra.imatch.dialog.TipsDialog;
import com.solletra.imatch.util.Tools;

import java.util.HashMap;
import java.util.Map;

/**
 * 消息详情页面
 *
 */
public class MessageDetailActivity extends BaseActivity implements GsonRequestManager.GsonRequestInterface {
    private int mType;
    /**
     * Set in onCreate and used for toasts, dialogs and the Tools token and user-id lookups, so no
     * request helper may run before onCreate.
     */
    private Context mContext;
    /**
     * Supplies the title bar text; initTitleBar dereferences it directly, so it must be non-null
     * before that call.
     */
    private MyMessage mMessage;

    private TextView tvDateTime;
    private Button btnAgree, btnReject, btnGo;
    private TextView tvDetails;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_detail);
        mContext = this;
    }

    private void findViews() {
        tvDateTime = (TextView) findViewById(R.id.tvDateTime);
        tvDetails = (TextView) findViewById(R.id.tvDetails);
        btnGo = (Button) findViewById(R.id.btnGo);
        btnReject = (Button) findViewById(R.id.btnReject);
        btnAgree = (Button) findViewById(R.id.btnAgree);
    }

    /**
     * tvTitle and ivBack are not declared in this class, so they come from BaseActivity; tapping
     * the back icon just finishes this screen.
     */
    private void initTitleBar(){
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        tvTitle.setText(mMessage.getTitle());
        ivBack = (ImageView) findViewById(R.id.ivBack);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MessageDetailActivity.this.finish();
            }
        });
    }

    /**
     * Every request in this class asks for BaseBean.class, so each case can cast the parsed result
     * to BaseBean; a tag with no case is ignored without feedback.
     */
    @SuppressWarnings("unchecked")
    @Override
    public <T> void successResponse(T parsedGSON, int tag) {
        // A null parse result gets one generic failure toast whatever the tag, and no per-request
        // handling runs.
        if (parsedGSON == null) {
            Tools.toast(mContext, "获取消息数据失败");
        } else {
            TipsDialog tipsDialog;
            // In every case a false Tools.isReturnSuccess shows the server's retMsg in a
            // TipsDialog; otherwise a short toast confirms the chosen action, e.g. tag 1051
            // confirms the team invitation was refused.
            switch (tag) {
                case 1050://同意加入球队邀请
                    BaseBean baseBeanAgree = (BaseBean) parsedGSON;
                    if (!Tools.isReturnSuccess(baseBeanAgree)) {
                        tipsDialog = new TipsDialog(mContext, baseBeanAgree.getRetMsg());
                        tipsDialog.show();
                    }else {
                        Tools.toast(mContext, "恭喜您，入队成功");
                    }
                    break;
                case 1051://拒绝加入球队邀请
                    BaseBean baseBeanReject = (BaseBean) parsedGSON;
                    if (!Tools.isReturnSuccess(baseBeanReject)) {
                        tipsDialog = new TipsDialog(mContext, baseBeanReject.getRetMsg());
                        tipsDialog.show();
                    }else {
                        Tools.toast(mContext, "您已拒绝加入该球队");
                    }
                    break;
                case 1053:
                    BaseBean baseBeanAgreeLeague = (BaseBean) parsedGSON;
                    if (!Tools.isReturnSuccess(baseBeanAgreeLeague)) {
                        tipsDialog = new TipsDialog(mContext, baseBeanAgreeLeague.getRetMsg());
                        tipsDialog.show();
                    }else {
                        Tools.toast(mContext, "加入联赛成功");
                    }
                    break;
                case 1054:
                    BaseBean baseBeanRejectLeague = (BaseBean) parsedGSON;
                    if (!Tools.isReturnSuccess(baseBeanRejectLeague)) {
                        tipsDialog = new TipsDialog(mContext, baseBeanRejectLeague.getRetMsg());
                        tipsDialog.show();
                    }else {
                        Tools.toast(mContext, "您已经拒绝加入该联赛");
                    }
                    break;
                case 1090:
                    BaseBean baseBeanAgreeBattle = (BaseBean) parsedGSON;
                    if (!Tools.isReturnSuccess(baseBeanAgreeBattle)) {
                        tipsDialog = new TipsDialog(mContext, baseBeanAgreeBattle.getRetMsg());
                        tipsDialog.show();
                    }else {
                        Tools.toast(mContext, "您已经成功接受了该场比赛");
                    }
                    break;
                case 1091:
                    BaseBean baseBeanRejectBattle = (BaseBean) parsedGSON;
                    if (!Tools.isReturnSuccess(baseBeanRejectBattle)) {
                        tipsDialog = new TipsDialog(mContext, baseBeanRejectBattle.getRetMsg());
                        tipsDialog.show();
                    }else {
                        Tools.toast(mContext, "您已经成功拒绝了该场比赛");
                    }
                    break;
            }
        }
    }

    /**
     * Answers a match invitation: both branches post to the same URL with matchId and teamId, and
     * differ only in answer ("1" agree, "0" reject) and tag (1090 or 1091).
     */
    private void httpRequestAgreeOrRejectMatch(boolean isAgree, String matchId, String teamIdMatch){
        GsonRequestManager gsonRequestManager = new GsonRequestManager(this);
        Map<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("matchId", matchId);
        paramsMap.put("teamId", teamIdMatch);
        paramsMap.put("csrfmiddlewaretoken", Tools.getToken(mContext));
        if (isAgree){
            paramsMap.put("answer", "1");
            gsonRequestManager.post(Constants.Urls.agreeOrRejectTeamBattle, paramsMap, 1090, BaseBean.class);
        }else {
            paramsMap.put("answer", "0");
            gsonRequestManager.post(Constants.Urls.agreeOrRejectTeamBattle, paramsMap, 1091, BaseBean.class);
        }
    }

    /**
     * Answers a league application by its leagueApplyId and sends the current user's uid; status
     * is "1" for agree and "2" for reject, with tags 1053 and 1054.
     */
    private void httpRequestJoinLeague(boolean isAgree, String applyId){
        GsonRequestManager gsonRequestManager = new GsonRequestManager(this);
        Map<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("uid", Tools.getUserId(mContext));
        paramsMap.put("csrfmiddlewaretoken", Tools.getToken(mContext));
        paramsMap.put("leagueApplyId", applyId);
        if (isAgree){
            paramsMap.put("status", "1");
            gsonRequestManager.post(Constants.Urls.checkLeagueTeam, paramsMap, 1053, BaseBean.class);
        }else{
            paramsMap.put("status", "2");
            gsonRequestManager.post(Constants.Urls.checkLeagueTeam, paramsMap, 1054, BaseBean.class);
        }
    }

    /**
     * Ignores both the server message and the tag, so every failed request shows the same toast.
     */
    @Override
    public void errorResonse(String retmeg, int tag) {
        Tools.toast(mContext, "获取信息数据失败");
    }

    /**
     * Uses the same status codes as the league helper ("1" agree, "2" reject) but sends no uid;
     * the team tags are 1050 and 1051.
     */
    private void httpRequestJoinTeam(boolean isAgree, String applyId){
        GsonRequestManager gsonRequestManager = new GsonRequestManager(this);
        Map<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("csrfmiddlewaretoken", Tools.getToken(mContext));
        paramsMap.put("teamApplyId", applyId);
        if (isAgree){
            paramsMap.put("status", "1");
            gsonRequestManager.post(Constants.Urls.applyUrl, paramsMap, 1050, BaseBean.class);
        }else{
            paramsMap.put("status", "2");
            gsonRequestManager.post(Constants.Urls.applyUrl, paramsMap, 1051, BaseBean.class);
        }
    }
}
