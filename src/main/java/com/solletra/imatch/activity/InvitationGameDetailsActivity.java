/*
 * Shows one pickup-game invitation: originator, description, time, address, fee, contact, the
 * players who signed up and a history list. Details load through a GET keyed by the "dateMatchId"
 * extra under tag 1954, and pull-to-refresh repeats that load. Join (tag 1923) and close (tag
 * 1922) are POSTs, and each reloads the details when it succeeds. Which action button appears
 * depends on the returned status and on whether the current user matches the "originator" extra.
 * Sharing builds a link from the id plus the originator name and description cached from the last
 * load.
 */
package com.solletra.imatch.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.solletra.framworks.http.bean.BaseBean;
import com.solletra.framworks.http.bean.InvitationGameDetail;
import com.solletra.framworks.http.bean.InvitationGameDetailBean;
import com.solletra.framworks.http.bean.InvitationGameInfo;
import com.solletra.framworks.http.bean.JoinerInfo;
import com.solletra.framworks.http.volley.gsonvolley.GsonRequestManager;
import com.solletra.imatch.R;
import com.solletra.imatch.adapter.InvitationGameListAdapter;
import com.solletra.imatch.adapter.SignUpListAdapter;
import com.solletra.imatch.constant.Constants;
import com.solletra.imatch.dialog.SharePopWindow;
import com.solletra.imatch.util.Tools;
import com.solletra.imatch.view.NoScrollGridView;
import com.solletra.imatch.view.NoScrollListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 约球详情
 */
public class InvitationGameDetailsActivity extends BaseActivity implements GsonRequestManager.GsonRequestInterface {

