/*
 * Lists the players of one team in one match. onCreate reads the type, team id and match id from
 * the intent, binds a vertical RecyclerView to an adapter over a single list, then sends the
 * request whose reply comes back under tag 1949. The reply replaces the list contents, keeping
 * only players whose appear value is 0 or 1, and refreshes the adapter. The same load runs again
 * when a screen started with request code 36 returns RESULT_OK.
 */
package com.solletra.imatch.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.solletra.framworks.http.bean.NewPlayerInfo;
import com.solletra.framworks.http.bean.NewPlayerListBean;
import com.solletra.framworks.http.volley.gsonvolley.GsonRequestManager;
import com.solletra.imatch.R;
import com.solletra.imatch.adapter.NewPlayerListAdapter;
import com.solletra.imatch.constant.Constants;
import com.solletra.imatch.util.Tools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TeamMatchPlayerActivity extends BaseActivity implements GsonRequestManager.GsonRequestInterface {
    private String mMatchId;
    private String mTeamId;
    private List<NewPlayerInfo> mPlayerList;
    private RecyclerView mPlayerView;
    private NewPlayerListAdapter mAdapter;
    private GsonRequestManager mManager;
    private LinearLayoutManager layoutManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_team_player);
        setTitle("队员");
        initBackBtn();
        // Type defaults to 0 when the extra is missing and is only passed on to the adapter.
        int type = getIntent().getIntExtra("type", 0);
        mTeamId = getIntent().getStringExtra("teamId");
        mMatchId = getIntent().getStringExtra("matchId");
        initView();
        mManager = new GsonRequestManager(this);

        // Created once; each later load clears and refills this list, so the adapter keeps seeing
        // the same object.
        mPlayerList = new ArrayList<NewPlayerInfo>();
        mAdapter = new NewPlayerListAdapter(this, mPlayerList, type);
        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mPlayerView.setLayoutManager(layoutManager);
        mPlayerView.setAdapter(mAdapter);
        getPlayerData();
    }

    private void initView() {
        mPlayerView = (RecyclerView) findViewById(R.id.player_list);
    }

    private void getPlayerData() {
        List<String> param = new ArrayList<String>();
        param.add(mMatchId);
        Map<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("teamId", mTeamId);
        // The match id goes in the positional list and the team id in the keyed map; either is
        // null if the launching intent lacked it.
        mManager.get(Constants.Urls.TEAM_MATCH_PLAYER, param, paramMap,
                1949, NewPlayerListBean.class);
    }

    @Override
    public <T> void successResponse(T parsedGSON, int tag) {
        if (parsedGSON != null) {
            switch (tag) {
                case 1949:
                    NewPlayerListBean bean = (NewPlayerListBean) parsedGSON;

                    mPlayerList.clear();
                    for (NewPlayerInfo playerInfo : bean.getData()) {
                        // Filters the reply: four players with appear values 0, 1, 2 and 1 give
                        // three rows, and any other value is dropped.
                        if (playerInfo.getAppear() == 0 || playerInfo.getAppear() == 1) {
                            mPlayerList.add(playerInfo);
                        }
                    }
                    mAdapter.notifyDataSetChanged();
                    break;
            }
        }
    }

    @Override
    public void errorResonse(String errormsg, int tag) {
        // Every failure, whatever its tag, shows the same generic toast and leaves the previous
        // list on screen.
        Tools.toastShort(this, "请求服务器失败");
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
}
