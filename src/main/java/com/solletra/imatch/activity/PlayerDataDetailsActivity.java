/*
 * Shows a player's attendance breakdown for three groups of events, taken from the match, battle
 * and other lists of one detail reply. onCreate creates the request manager, reads the playerId
 * extra, binds the views and sends a single request with tag 1944. successResponse passes that
 * reply to initData, which fills one count label and three DataCircleView widgets per group. A
 * header button opens the attendance history for the same player.
 */
package com.solletra.imatch.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.solletra.framworks.http.bean.SeeeionDetailBean;
import com.solletra.framworks.http.bean.SeeeionDetails;
import com.solletra.framworks.http.volley.gsonvolley.GsonRequestManager;
import com.solletra.imatch.R;
import com.solletra.imatch.constant.Constants;
import com.solletra.imatch.util.Tools;
import com.solletra.imatch.view.DataCircleView;

import java.util.HashMap;
import java.util.Map;

public class PlayerDataDetailsActivity extends BaseActivity implements GsonRequestManager.GsonRequestInterface {
    private GsonRequestManager mGson;
    private TextView mLeagueCount;
    private DataCircleView mLeagueAttendance;
    private DataCircleView mLeagueAskLeave;
    private DataCircleView mLeagueAbsent;
    private TextView mMatchCount;
    private DataCircleView mMatchAttendance;
    private DataCircleView mMatchAskLeave;
    private DataCircleView mMatchAbsent;
    private TextView mActivityCount;
    private DataCircleView mActivityAttendance;
    private DataCircleView mActivityAskLeave;
    private DataCircleView mActivityAbsent;
    private String mPlayerId;
    private String mType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_player_data_details);
        initBar("场次详细");
        // The manager must exist before getData runs at the end of onCreate.
        mGson=new GsonRequestManager(this);
        mPlayerId=getIntent().getStringExtra("playerId");
        initView();
        getData();
    }

    private void initView()
    {
        mLeagueCount= (TextView) findViewById(R.id.league_count);
        mLeagueAttendance= (DataCircleView) findViewById(R.id.league_attendance);
        mLeagueAskLeave= (DataCircleView) findViewById(R.id.league_ask_leave);
        mLeagueAbsent= (DataCircleView) findViewById(R.id.league_absent);
        mMatchCount= (TextView) findViewById(R.id.match_count);
        mMatchAttendance= (DataCircleView) findViewById(R.id.match_attendance);
        mMatchAskLeave= (DataCircleView) findViewById(R.id.match_ask_leave);
        mMatchAbsent= (DataCircleView) findViewById(R.id.match_absent);
        mActivityCount= (TextView) findViewById(R.id.activity_count);
        mActivityAttendance= (DataCircleView) findViewById(R.id.activity_attendance);
        mActivityAskLeave= (DataCircleView) findViewById(R.id.activity_ask_leave);
        mActivityAbsent= (DataCircleView) findViewById(R.id.activity_absent);
        // Reuses the layout's btnSelectFinish button, made visible and relabeled. The history
        // screen receives only playerId, with no type extra.
        Button btn= (Button) findViewById(R.id.btnSelectFinish);
        btn.setVisibility(View.VISIBLE);
        btn.setText("考勤历史");
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(PlayerDataDetailsActivity.this,PlayerHistoryActivity.class);
                intent.putExtra("playerId",mPlayerId);
                startActivity(intent);
            }
        });
    }

    private void getData()
    {
        Map<String,String> param=new HashMap<>();
        param.put("playerId",mPlayerId);
        // The player id goes in the map argument, and the reply is routed by tag 1944.
        mGson.get(Constants.Urls.GET_USER_DETAIL,null,param,1944,SeeeionDetailBean.class);
    }

    /**
     * Each group list is read by position: entry 0 is the group's total count, and entries 1, 2
     * and 3 feed the attendance, leave and absence widgets. Each list needs at least four entries,
     * or get throws an IndexOutOfBoundsException.
     */
    private void initData(SeeeionDetails details)
    {
        // A null details object leaves every widget untouched.
        if(details!=null)
        {
            mLeagueCount.setText(details.getMatch().get(0)+"\n赛事");
            // The count is cast to float before dividing so the share is fractional; int division
            // of 7 by 10 would give 0. A total of 0 is treated as 1 for the division, and a
            // non-numeric string makes parseInt throw.
            int total=Math.max(1,Integer.parseInt(details.getMatch().get(0)));
            int att=Integer.parseInt(details.getMatch().get(1));
            // Each widget receives a fixed first argument of 1, 2 or 3, the share of the total,
            // and the raw count string. For a list "8","6","1","1" the shares are 0.75, 0.125 and
            // 0.125, labeled "6", "1" and "1".
            mLeagueAttendance.setData(1,(float) att/total,details.getMatch().get(1));
            int ask=Integer.parseInt(details.getMatch().get(2));
            mLeagueAskLeave.setData(2,(float) ask/total,details.getMatch().get(2));
            int abs=Integer.parseInt(details.getMatch().get(3));
            mLeagueAbsent.setData(3,(float) abs/total,details.getMatch().get(3));

            // Same pattern for the battle list, divided by its own total.
            mMatchCount.setText(details.getBattle().get(0)+"\n比赛");
            int total2=Math.max(1,Integer.parseInt(details.getBattle().get(0)));
            int att2=Integer.parseInt(details.getBattle().get(1));
            mMatchAttendance.setData(1,(float)att2/total2,details.getBattle().get(1));
            int ask2=Integer.parseInt(details.getBattle().get(2));
            mMatchAskLeave.setData(2,(float)ask2/total2,details.getBattle().get(2));
            int abs2=Integer.parseInt(details.getBattle().get(3));
            mMatchAbsent.setData(3,(float)abs2/total2,details.getBattle().get(3));

            // Same pattern for the other list, divided by its own total.
            mActivityCount.setText(details.getOther().get(0)+"\n活动");
            int total3=Math.max(1,Integer.parseInt(details.getOther().get(0)));
            int att3=Integer.parseInt(details.getOther().get(1));
            mActivityAttendance.setData(1,(float)att3/total3,details.getOther().get(1));
            int ask3=Integer.parseInt(details.getOther().get(2));
            mActivityAskLeave.setData(2,(float)ask3/total3,details.getOther().get(2));
            int abs3=Integer.parseInt(details.getOther().get(3));
            mActivityAbsent.setData(3,(float)abs3/total3,details.getOther().get(3));
        }
    }

    @Override
    public <T> void successResponse(T parsedGSON, int tag) {
        // A null reply is ignored, and only tag 1944 is handled.
        if(parsedGSON!=null)
        {
            switch (tag)
            {
                case 1944:
                    SeeeionDetailBean detailBean= (SeeeionDetailBean) parsedGSON;
                    SeeeionDetails details=detailBean.getData();
                    initData(details);
                    break;
            }
        }
    }

    @Override
    public void errorResonse(String retmeg, int tag) {
        // Any failed request shows the same short toast, and the widgets stay unfilled.
        Tools.toastShort(this,"请求服务器失败");
    }
}