    /**
     * Set to six columns in onCreate. Tapping an item opens that player's page.
     */
    private NoScrollGridView mSignUpGrid;
    private NoScrollListView mGameHistory;
    private SignUpListAdapter mSignUpAdapter;
    private InvitationGameListAdapter mHistoryAdapter;
    /**
     * Backing lists shared with the adapters. Each load clears and refills them in place, so the
     * adapters keep the same list objects.
     */
    private List<JoinerInfo> mSignUpList;
    private List<InvitationGameInfo> mHistoryList;
    private SimpleDraweeView mPlayerIcon;
    private TextView mName;
    private TextView mInfo;               //详情
    private TextView mTime;
    private TextView mAddsress;
    private TextView mCoast;
    private TextView mContract;
    private TextView mSignUpCount;
    private GsonRequestManager mGsonManager;
    /**
     * Originator id from the last loaded detail, opened when the avatar is tapped. It stays empty
     * until the first response.
     */
    private String mUId = "";           //发起者Id
    private String mDateMatchId;
    /**
     * Used as the share description. It is empty until the first load.
     */
    private String mDetail = "";        //详情
    private String mOriginatorName;
    private SwipeRefreshLayout swipeRefreshLayout;
    private Button btnStop;
    private Button btnSignUp;
    /**
     * Originator id passed in by the caller. It is compared with the current user id to choose
     * between the stop and sign-up buttons, unlike mUId, which comes from the server.
     */
    private String mOriginator;
    private Button mShare;
    private LinearLayout mContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invitation_game_details);
        initBar("约球");
        // Must run before the grid and list setup below, because those steps use the views this
        // call looks up.
        initView();
        mGsonManager = new GsonRequestManager(this);
        mDateMatchId = getIntent().getStringExtra("dateMatchId");
        mOriginator = getIntent().getStringExtra("originator");
        mSignUpList = new ArrayList<JoinerInfo>();
        mSignUpAdapter = new SignUpListAdapter(this,mSignUpList);
        mSignUpGrid.setNumColumns(6);
        mSignUpGrid.setAdapter(mSignUpAdapter);

        mHistoryList = new ArrayList<InvitationGameInfo>();
        mHistoryAdapter = new InvitationGameListAdapter(this,mHistoryList);
        mGameHistory.setAdapter(mHistoryAdapter);
        // First load. Later loads come from pull-to-refresh or after a successful join or close.
        getData();
    }

    private void initView(){
        mContent = (LinearLayout) findViewById(R.id.content);
        mShare = (Button) findViewById(R.id.btnShare);
        mShare.setVisibility(View.VISIBLE);
        mShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onShareClick();
            }
        });
        mPlayerIcon = (SimpleDraweeView) findViewById(R.id.player_icon);
        mSignUpGrid = (NoScrollGridView) findViewById(R.id.signup_players);
        mGameHistory = (NoScrollListView) findViewById(R.id.game_history);
        mName = (TextView) findViewById(R.id.game_detail_originator);
        mInfo = (TextView) findViewById(R.id.game_detail_info);
        mTime = (TextView) findViewById(R.id.game_detail_time);
        mAddsress = (TextView) findViewById(R.id.game_detail_address);
        mCoast = (TextView) findViewById(R.id.game_detail_coast);
        mContract = (TextView) findViewById(R.id.game_detail_contract);
        mSignUpCount = (TextView) findViewById(R.id.signup_count);
        btnStop = (Button) findViewById(R.id.btnStop);
        btnStop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeDateMatch();
            }
        });
        btnSignUp = (Button) findViewById(R.id.btnSignUp);
        btnSignUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, String> map = new HashMap<String, String>();
                map.put("dateMatchId",mDateMatchId);
                map.put("csrfmiddlewaretoken",Tools.getToken(InvitationGameDetailsActivity.this));
                map.put("uid",Tools.getUserId(InvitationGameDetailsActivity.this));
                // Signs up the current user. On success, tag 1923 reloads the details so the
                // joiner grid and count update.
                mGsonManager.post(Constants.Urls.JOIN_DATEMATCH,map, 1923,BaseBean.class);
            }
        });

        mContract.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dials whatever contact text is currently displayed.
                Tools.dial(InvitationGameDetailsActivity.this,mContract.getText().toString());
            }
        });

        mSignUpGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes mSignUpList directly, which matches because the adapter is
                // backed by that same list.
                JoinerInfo info = mSignUpList.get(position);
                Intent intent = new Intent(InvitationGameDetailsActivity.this, PlayerActivity.class);
                intent.putExtra("uid",info.getUid());
                startActivity(intent);
            }
        });

        mPlayerIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(InvitationGameDetailsActivity.this, PlayerActivity.class);
                intent.putExtra("uid",mUId);
                startActivity(intent);
            }
        });

        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getData();
            }
        });

    }

    private void onShareClick(){
        // The share link is the fixed prefix with the dateMatchId appended.
        String url = Constants.SHAREINVITEGAME+mDateMatchId;
        String title = mOriginatorName+"约你一起踢球";
        String des = mDetail;
        SharePopWindow shareSdkDialog = new SharePopWindow(this,url,title,des,null);
        shareSdkDialog.showAtLocation(mContent);
    }

    private void getData(){
        List<String> pathList = new ArrayList<String>();
        pathList.add(mDateMatchId);
        // The id goes in as the only path segment, with no query parameters.
        mGsonManager.get(Constants.Urls.GetInvitationGameDetail,pathList,null, 1954, InvitationGameDetailBean.class);
    }

    /**
     * 停止报名约球
     */
    private void closeDateMatch(){
        Map<String, String> map = new HashMap<String, String>();
        map.put("dateMatchId",mDateMatchId);
        map.put("csrfmiddlewaretoken",Tools.getToken(this));
        map.put("uid",Tools.getUserId(this));
        // Tag 1922 routes the reply to successResponse, which reloads the details on success.
        mGsonManager.post(Constants.Urls.CLOSE_DATEMATCH,map, 1922,BaseBean.class);
    }

    @Override
    public <T> void successResponse(T parsedGSON, int tag) {
        if(parsedGSON != null){
            switch(tag) {
                case 1954:
                    // Stops the refresh spinner. The error path does the same.
                    swipeRefreshLayout.setRefreshing(false);
                    InvitationGameDetailBean detailBean = (InvitationGameDetailBean) parsedGSON;
                    InvitationGameDetail detail = detailBean.getData();
                    // initViewData reads the joiner count straight from detail, so the count label
                    // does not depend on the list refill below.
                    initViewData(detail);
                    // Clearing and then adding replaces the contents without changing the list
                    // object held by the adapter.
                    mSignUpList.clear();
                    mSignUpList.addAll(detail.getJoiner());
                    mSignUpAdapter.notifyDataSetChanged();

                    mHistoryList.clear();
                    mHistoryList.addAll(detail.getHistory());
                    mHistoryAdapter.notifyDataSetChanged();
                    break;
                case 1923:
                    BaseBean baseBean = (BaseBean) parsedGSON;
                    if(Tools.isReturnSuccess(baseBean)){
                        Tools.toastShort(this,"操作成功");
                        // Reloading updates the buttons and joiner list to match the new server
                        // state.
                        getData();
                    }
                    else {
                        Tools.toastShort(this,"操作失败"+baseBean.getRetMsg());
                    }
                    break;
                case 1922:
                    BaseBean baseBean1 = (BaseBean) parsedGSON;
                    if(Tools.isReturnSuccess(baseBean1)){
                        Tools.toastShort(this,"操作成功");
                        getData();
                    }
                    else {
                        Tools.toastShort(this,"操作失败"+baseBean1.getRetMsg());
                    }
                    break;
            }
        }

    }

    private void initViewData(InvitationGameDetail detail){
        mUId = detail.getOriginator();
        mPlayerIcon.setImageURI(Uri.parse(Constants.IMGURL + detail.getOriginator__icon()));
        mName.setText("发起者："+detail.getOriginator__name());
        mOriginatorName = detail.getOriginator__name();
        mInfo.setText(detail.getInfo());
        mDetail = detail.getInfo();
        mTime.setText(detail.getDate());
        mAddsress.setText(detail.getAddress());
        // A fee of 0 shows the free label. Otherwise the number is followed by " AA", so 30 shows
        // "30 AA".
        if(detail.getFee() == 0){
            mCoast.setText("免费");
        }
        else {
            mCoast.setText(detail.getFee()+" AA");
        }
        mContract.setText(detail.getContact());
        mSignUpCount.setText("已经报名球员("+detail.getJoiner().size()+")");

        // An action button appears only for status "0": the originator sees stop and everyone else
        // sees sign-up. Any other status hides both buttons.
        if("0".equals(detail.getStatus())){
            String uid = Tools.getUserId(this);
            if(mOriginator.equals(uid)){
                btnStop.setVisibility(View.VISIBLE);
                btnSignUp.setVisibility(View.GONE);
            }
            else {
                btnStop.setVisibility(View.GONE);
                btnSignUp.setVisibility(View.VISIBLE);
            }
        }
        else {
            btnSignUp.setVisibility(View.GONE);
            btnStop.setVisibility(View.GONE);
        }
    }

    @Override
    public void errorResonse(String retmeg, int tag) {
        // Any failed request, including join and close, also stops the refresh spinner and shows
        // the server message.
        swipeRefreshLayout.setRefreshing(false);
        Tools.toastShort(this,"获取数据失败："+retmeg);
    }
}
