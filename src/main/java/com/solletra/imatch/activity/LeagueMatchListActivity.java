/*
 * Shows one league's matches one round at a time, with minus and plus arrows that step through the
 * rounds. onCreate builds a vertical list over mMatchPlans and then asks the server for the
 * league's round structure. That reply (tag 1918) fills two parallel lists, header labels and
 * round query values, and then triggers the first schedule load. Each schedule reply (tag 1011)
 * refills mMatchPlans in place, so the adapter, which holds the same list, redraws it. The arrows
 * and an OK result for request code 52 reload the schedule for the selected round.
 */
package com.solletra.imatch.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solletra.framworks.http.bean.LeagueRoundBean;
import com.solletra.framworks.http.bean.MatchPlan;
import com.solletra.framworks.http.bean.ScheduleListBean;
import com.solletra.framworks.http.volley.gsonvolley.GsonRequestManager;
import com.solletra.imatch.R;
import com.solletra.imatch.adapter.CheckPlayerMatchesAdapter;
import com.solletra.imatch.constant.Constants;
import com.solletra.imatch.util.Tools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * description: 联赛轮次
 */
public class LeagueMatchListActivity extends BaseActivity implements GsonRequestManager.GsonRequestInterface {

    /**
     * Index of the current round in both mRoundList and mSelectList. The arrows keep it between 0
     * and size minus one, and it is reset to 0 once the rounds are built.
     */
    private int mSelectedIndex = 0;

    private ImageView ivMinus;
    private ImageView ivPlus;

    // 当前轮
    private TextView tvRound;

    // 列表
    private RecyclerView lvSchedule;
    /**
     * Round selector bar. It is hidden when the league reports neither group rounds nor knockout
     * rounds.
     */
    private RelativeLayout mContainer;
    // 布局管理器
    private LinearLayoutManager layoutManager;

    // 适配器
    private CheckPlayerMatchesAdapter scheduleAdapter;
    /**
     * The adapter holds this same list object, so replies must change it in place (clear, then
     * addAll) rather than replace the reference.
     */
    private List<MatchPlan> mMatchPlans;

    // 联赛id
    private String mLeagueId;
    private GsonRequestManager mGson;

