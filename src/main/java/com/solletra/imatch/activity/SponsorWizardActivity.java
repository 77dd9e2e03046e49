/*
 * Shows the signed-in user's name and avatar and a pull-to-refresh list of the leagues they
 * sponsor, fetched from the server by user id. Each successful fetch replaces the list contents,
 * updates the list title with a count and schedules a runnable. Once a minute that runnable bumps
 * a counter in the adapter and redraws the list, so rows can show changing content. It keeps
 * re-posting itself only while the list is non-empty, and onDestroy removes it so it stops with
 * the screen. Tapping a row opens SponsorActivity for that league.
 */
package com.solletra.imatch.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.solletra.framworks.http.bean.LeagueForMatchLeagueShow;
import com.solletra.framworks.http.bean.LeaguesDetailListBean;
import com.solletra.framworks.http.volley.gsonvolley.GsonRequestManager;
import com.solletra.imatch.R;
import com.solletra.imatch.adapter.MatchLeaguesAdapter;
import com.solletra.imatch.constant.Constants;
import com.solletra.imatch.util.SharePreferenceUtils;
import com.solletra.imatch.util.Tools;

import java.util.ArrayList;
import java.util.List;

public class SponsorWizardActivity extends BaseActivity {

    private ImageView ivBack;
    private TextView tvTitle, tvMessage, tvMyName, tvListTitle, tvOperationGuide;
    private ListView lvMyLeagues;
    private SimpleDraweeView sponsorHeader;

    private MatchLeaguesAdapter mAdapter;
    private List<LeagueForMatchLeagueShow> mDatas;
    private SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Main-thread handler that drives the periodic redraw of the list.
     */
    private Handler mHandler;
    private Runnable mChangingSponsorsRunnable;

    /**
     * Count of completed one-minute ticks, handed to the adapter on each tick; it only grows and
     * is not reset by a refresh.
     */
    private int times;
    /**
     * Interval between ticks in milliseconds: 60 * 1000 = 60000, one minute.
     */
    private final int Sponsor_Changing_Time = 60 * 1000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sponsor_wizard);

        initViews();

        initListView();

        httpRequestMyLeagues();

        mHandler = new Handler();

        mChangingSponsorsRunnable = new Runnable() {
            @Override
            public void run() {
                // Dropping pending copies first means that if several fetches each posted the
                // runnable, this run collapses them into one chain before re-posting.
                mHandler.removeCallbacks(mChangingSponsorsRunnable);
                // With no leagues the chain stops here; the next successful fetch restarts it.
                if (mDatas == null || mDatas.size() == 0) {
                    return;
                }
                if (mAdapter != null) {
                    times ++;
                    mAdapter.setTimes(times);
                    mAdapter.notifyDataSetChanged();
                    // Re-arms the next tick; only reached when the adapter exists, so the loop
                    // needs both data and an adapter.
                    mHandler.postDelayed(mChangingSponsorsRunnable, Sponsor_Changing_Time);
                }
            }
        };
    }

    @Override
    protected void onDestroy() {
        // Removes the self-re-posting runnable so it cannot fire after the activity is destroyed.
        mHandler.removeCallbacks(mChangingSponsorsRunnable);
        super.onDestroy();
    }

    private void initListView() {
        // The adapter is bound to this same list instance, so later fetches must change it in
        // place with clear and addAll rather than replace it.
        mDatas = new ArrayList<LeagueForMatchLeagueShow>();
        mAdapter = new MatchLeaguesAdapter(this, mDatas);
        lvMyLeagues.setAdapter(mAdapter);
        lvMyLeagues.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(SponsorWizardActivity.this, SponsorActivity.class);
                // The position indexes mDatas directly, because it is the adapter's backing list.
                intent.putExtra("id", mDatas.get(position).getLeagueId());
                intent.putExtra("name", mDatas.get(position).getLeagueName());
                startActivity(intent);
            }
        });
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh simply refetches; the success or error callback turns the
                // spinner off.
                httpRequestMyLeagues();
            }
        });
    }

    private void httpRequestMyLeagues() {
        List<String> listParams = new ArrayList<>();
        // The user id is the only positional parameter of the request.
        listParams.add(Tools.getUserId(this));
        GsonRequestManager gsonRequestManager = new GsonRequestManager(new GsonRequestManager.GsonRequestInterface() {
            @Override
            public <T> void successResponse(T parsedGSON, int tag) {
                swipeRefreshLayout.setRefreshing(false);
                if (parsedGSON != null) {
                    LeaguesDetailListBean leaguesBean = (LeaguesDetailListBean) parsedGSON;
                    // A parsed response can still report failure; its retMsg is toasted and the
                    // current list, title and timer are left as they are.
                    if (!Tools.isReturnSuccess(leaguesBean)) {
                        Tools.toast(SponsorWizardActivity.this, leaguesBean.getRetMsg());
                    } else {
                        mDatas.clear();
                        mDatas.addAll(leaguesBean.getData());
                        mAdapter.notifyDataSetChanged();
                        // Appends the count only when the list is non-empty: 3 leagues gives the
                        // title followed by " (3)", while zero leagues leaves just the title.
                        tvListTitle.setText(new StringBuilder().append("我主办的赛事").append(mDatas.size() == 0 ? "" : " (" + mDatas.size() + ")").toString());
                        // Each successful fetch schedules a tick one minute out.
                        mHandler.postDelayed(mChangingSponsorsRunnable, Sponsor_Changing_Time);
                    }
                }
            }

            @Override
            public void errorResonse(String retmeg, int tag) {
                swipeRefreshLayout.setRefreshing(false);
                // Errors leave the existing list untouched and only show a toast.
                Tools.toast(SponsorWizardActivity.this, "获取赛事列表失败");
            }
        });
        // 1092 is the tag passed back to the callbacks; this anonymous callback handles only this
        // request.
        gsonRequestManager.get(Constants.Urls.myLeagues, listParams, null, 1092, LeaguesDetailListBean.class);
    }

    private void initViews() {
        ivBack = (ImageView) findViewById(R.id.ivBack);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        tvMessage = (TextView) findViewById(R.id.tvMessage);
        tvMyName = (TextView) findViewById(R.id.tvMyName);
        tvListTitle = (TextView) findViewById(R.id.tvListTitle);
        tvOperationGuide = (TextView) findViewById(R.id.tvOperationGuide);
        sponsorHeader = (SimpleDraweeView) findViewById(R.id.sponsorHeader);
        lvMyLeagues = (ListView) findViewById(R.id.lvMyLeagues);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        SharePreferenceUtils sharePreferenceUtils = new SharePreferenceUtils(this);
        tvMyName.setText(sharePreferenceUtils.getString(Constants.SharePreferenceFields.realName, ""));
        // The avatar URL is Constants.IMGURL followed by the stored header image path, which
        // defaults to empty when nothing was saved.
        sponsorHeader.setImageURI(Uri.parse(Constants.IMGURL + sharePreferenceUtils.getString(Constants.SharePreferenceFields.userHeaderImg, "")));
    }
}
