/*
 * Shows a team's player list and, depending on the signed-in user's role in that team, offers
 * editing, inviting, a phone-visibility setting or leaving the team. onCreate wires the list
 * adapter and fires two independent requests: the role lookup (tag 1929) and the player list (tag
 * 1949). Every reply comes back through successResponse, which dispatches on the integer tag. The
 * role reply drives initTitle, which may fire the check-list request (1925); the list reply drives
 * initPhoneState, which seeds the switch state that postPhoneState later sends. Pull-to-refresh,
 * an OK result from the edit screen and adapter operations all reload the list.
 */
package com.solletra.imatch.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.solletra.framworks.http.bean.BaseBean;
import com.solletra.framworks.http.bean.NewPlayerInfo;
import com.solletra.framworks.http.bean.NewPlayerListBean;
import com.solletra.framworks.http.bean.PlayerRoleBean;
import com.solletra.framworks.http.bean.PlayerRoleInfo;
import com.solletra.framworks.http.bean.TeamApplyBean;
import com.solletra.framworks.http.volley.gsonvolley.GsonRequestManager;
import com.solletra.imatch.R;
import com.solletra.imatch.adapter.NewPlayerListAdapter;
import com.solletra.imatch.constant.Constants;
import com.solletra.imatch.dialog.ConfirmDialog;
import com.solletra.imatch.util.Tools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as callback target for both the request manager and the adapter's operation listener, so
 * server replies and adapter-side changes both land in this class.
 */
public class TeamPlayerActivity extends BaseActivity implements GsonRequestManager.GsonRequestInterface, NewPlayerListAdapter.OnOperateSuccessListener {

    private GsonRequestManager mManager;
    private String mTeamId;
    private RelativeLayout mInvitePlayer;
    private Button mEdit, mGiveUp;

    private LinearLayoutManager layoutManager;
    private NewPlayerListAdapter mAdapter;