    /**
     * Display labels such as 第1轮 or 半决赛. Each label is added together with an entry in
     * mSelectList, so index i names the same round in both lists.
     */
    private List<String> mRoundList = new ArrayList<>();
    /**
     * Round values sent as the round query parameter, for example "1" for a group round or "1005"
     * for a knockout code.
     */
    private List<String> mSelectList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_league_match);
        initBar("比赛列表");

        // Both requests pass this id as their only list parameter, so it is read before any
        // request is sent.
        mLeagueId = getIntent().getStringExtra("leagueId");
        mGson = new GsonRequestManager(this);
        initView();

        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        lvSchedule.setLayoutManager(layoutManager);
        mMatchPlans = new ArrayList<>();
        scheduleAdapter = new CheckPlayerMatchesAdapter(mMatchPlans, this, CheckPlayerMatchesAdapter.TYPE_INPUT);
        lvSchedule.setAdapter(scheduleAdapter);

        // Only the round request is sent here. The first schedule load follows its reply, so that
        // query can carry the first round.
        getMaxRound();
    }

    private void initView() {
        lvSchedule = (RecyclerView) findViewById(R.id.lvSchedule);
        ivMinus = (ImageView) findViewById(R.id.ivMinusMonth);
        ivPlus = (ImageView) findViewById(R.id.ivPlusMonth);
        tvRound = (TextView) findViewById(R.id.tvMonthNumber);
        mContainer = (RelativeLayout) findViewById(R.id.rlMonthSelectorContainer);

        ivMinus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stops at the first round, and does nothing before any rounds have loaded.
                if (mSelectedIndex <= 0 || mSelectList.size() == 0) {
                    return;
                }
                mSelectedIndex--;

                tvRound.setText(mRoundList.get(mSelectedIndex));
                getData();
            }
        });

        ivPlus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With three rounds the index stops at 2, and an empty list blocks any step.
                if (mSelectedIndex >= mSelectList.size() - 1 || mSelectList.size() == 0) {
                    return;
                }

                mSelectedIndex++;

                tvRound.setText(mRoundList.get(mSelectedIndex));
                getData();
            }
        });
    }

    /**
     * 获取联赛中轮次最大值
     */
    private void getMaxRound() {
        List<String> list = new ArrayList<>();
        list.add(mLeagueId);
        // Tag 1918 routes the reply to the round-building branch of successResponse. No query map
        // is sent.
        mGson.get(Constants.Urls.LEAGUE_MAX_ROUND, list, null, 1918, LeagueRoundBean.class);
    }

    /**
     * 获取赛程数据
     */
    private void getData() {
        List<String> listParams = new ArrayList<>();
        listParams.add(mLeagueId);
        Map<String, String> paramsMap = new HashMap<>();
        // When no rounds were built, the request goes out without a round filter.
        if (mSelectList.size() > 0) {
            paramsMap.put("round", mSelectList.get(mSelectedIndex));
        }
        // Tag 1011 routes the reply to the list-refresh branch.
        mGson.get(Constants.Urls.matchPlansUrl, listParams, paramsMap, 1011, ScheduleListBean.class);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Only an OK result for this request code reloads the current round. Any other result
            // keeps the list that is shown.
            case 52:
                if (resultCode == RESULT_OK) {
                    getData();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public <T> void successResponse(T parsedGSON, int tag) {
        // A null parse result is ignored for both tags, leaving the list and the selector
        // unchanged.
        if (parsedGSON == null) {
            return;
        }
        switch (tag) {
            case 1011:
                ScheduleListBean scheduleListBean = (ScheduleListBean) parsedGSON;
                if (!Tools.isReturnSuccess(scheduleListBean)) {
                    Tools.toast(this, scheduleListBean.getRetMsg());
                    return;
                }

                // The list is cleared even when data is null, so an empty round shows an empty
                // list.
                mMatchPlans.clear();
                List<MatchPlan> matchPlans = scheduleListBean.getData();
                if (matchPlans != null) {
                    mMatchPlans.addAll(matchPlans);
                }
                scheduleAdapter.notifyDataSetChanged();
                break;
            case 1918:
                LeagueRoundBean bean = (LeagueRoundBean) parsedGSON;
                int max = bean.getGroupMaxRound();
                List<Integer> kickList = bean.getKickMaxRound();
                // Group rounds come first: max 3 gives labels 第1轮 to 第3轮 with values "1" to "3".
                if (max > 0) {
                    for (int i = 0; i < max; i ++) {
                        mRoundList.add("第" + String.valueOf(i + 1) + "轮");
                        mSelectList.add(String.valueOf(i + 1));
                    }
                } else {
                    // The selector is hidden only when there are neither group rounds nor knockout
                    // rounds.
                    if (kickList == null || kickList.size() == 0) {
                        mContainer.setVisibility(View.GONE);
                    }
                }

                // Knockout rounds are added after the group rounds. Codes 1001 to 1007 get fixed
                // labels and keep the code itself as the query value.
                if (kickList != null && kickList.size() > 0) {
                    for (int i = 0; i < kickList.size(); i ++) {
                        if (kickList.get(i) == 1001) {
                            mRoundList.add("1/32赛");
                            mSelectList.add(String.valueOf(kickList.get(i)));
                        } else if (kickList.get(i) == 1002) {
                            mRoundList.add("1/16赛");
                            mSelectList.add(String.valueOf(kickList.get(i)));
                        } else if (kickList.get(i) == 1003) {
                            mRoundList.add("1/8赛");
                            mSelectList.add(String.valueOf(kickList.get(i)));
                        } else if (kickList.get(i) == 1004) {
                            mRoundList.add("1/4赛");
                            mSelectList.add(String.valueOf(kickList.get(i)));
                        } else if (kickList.get(i) == 1005) {
                            mRoundList.add("半决赛");
                            mSelectList.add(String.valueOf(kickList.get(i)));
                        } else if (kickList.get(i) == 1006) {
                            mRoundList.add("决赛");
                            mSelectList.add(String.valueOf(kickList.get(i)));
                        } else if (kickList.get(i) == 1007) {
                            mRoundList.add("季军赛");
                            mSelectList.add(String.valueOf(kickList.get(i)));
                        } else {
                            // Any other code is labelled by its position in kickList, not by its
                            // value. An unknown code that is third in the list becomes 淘汰赛第3轮.
                            mRoundList.add("淘汰赛第" + String.valueOf(i + 1) + "轮");
                            mSelectList.add(String.valueOf(kickList.get(i)));
                        }
                    }
                }

                // Shows and selects the first round. getData then loads that round, or the
                // unfiltered schedule if no rounds were built.
                if (mRoundList.size() > 0) {
                    tvRound.setText(mRoundList.get(0));
                    mSelectedIndex = 0;
                }
                getData();
                break;

        }
    }

    @Override
    public void errorResonse(String retmeg, int tag) {
        // Only schedule failures are shown. A failed round request leaves the selector empty, and
        // no schedule request follows it.
        switch (tag) {
            case 1011:
                Tools.toastWarning(this, retmeg);
                break;
        }
    }
}
