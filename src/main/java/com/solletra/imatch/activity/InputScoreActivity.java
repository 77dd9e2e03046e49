/*
 * Collects one goal record (a required scorer, an optional assister and a required minute) and
 * submits it either as a new goal or as an edit of an existing one. onCreate reads the mode and
 * ids from the intent, and in edit mode it also reads the earlier values; initView then shows
 * those values and wires the rows. The scorer and assist rows open TeamMatchPlayerActivity for a
 * result, and onActivityResult stores the returned id and name. The minute row opens a popup list.
 * The finish button checks the input and posts it under tag 1937, and successResponse sends the
 * chosen values back to the caller and closes the screen.
 */
package com.solletra.imatch.activity;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solletra.framworks.http.bean.BaseBean;
import com.solletra.framworks.http.volley.gsonvolley.GsonRequestManager;
import com.solletra.imatch.R;
import com.solletra.imatch.adapter.SiteListAdapter;
import com.solletra.imatch.constant.Constants;
import com.solletra.imatch.util.Tools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InputScoreActivity extends BaseActivity implements GsonRequestManager.GsonRequestInterface {

    private RelativeLayout mScorePlayer; //进球队员
    private RelativeLayout mAssistPlayer;
    /**
     * Tapping this row opens the minute picker built by showTimeWindow.
     */
    private RelativeLayout mTimeLayout;

    private TextView mPlayer;
    private TextView mAssist;
    private TextView mTime;
    private GsonRequestManager mGson;
    private String mTeamId;
    private String mMatchId;
    /**
     * Scorer id. It must be non-empty before submitting, and it is filled from request code 30 or,
     * in edit mode, from the "playerId" extra.
     */
    private String mPlayerId;
    /**
     * Optional assister id. It is sent and returned only when non-empty.
     */
    private String mAssistId;
    /**
     * Minute as a numeric string. When picked from the list it is the 1-based row position, so the
     * first row gives "1".
     */
    private String mScoreTime;
    /**
     * Created on the first call to showTimeWindow and reused after that.
     */
    private PopupWindow mTimeWindow;
    /**
     * Built once by getTimeList: display labels where index i holds minute i+1.
     */
    private List<String> mTimeList;
    private Button btnSelectFinish;
    /**
     * Values of the "type" extra. TYPE_ADD posts a new goal, and TYPE_EDIT updates the entry named
     * by matchInfoId.
     */
    public static int TYPE_ADD = 0;
    public static int TYPE_EDIT= 1;
    private int mType = TYPE_ADD;
    private String mScorName;
    private String mAssitName;
    /**
     * Used only by editScore to identify the existing goal entry.
     */
    private String mMatchInfoId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_input_score);
        setTitle("录入进球");
        initBackBtn();
        // If the "type" extra is missing, the screen defaults to add mode.
        mType = getIntent().getIntExtra("type",TYPE_ADD);
        mGson = new GsonRequestManager(this);
        mTeamId = getIntent().getStringExtra("teamId");
        mMatchId = getIntent().getStringExtra("matchId");
        mMatchInfoId = getIntent().getStringExtra("matchInfoId");
        // Edit mode preloads the earlier selections so the form can be resubmitted unchanged. They
        // must be read before initView, which copies the names and time into the text views.
        if(mType == TYPE_EDIT){
            mScorName = getIntent().getStringExtra("playerName");
            mAssitName = getIntent().getStringExtra("assistName");
            mPlayerId = getIntent().getStringExtra("playerId");
            mAssistId = getIntent().getStringExtra("assistId");
            mScoreTime = getIntent().getStringExtra("time");
        }
        initView();
    }

    private void initView() {
        mScorePlayer = (RelativeLayout) findViewById(R.id.score_player);
        mAssistPlayer = (RelativeLayout) findViewById(R.id.assist_player);
        mTimeLayout = (RelativeLayout) findViewById(R.id.score_time);
        mPlayer = (TextView) findViewById(R.id.player_name);
        mAssist = (TextView) findViewById(R.id.player_assist);
        mTime = (TextView) findViewById(R.id.match_time);
        if(mType == TYPE_EDIT){
            mPlayer.setText(mScorName);
            mAssist.setText(mAssitName);
            mTime.setText(mScoreTime);
        }
        btnSelectFinish = (Button) findViewById(R.id.btnSelectFinish);
        btnSelectFinish.setVisibility(View.VISIBLE);
        btnSelectFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onFinishBtnClick();
            }
        });

        mScorePlayer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(InputScoreActivity.this,TeamMatchPlayerActivity.class);
                intent.putExtra("teamId",mTeamId);
                intent.putExtra("matchId",mMatchId);
                // The picker gets type 3 as-is. Request code 30 routes its result to the scorer
                // fields in onActivityResult.
                intent.putExtra("type",3);
                startActivityForResult(intent,30);
            }
        });

        mAssistPlayer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(InputScoreActivity.this,TeamMatchPlayerActivity.class);
                intent.putExtra("teamId",mTeamId);
                intent.putExtra("matchId",mMatchId);
                intent.putExtra("type",3);
                // Same picker as the scorer row, but request code 31 routes the result to the
                // assist fields.
                startActivityForResult(intent,31);
            }
        });

        mTimeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTimeWindow();
            }
        });
    }

    private void showTimeWindow(){
        // The popup and its list are built only once, so later taps only show it again.
        if(mTimeWindow == null){
            View view = View.inflate(this, R.layout.team_list_layout,null);
            // Full width, 600 pixels high and focusable.
            mTimeWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,600, true);
            mTimeWindow.setBackgroundDrawable(new BitmapDrawable());
            mTimeWindow.setAnimationStyle(R.style.AnimBottomSlow);// 设置动画
            ListView listView = (ListView) view.findViewById(R.id.team_list);
            listView.setAdapter(new SiteListAdapter(this,getTimeList()));
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {
                    // Position is zero-based, so tapping position 0 stores "1". The server gets
                    // this number, while the text view shows the matching label.
                    mScoreTime = String.valueOf(position+1);
                    mTime.setText(mTimeList.get(position));
                    mTimeWindow.dismiss();
                }
            });
            mTimeWindow.setOutsideTouchable(true);
            // 组件处理完毕后，弹出PopupWindow的方法
        }
        // Always anchored at the bottom centre of the view with id parent.
        mTimeWindow.showAtLocation(findViewById(R.id.parent), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    private List<String> getTimeList(){
        if(mTimeList == null){
            mTimeList = new ArrayList<String>();
            // Covers minutes 1 through 120 inclusive, which is 120 entries.
            for(int i=1;i<121;i++){
                mTimeList.add("第 "+i+"分钟");
            }
        }
        return mTimeList;
    }

    private void onFinishBtnClick(){
        // Checks run in this order: scorer first, then minute. The assister is never required, and
        // only the first missing field is reported.
        if(TextUtils.isEmpty(mPlayerId)){
            Tools.toastShort(this,"请选择进球队员");
        }
        else if(TextUtils.isEmpty(mScoreTime)){
            Tools.toastShort(this,"请选进球时间");
        }
        else {
            if(mType == TYPE_EDIT){
                editScore();
            }
            else {
                postScore();
            }
        }
    }

    /**
     * Builds a new-goal request for mMatchId and mTeamId with the CSRF token from Tools.getToken.
     * "type" is fixed to "0", and assistPlayer is left out when no assister was chosen.
     */
    private void postScore(){
        Map<String, String> param = new HashMap<String, String>();
        param.put("matchId",mMatchId);
        param.put("teamId",mTeamId);
        param.put("csrfmiddlewaretoken",Tools.getToken(this));
        param.put("type","0");
        param.put("playerId",mPlayerId);
        if(!TextUtils.isEmpty(mAssistId)){
            param.put("assistPlayer",mAssistId);
        }
        param.put("minute",mScoreTime);
        // Tag 1937 routes the reply to successResponse.
        mGson.post(Constants.Urls.POST_MATCH_SCORE, param, 1937, BaseBean.class);
    }

    /**
     * Identifies the goal only by matchInfoId, without match or team ids. It uses the same tag
     * 1937, so add and edit share one success path.
     */
    private void editScore(){
        Map<String, String> param = new HashMap<String, String>();
        param.put("matchInfoId",mMatchInfoId);
        param.put("csrfmiddlewaretoken",Tools.getToken(this));
        param.put("playerId",mPlayerId);
        if(!TextUtils.isEmpty(mAssistId)){
            param.put("assistPlayer",mAssistId);
        }
        param.put("minute",mScoreTime);
        mGson.post(Constants.Urls.EDIT_MATCH_SCORE, param, 1937, BaseBean.class);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results with other request codes, or without RESULT_OK, leave the current selections as
        // they are. For example, cancelling the picker in edit mode keeps the preloaded scorer.
        switch (requestCode) {
            case 30:
                if (resultCode == RESULT_OK) {
                    mPlayerId = data.getStringExtra("playerId");
                    String name = data.getStringExtra("playerName");
                    mPlayer.setText(name);
                }
                break;
            case 31:
                if (resultCode == RESULT_OK) {
                    mAssistId = data.getStringExtra("playerId");
                    String name = data.getStringExtra("playerName");
                    mAssist.setText(name);
                }
                break;
        }
    }

    @Override
    public <T> void successResponse(T parsedGSON, int tag) {
        // A null parsed response is ignored without any message.
        if(parsedGSON != null){
            switch (tag) {
                case 1937:
                    BaseBean baseBean = (BaseBean) parsedGSON;
                    if(Tools.isReturnSuccess(baseBean)){
                        Tools.toastShort(InputScoreActivity.this,"提交成功");
                        Intent intent = new Intent();
                        // Returns the scorer id under "scoreId" and the names as currently shown.
                        // The time is returned as the raw minute number, not its label. Assist
                        // extras are added only when an assister was chosen.
                        intent.putExtra("scoreId",mPlayerId);
                        intent.putExtra("scoreName",mPlayer.getText());
                        if(!TextUtils.isEmpty(mAssistId)){
                            intent.putExtra("assistId",mAssistId);
                            intent.putExtra("assistName",mAssist.getText());
                        }
                        intent.putExtra("time",mScoreTime);
                        setResult(RESULT_OK,intent);
                        finish();
                    }
                    else {
                        Tools.toastShort(InputScoreActivity.this,"提交失败");
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void errorResonse(String retmeg, int tag) {
        // Every failure shows the same message and leaves the form open, so the user can submit
        // again.
        Tools.toastShort(InputScoreActivity.this,"提交失败");
    }

}