    private RelativeLayout mSettingLayout;
    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView mPlayerView;
    private List<NewPlayerInfo> mPlayerList;
    /**
     * Role code from the last role reply, read when launching the edit screen; stays 0 until that
     * reply arrives or when no login exists.
     */
    private int mRole = 0;
    private ImageView mSwitch;
    /**
     * Local switch state: flipped on each tap, overwritten by initPhoneState after every list
     * load, and sent to the server only when the settings panel is closed.
     */
    private boolean mIsChecked = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_team_player);

        setTitle("队员");

        initBackBtn();
        // Passed to the adapter unchanged; a missing extra yields 0.
        int type = getIntent().getIntExtra("type", 0);
        mTeamId = getIntent().getStringExtra("teamId");
        initView();
        mManager = new GsonRequestManager(this);

        mPlayerList = new ArrayList<>();
        mAdapter = new NewPlayerListAdapter(this, mPlayerList, type);
        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mPlayerView.setLayoutManager(layoutManager);
        mPlayerView.setAdapter(mAdapter);
        // The two replies may arrive in either order; each is handled independently by its tag in
        // successResponse.
        getRole();
        getPlayerData();
    }

    private void initView() {
        mInvitePlayer = (RelativeLayout) findViewById(R.id.invite_player);
        mInvitePlayer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(TeamPlayerActivity.this, InvitePlayerActivity.class);
                startActivity(intent);
            }
        });
        mEdit = (Button) findViewById(R.id.btnSelectFinish);
        mPlayerView = (RecyclerView) findViewById(R.id.player_list);
        mSettingLayout = (RelativeLayout) findViewById(R.id.setting_layout);
        mGiveUp = (Button) findViewById(R.id.give_up);
        mSwitch = (ImageView) findViewById(R.id.switch_visiable);
        mSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping only flips the flag and image; nothing is posted until the settings
                // panel is saved.
                if (mIsChecked) {
                    mIsChecked = false;
                    mSwitch.setImageResource(R.drawable.switch_close);
                } else {
                    mIsChecked = true;
                    mSwitch.setImageResource(R.drawable.switch_open);
                }
            }
        });
        mGiveUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The leave request is sent only after OK; the activity closes only when the 1928
                // reply reports success.
                final ConfirmDialog dialog = new ConfirmDialog(TeamPlayerActivity.this, "确定要离队吗？");
                dialog.setOnOkClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        leaveUp();
                        dialog.cancel();
                    }
                });
                dialog.show();
            }
        });


        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getPlayerData();
            }
        });
    }

    private void getRole() {
        // Without a login no role request is sent, so initTitle never runs and mRole stays 0.
        if (Tools.isLogining(this)) {
            Map<String, String> param = new HashMap<>();
            param.put("teamId", mTeamId);
            mManager.get(Constants.Urls.IS_JOIN, null, param, 1929, PlayerRoleBean.class);
        }
    }

    /**
     * Requested only from initTitle for roles 3 and 4; its reply hands the data and this activity
     * as listener to the adapter.
     */
    private void getCheckData() {
        List<String> list = new ArrayList<>();
        list.add(mTeamId);
        mManager.get(Constants.Urls.GET_CHECK_PLAYER_LIST, list, null, 1925, TeamApplyBean.class);
    }

    private void leaveUp() {
        Map<String, String> param = new HashMap<>();
        param.put("teamId", mTeamId);
        // Each POST in this class carries the stored CSRF token alongside its fields.
        param.put("csrfmiddlewaretoken", Tools.getToken(this));
        mManager.post(Constants.Urls.LEAVE_UP, param, 1928, BaseBean.class);
    }

    private void initTitle(PlayerRoleInfo info) {
        int role = info.getPlayerRole();
        mRole = role;
        mAdapter.setIsOperator(role);
        String joined = info.getJoined();
        // Only the exact string "true" counts as joined; any other value, including null, hides
        // the button.
        if ("true".equals(joined)) {
            mEdit.setVisibility(View.VISIBLE);
            // Roles 3 and 4 get the edit screen, check list and invite row; every other joined
            // role gets the settings toggle instead.
            if (role == 3 || role == 4) {
                getCheckData();
                mInvitePlayer.setVisibility(View.VISIBLE);
                mEdit.setText("编辑");
                mEdit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(TeamPlayerActivity.this, PlayerEditListActivity.class);
                        intent.putExtra("teamId", mTeamId);
                        intent.putExtra("role", mRole);
                        // Request code 36 is matched in onActivityResult, where RESULT_OK reloads
                        // the list.
                        startActivityForResult(intent, 36);
                    }
                });
            } else {
                mEdit.setText("设置");
                mEdit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The button alternates: the first tap shows the panel and relabels
                        // itself, the second hides it and posts the current switch state, so a
                        // change is sent only on closing.
                        if (mSettingLayout.getVisibility() == View.VISIBLE) {
                            mEdit.setText("设置");
                            mSettingLayout.setVisibility(View.GONE);
                            postPhoneState(mIsChecked);
                        } else {
                            mEdit.setText("保存");
                            mSettingLayout.setVisibility(View.VISIBLE);
                        }
                    }
                });

            }
        } else {
            mEdit.setVisibility(View.GONE);
        }
    }

    private void postPhoneState(Boolean check) {
        Map<String, String> param = new HashMap<>();
        param.put("teamId", mTeamId);
        // true maps to is_show "1", false to "0".
        if (check) {
            param.put("is_show", "1");
        } else {
            param.put("is_show", "0");
        }
        param.put("csrfmiddlewaretoken", Tools.getToken(this));
        mManager.post(Constants.Urls.TEAM_HIDE_PHONE, param, 1920, BaseBean.class);
    }

    private void getPlayerData() {
        // The loading indicator started here is stopped in the 1949 branch or in errorResonse.
        startLoading("正在加载");
        List<String> param = new ArrayList<>();
        param.add(mTeamId);
        mManager.get(Constants.Urls.GET_TEAM_PLAYER, param, null, 1949, NewPlayerListBean.class);
    }

    @Override
    public <T> void successResponse(T parsedGSON, int tag) {
        // A null reply is ignored whatever its tag.
        if (parsedGSON != null) {
            switch (tag) {
                case 1920:
                    if (Tools.isReturnSuccess((BaseBean) parsedGSON)) {
                        Tools.toastShort(this, "操作成功");
                    } else {
                        Tools.toastShort(this, "操作失败");
                    }
                    break;
                case 1925:
                    TeamApplyBean bean = (TeamApplyBean) parsedGSON;
                    mAdapter.setmDataCheck(bean.getData());
                    mAdapter.setListener(this);
                    mAdapter.notifyDataSetChanged();
                    break;
                case 1928:
                    BaseBean baseBean = (BaseBean) parsedGSON;
                    if (Tools.isReturnSuccess(baseBean)) {
                        Tools.toastShort(this, "离队成功");
                        finish();
                    } else {
                        Tools.toastShort(this, "离队失败");
                    }
                    break;
                case 1929:
                    PlayerRoleBean roleBean = (PlayerRoleBean) parsedGSON;
                    initTitle(roleBean.getData());
                    break;
                case 1949:
                    stopLoading();
                    swipeRefreshLayout.setRefreshing(false);
                    NewPlayerListBean bean1 = (NewPlayerListBean) parsedGSON;
                    // The list given to the adapter in onCreate is cleared and refilled in place
                    // before notifying.
                    mPlayerList.clear();
                    mPlayerList.addAll(bean1.getData());
                    mAdapter.notifyDataSetChanged();
                    // Runs after every load so the switch reflects server state, discarding any
                    // unsaved local taps.
                    initPhoneState();
                    break;
            }
        }
    }

    private void initPhoneState() {
        String playeId = Tools.getPlayerId(this);
        // Scans every player; when the stored player id matches, that entry's main flag decides
        // the switch: "true" opens it, anything else closes it. With no match the switch keeps its
        // previous state.
        for (int i = 0; i < mPlayerList.size(); i++) {
            NewPlayerInfo info = mPlayerList.get(i);
            if (playeId.equals(info.getPlayerId())) {
                if ("true".equals(info.getPlayerMain())) {
                    mSwitch.setImageResource(R.drawable.switch_open);
                    mIsChecked = true;
                } else {
                    mSwitch.setImageResource(R.drawable.switch_close);
                    mIsChecked = false;
                }
            }

        }
    }

    @Override
    public void errorResonse(String retmeg, int tag) {
        // Handles every tag the same way, clearing both indicators even when the failed request
        // was not the list.
        swipeRefreshLayout.setRefreshing(false);
        Tools.toastShort(this, "请求服务器失败");
        stopLoading();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 36:
                if (resultCode == RESULT_OK) {
                    getPlayerData();
                }
                break;
        }
    }

    @Override
    public void onOperateSuccess() {
        getPlayerData();
    }
}
