/*
 * Lets the user record a red card, yellow card or TYPE_JOKE event for one team in one match, or
 * edit one that already exists, chosen by the "type" extra. The player comes from
 * TeamMatchPlayerActivity, and the minute comes from a bottom pop-up list of minutes 1 to 120. The
 * finish button checks that both are set, then posts either a create request or an edit request.
 * Both requests use tag 1937. On success it returns the player id, name and minute to the caller
 * and closes.
 */
package com.solletra.imatch.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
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

public class InputFoulActivity extends BaseActivity implements GsonRequestManager.GsonRequestInterface {
    /**
     * Values 1–3 create a new entry and 4–6 edit an existing one; only the create values map to a
     * server type in postScore.
     */
    public static final int TYPE_RED = 1;//录入红牌
    public static final int TYPE_YELLOW = 2;//录入黄牌
    public static final int TYPE_JOKE = 3;//录入乌龙
    public static final int EDIT_RED = 4;//编辑红牌
    public static final int EDIT_YELLOW = 5;//编辑黄牌
    public static final int EDIT_JOKE = 6;//编辑乌龙

    private RelativeLayout mScorePlayer;
    
    private Button btnSelectFinish;
    private RelativeLayout mTimeLayout;
    private TextView mScoreName;
    private TextView mMatchTime;
    private int mType;
    private String mScoreTime;
    private PopupWindow mTimeWindow;
    private String mTeamId;
    private List<String> mTimeList;
    private GsonRequestManager mGson;
    private String mPlayerId;
    private String mMatchId;
    private String mMatchInfoId;
    private String mPlayerName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_input_foul);
        // A missing extra gives 0, which falls into the edit branch below. Such a screen is titled
        // "编辑", but postScore later rejects it with the "get error type" toast.
        mType = getIntent().getIntExtra("type", 0);
        if(mType==TYPE_RED)setTitle("录入红牌");
        else if(mType==TYPE_YELLOW)setTitle("录入黄牌");
        else if(mType==TYPE_JOKE)setTitle("录入乌龙");
        else {
            setTitle("编辑");
            // In edit mode the existing entry's id, player and minute come from the intent, so the
            // finish button can succeed without choosing again.
            mMatchInfoId=getIntent().getStringExtra("matchInfoId");
            mPlayerId=getIntent().getStringExtra("playerId");
            mPlayerName=getIntent().getStringExtra("playerName");
            mScoreTime=getIntent().getStringExtra("time");
        }
        mTeamId = getIntent().getStringExtra("teamId");
        mMatchId = getIntent().getStringExtra("matchId");
        initBackBtn();
        mGson = new GsonRequestManager(this);
        mTeamId = getIntent().getStringExtra("teamId");
        mMatchId = getIntent().getStringExtra("matchId");
        initView();
    }

    private void initView() {
        mScorePlayer= (RelativeLayout) findViewById(R.id.score_player);
        mTimeLayout= (RelativeLayout) findViewById(R.id.score_time);
        mScoreName= (TextView) findViewById(R.id.player_name);
        mMatchTime= (TextView) findViewById(R.id.match_time);
        // Pre-fills the labels only for the three edit types; mScoreTime is shown exactly as it
        // was passed in until a minute is picked.
        if(mType==EDIT_JOKE||mType==EDIT_YELLOW||mType==EDIT_RED) {
            mScoreName.setText(mPlayerName);
            mMatchTime.setText(mScoreTime);
        }
        btnSelectFinish = (Button) findViewById(R.id.btnSelectFinish);
        btnSelectFinish.setVisibility(View.VISIBLE);
        btnSelectFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                InputFoulActivity.this.onFinishBtnClick();
            }
        });
        mScorePlayer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(InputFoulActivity.this,TeamMatchPlayerActivity.class);
                intent.putExtra("teamId",mTeamId);
                intent.putExtra("matchId",mMatchId);
                intent.putExtra("type",TYPE_JOKE);
                // The picked player comes back in onActivityResult under request code 30.
                startActivityForResult(intent,30);
            }
        });
        mTimeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                InputFoulActivity.this.showTimeWindow();
            }
        });
    }

    /**弹出时间框*/
    private void showTimeWindow() {
        if (mTimeWindow==null) {
            View content = View.inflate(this, R.layout.team_list_layout, null);
            // Built once and reused: full width (-1), 600 pixels tall and focusable, so the list
            // receives touches.
            mTimeWindow = new PopupWindow(content, -1, 600, true);
            // A background drawable is set so that, together with setOutsideTouchable, a touch
            // outside the pop-up dismisses it.
            mTimeWindow.setBackgroundDrawable(new BitmapDrawable());
            mTimeWindow.setAnimationStyle(R.style.AnimBottomSlow);
            ListView listView = (ListView) content.findViewById(R.id.team_list);
            listView.setAdapter(new SiteListAdapter(this,getTimeList()));
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    // Row i holds minute i+1, so tapping the first row stores "1" and shows "第
                    // 1分钟".
                    mScoreTime=String.valueOf(i+1);
                    mMatchTime.setText(mTimeList.get(i));
                    mTimeWindow.dismiss();
                }
            });
            mTimeWindow.setOutsideTouchable(true);
        }
        mTimeWindow.showAtLocation(findViewById(R.id.parent), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL,0,0);
    }

    /**
     * Built lazily and cached; the click handler reads mTimeList directly, which works because the
     * adapter is created from this call.
     */
    private List<String> getTimeList() {
        if(mTimeList==null){
            mTimeList=new ArrayList<>();
            for(int i=1;i<121;i++){
                mTimeList.add("第 "+i+"分钟");
            }
        }
        return mTimeList;
    }

    private void onFinishBtnClick() {
        // The player is checked before the minute, so only the first missing value is reported.
        if(TextUtils.isEmpty(mPlayerId)){
            Tools.toastShort(this,"请选择犯规队员");
        }else if(TextUtils.isEmpty(mScoreTime)){
            Tools.toastShort(this,"请选犯规时间");
        }else if(mType==EDIT_JOKE||mType==EDIT_YELLOW||mType==EDIT_RED){
            editScore();
        }else {
            postScore();
        }
    }

    /**
     * Create request: the server type is "1", "2" or "4" for the three create types. Any other
     * mType shows an error toast and sends nothing.
     */
    private void postScore() {
        Map<String,String> param=new HashMap<>();
        param.put("matchId",mMatchId);
        param.put("teamId",mTeamId);
        param.put("csrfmiddlewaretoken",Tools.getToken(this));
        if(mType==TYPE_RED){
            param.put("type","1");
        }else if(mType==TYPE_YELLOW){
            param.put("type","2");
        }else if(mType==TYPE_JOKE){
            param.put("type","4");
        }else{
            Tools.toastShort(this,"get error type");
            return;
        }
        param.put("minute",mScoreTime);
        param.put("playerId",mPlayerId);
        mGson.post(Constants.Urls.POST_MATCH_SCORE,param,1937, BaseBean.class);
    }

    private void editScore(){
        Map<String,String> param=new HashMap<>();
        // The edit request identifies the entry only by matchInfoId; the match, team and type are
        // not sent.
        param.put("matchInfoId",mMatchInfoId);
        param.put("csrfmiddlewaretoken",Tools.getToken(this));
        param.put("minute",mScoreTime);
        param.put("playerId",mPlayerId);
        mGson.post(Constants.Urls.EDIT_MATCH_SCORE,param,1937, BaseBean.class);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode){
            case 30:
                if(resultCode== Activity.RESULT_OK){
                    // Only a RESULT_OK reply updates the player, so cancelling the picker keeps
                    // the previous choice.
                    mPlayerId=data.getStringExtra("playerId");
                    String name=data.getStringExtra("playerName");
                    mScoreName.setText(name);
                }
                break;
        }

    }

    @Override
    public <T> void successResponse(T parsedGSON, int tag) {
        if(parsedGSON!=null){
            switch (tag){
                case 1937:
                    BaseBean mBaseBean=(BaseBean)parsedGSON;
                    if(Tools.isReturnSuccess(mBaseBean)){
                        Tools.toastShort(this,"提交成功");
                        Intent intent=new Intent();
                        // An empty player name is sent back as a single space, so the caller never
                        // receives an empty "foulName".
                        intent.putExtra("foulId",mPlayerId);
                        if(TextUtils.isEmpty(mScoreName.getText())){
                            intent.putExtra("foulName"," ");
                        }else {
                            intent.putExtra("foulName",mScoreName.getText());
                        }
                        intent.putExtra("time",mScoreTime);
                        setResult(Activity.RESULT_OK,intent);
                        finish();
                    }
                    else Tools.toastShort(this,"提交失败");
                    break;
            }
        }

    }

    @Override
    public void errorResonse(String retmeg, int tag) {
        // Any request failure only shows a toast; the screen stays open so the user can submit
        // again.
        Tools.toastShort(this,"提交失败");
    }
}
