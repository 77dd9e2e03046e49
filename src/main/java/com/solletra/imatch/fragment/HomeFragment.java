/*
 * Builds the home screen: a looping banner of hot news with bar indicators, a featured league card
 * with rotating sponsor logos, and either the user's match list or shortcut tiles for creating
 * teams, leagues and invitations. Two requests share one GsonRequestManager, and their replies
 * arrive in successResponse keyed by tag: 1097 fills the banner and 1098 fills the league card and
 * match list. onCreateView builds the views once and reuses them afterwards, asking only for news
 * again, while onResume asks for home data each time the fragment resumes. A Handler re-posts a
 * runnable every minute to show the next three sponsors, and onDestroy removes it.
 */
package com.solletra.imatch.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.solletra.framworks.http.bean.HomeDatasBean;
import com.solletra.framworks.http.bean.HomeMatch;
import com.solletra.framworks.http.bean.HomeMatches;
import com.solletra.framworks.http.bean.LeagueBean;
import com.solletra.framworks.http.bean.MatchNews;
import com.solletra.framworks.http.bean.MatchNewsBean;
import com.solletra.framworks.http.bean.Sponsor;
import com.solletra.framworks.http.volley.gsonvolley.GsonRequestManager;
import com.solletra.imatch.R;
import com.solletra.imatch.activity.FindTeamActivity;
import com.solletra.imatch.activity.IMatchActivity;
import com.solletra.imatch.activity.LeagueActivity;
import com.solletra.imatch.activity.LoginActivity;
import com.solletra.imatch.activity.NewInvitationGameActivity;
import com.solletra.imatch.activity.NewLeagueActivity;
import com.solletra.imatch.activity.TeamCreateActivity;
import com.solletra.imatch.adapter.HomeMatchAdapter;
import com.solletra.imatch.adapter.LeaguesBannerAdapter;
import com.solletra.imatch.constant.Constants;
import com.solletra.imatch.util.Tools;
import com.solletra.imatch.widget.ListViewInScrollView;
import com.solletra.imatch.widget.autoscrolleviewpager.AutoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

public class HomeFragment extends BaseFragment implements GsonRequestManager.GsonRequestInterface {

    /**
     * Inflated layout kept across onCreateView calls, so views, adapters and listeners are built
     * only once per fragment instance.
     */
    private View mView;
    private IMatchActivity mFatherActivity;
    private AutoScrollViewPager viewPager;
    private LinearLayout llIndicators;
    private LeaguesBannerAdapter leaguesBannerAdapter;
    /**
     * One bar per banner page, rebuilt by initIndicators after each news reply; onPageSelected
     * indexes into it by page position.
     */
    ImageView[] mIndicatorViews;
    private SimpleDraweeView ivLeagueIcon, ivSponsor1, ivSponsor2, ivSponsor3;
    private TextView tvTitle, tvDate, tvAddress, tvRule, tvTimeLeft;
    private LinearLayout llLeague, llOperations, llMatches, llLeagueContainer;
    private RelativeLayout rlDateBall, rlJoinTeam, rlNewTeam, rlNewLeague;
    private ListViewInScrollView listViewMatches;

    private SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Banner items; the adapter holds this same list, so it is always cleared and refilled in
     * place and never reassigned after initeViewPager.
     */
    private List<MatchNews> mDatas;
    private List<HomeMatch> mDatasMatches;
    private HomeMatchAdapter mAdapterMatches;
    private List<Sponsor> mSponsors;
    private LeagueBean mLeague;

    private Handler mHandler;
    private Runnable mChangingSponsorsRunnable;
    /**
     * 60000 ms, so the sponsor logos change once a minute.
     */
    private final int Sponsor_Changing_Time = 1000 * 60;

    private GsonRequestManager gsonRequestManager;

    /**
     * Counts sponsor refreshes; each refresh starts at sponsor index times*3, and the count is
     * never reset, so a new league load continues from the old offset instead of from the first
     * sponsor.
     */
    private int times;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // On a later onCreateView the existing views are returned and only the news is asked for
        // again; home data comes from onResume.
        if (mView != null) {
            httpRequestHotNews();
            return mView;
        }
        mView = inflater.inflate(R.layout.home_fragment, null);
        // parentActivity must be an IMatchActivity, or this cast throws.
        mFatherActivity = (IMatchActivity) parentActivity;
        findViews();
        setClickListener();
        initeViewPager();
        initListViewMatches();
        // Must exist before onResume calls httpRequestHomeDatas, which holds because the fragment
        // lifecycle runs onCreateView before onResume.
        gsonRequestManager = new GsonRequestManager(this);
        httpRequestHotNews();
        // Logged-out users see the shortcut tiles at first; the next 1098 reply sets both sections
        // again from its teams list.
        if (!Tools.isLogining(mFatherActivity)) {
            llMatches.setVisibility(View.GONE);
            llOperations.setVisibility(View.VISIBLE);
        }
        return mView;
    }

    @Override
    public void onResume() {
        super.onResume();
        httpRequestHomeDatas();
    }

    @Override
    public void onDestroy() {
        if (mHandler != null) {
            // Stops the pending sponsor rotation so the runnable does not keep re-posting itself
            // after the fragment is destroyed.
            mHandler.removeCallbacks(mChangingSponsorsRunnable);
        }
        super.onDestroy();
    }

    /**
     * 初始化赛事LisView
     */
    private void initListViewMatches() {
        mDatasMatches = new ArrayList<>();
        // The adapter shares mDatasMatches, which successResponse refills in place, so
        // notifyDataSetChanged is enough to show new matches.
        mAdapterMatches = new HomeMatchAdapter(mFatherActivity, mDatasMatches);
        listViewMatches.setAdapter(mAdapterMatches);
    }

    /**
     * 请求热门赛事、赛事
     */
    private void httpRequestHomeDatas() {
        // Tag 1098 routes the HomeDatasBean reply to the league and match branch of
        // successResponse.
        gsonRequestManager.get(Constants.Urls.homeDatas, null, null, 1098, HomeDatasBean.class);
    }

    /**
     * 请求热点新闻
     */
    private void httpRequestHotNews() {
        // Tag 1097 routes the MatchNewsBean reply to the banner branch of successResponse.
        gsonRequestManager.post(Constants.Urls.matchTopNewsUrl, null, 1097, MatchNewsBean.class);
    }

    private void initeViewPager() {
        viewPager = (AutoScrollViewPager) mView.findViewById(R.id.svpLeagueBanner);
        initAutoScrollViewPager();
        // One empty MatchNews placeholder gives the pager a page to show before the first news
        // reply replaces it.
        MatchNews matchNews = new MatchNews();
        mDatas = new ArrayList<MatchNews>();
        mDatas.clear();
        mDatas.add(matchNews);
        leaguesBannerAdapter = new LeaguesBannerAdapter(mFatherActivity, mDatas);
        viewPager.setAdapter(leaguesBannerAdapter);
        viewPager.startAutoScroll();
    }

    /**
     * 设置AutoScrollViewPager属性
     */
    private void initAutoScrollViewPager() {
        viewPager.setInterval(5000);//设置自动滚动时间间隔
        viewPager.setDirection(1);
        viewPager.setCycle(true);//设置是否循环滚动
        viewPager.setAutoScrollDurationFactor(2);
        viewPager.setSwipeScrollDurationFactor(1);
        viewPager.setStopScrollWhenTouch(true);
        viewPager.setBorderAnimation(false);
    }

    /**
     * 找到布局中控件
     */
    private void findViews() {
        llIndicators = (LinearLayout) mView.findViewById(R.id.llIndicators);
        llLeague = (LinearLayout) mView.findViewById(R.id.llLeague);
        rlDateBall = (RelativeLayout) mView.findViewById(R.id.rlDateBall);
        rlJoinTeam = (RelativeLayout) mView.findViewById(R.id.rlJoinTeam);
        rlNewTeam = (RelativeLayout) mView.findViewById(R.id.rlNewTeam);
        // Creating a team needs a logged-in user; otherwise goToLogin is shown.
        rlNewTeam.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Tools.isLogining(mFatherActivity)) {
                    Intent intent = new Intent(mFatherActivity, TeamCreateActivity.class);
                    startActivity(intent);
                } else {
                    goToLogin();
                }
            }
        });
        rlNewLeague = (RelativeLayout) mView.findViewById(R.id.rlNewLeague);
        rlNewLeague.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Tools.isLogining(mFatherActivity)) {
                    Intent intent = new Intent(mFatherActivity, NewLeagueActivity.class);
                    startActivity(intent);
                } else {
                    goToLogin();
                }
            }
        });
        Tools.setViewClickedColor(llLeague);
        Tools.setViewClickedColor(rlDateBall);
        Tools.setViewClickedColor(rlJoinTeam);
        Tools.setViewClickedColor(rlNewTeam);
        Tools.setViewClickedColor(rlNewLeague);
        listViewMatches = (ListViewInScrollView) mView.findViewById(R.id.listViewMatches);
        ivLeagueIcon = (SimpleDraweeView) mView.findViewById(R.id.ivLeagueIcon);
        ivSponsor1 = (SimpleDraweeView) mView.findViewById(R.id.ivSponsor1);
        ivSponsor2 = (SimpleDraweeView) mView.findViewById(R.id.ivSponsor2);
        ivSponsor3 = (SimpleDraweeView) mView.findViewById(R.id.ivSponsor3);
        tvTitle = (TextView) mView.findViewById(R.id.tvTitle);
        tvDate = (TextView) mView.findViewById(R.id.tvDate);
        tvAddress = (TextView) mView.findViewById(R.id.tvAddress);
        tvRule = (TextView) mView.findViewById(R.id.tvRule);
        tvTimeLeft = (TextView) mView.findViewById(R.id.tvTimeLeft);
        llMatches = (LinearLayout) mView.findViewById(R.id.llMatches);
        llOperations = (LinearLayout) mView.findViewById(R.id.llOperations);
        llLeagueContainer = (LinearLayout) mView.findViewById(R.id.llLeagueContainer);

        rlJoinTeam.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mFatherActivity, FindTeamActivity.class);
                startActivity(intent);
            }
        });

        swipeRefreshLayout = (SwipeRefreshLayout) mView.findViewById(R.id.swipeRefreshLayout);
        // A pull fires both requests; the spinner stops at the first reply or error to arrive, so
        // it can stop while the other request is still open.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                httpRequestHotNews();
                httpRequestHomeDatas();
            }
        });
    }

    private void goToLogin() {
        Intent intent = new Intent(mFatherActivity, LoginActivity.class);
        // Started from the activity with request code 39, so the login result reaches the
        // activity's onActivityResult, not this fragment.
        mFatherActivity.startActivityForResult(intent, 39);
        Tools.toast(mFatherActivity, "您还没有登录，请先登录");
    }

    /**
     * 设置控件的点击监听器
     */
    private void setClickListener() {
        //约球
        rlDateBall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Tools.isLogining(mFatherActivity)) {
                    Intent intent = new Intent(mFatherActivity, NewInvitationGameActivity.class);
                    startActivity(intent);
                } else {
                    goToLogin();
                }
            }
        });
    }

    @Override
    public <T> void successResponse(T parsedGSON, int tag) {
        // The spinner stops on every reply, including a null one.
        swipeRefreshLayout.setRefreshing(false);
        if (parsedGSON != null) {
            switch (tag) {
                //热点滚动新闻
                case 1097:
                    MatchNewsBean matchNewsBean = (MatchNewsBean) parsedGSON;
                    if (Tools.isReturnSuccess(matchNewsBean)) {
                        mDatas.clear();
                        mDatas.addAll(matchNewsBean.getData());
                        leaguesBannerAdapter.notifyDataSetChanged();
                        // With an empty reply the old indicators and page listener stay as they
                        // were.
                        if (mDatas == null || mDatas.size() == 0) {
                            return;
                        }
                        // Setting the adapter again makes the pager rebuild its pages for the new
                        // list length.
                        viewPager.setAdapter(leaguesBannerAdapter);
                        initIndicators();
                        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                            @Override
                            public void onPageScrolled(int i, float v, int i1) {
                            }

                            @Override
                            public void onPageSelected(int position) {
                                // Highlights only the bar of the selected page; with 3 items and
                                // position 1, bars 0 and 2 get the indicator color and bar 1 turns
                                // white.
                                int length = mDatas.size();
                                for (int i = 0; i < length; i++) {
                                    if (i != position) {
                                        mIndicatorViews[i].setBackgroundResource
                                                (R.color.indicator_back_color);
                                    } else {
                                        mIndicatorViews[i].setBackgroundResource(R.color.white);
                                    }
                                }
                            }

                            @Override
                            public void onPageScrollStateChanged(int i) {
                            }
                        });
                    }
                    break;
                case 1098:
                    HomeDatasBean homeDatasBean = (HomeDatasBean) parsedGSON;
                    // A failed reply carries no data; the screen keeps what it shows.
                    if (!Tools.isReturnSuccess(homeDatasBean)) {
                        break;
                    }
                    // The reply carries both the featured league and the user's teams.
                    HomeMatches homeMatches = homeDatasBean.getData();
                    //联赛Banner信息
                    mLeague = homeMatches.getLeague();
                    // A missing league or one with an empty id hides the whole league card.
                    if (mLeague == null || TextUtils.isEmpty(mLeague.getLeagueId())) {
                        llLeagueContainer.setVisibility(View.GONE);
                    } else {
                        initHotLeague();
                        llLeagueContainer.setVisibility(View.VISIBLE);
                    }

                    List<HomeMatch> teams = homeMatches.getTeams();
                    // No teams means the user has no matches to show, so the creation tiles are
                    // shown instead of the list.
                    if (teams == null || teams.size() == 0) {
                        llOperations.setVisibility(View.VISIBLE);
                        llMatches.setVisibility(View.GONE);
                    } else {
                        llOperations.setVisibility(View.GONE);
                        llMatches.setVisibility(View.VISIBLE);
                        // Refilled in place because the adapter holds this list.
                        mDatasMatches.clear();
                        mDatasMatches.addAll(homeMatches.getTeams());
                        mAdapterMatches.notifyDataSetChanged();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 初始化热门联赛信息
     */
    private void initHotLeague() {
        // Guards direct calls; successResponse already checks mLeague before calling.
        if (mLeague == null) {
            return;
        }
        ivLeagueIcon.setImageURI(Uri.parse(Constants.IMGURL + mLeague.getLeagueLogo()));
        tvTitle.setText(mLeague.getLeagueName());
        String strDate = mLeague.getLeagueDate();
        tvDate.setText(strDate);
        tvAddress.setText(mLeague.getLeagueCity());
        String type = mLeague.getLeagueType();// 0:联赛  1：杯赛
        int form = mLeague.getLeagueForm();
        // Type "0" or "1" picks league or cup wording, anything else free play; e.g. type "0" with
        // form 5 gives "联赛 5人制".
        if ("0".equals(type)) {
            tvRule.setText("联赛" + " " + form + "人制");
        } else if ("1".equals(type)) {
            tvRule.setText("杯赛" + " " + form + "人制");
        } else {
            tvRule.setText("自由赛" + " " + form + "人制");
        }
        if (mLeague.getStatus() == LeagueBean.LeagueStatus.IS_SIGNING_UP) {
            // Days from now until the league date; with 3 the text is "报名中  3天后截止", and with 0 or
            // fewer only "报名中" is shown.
            long leftDays = Tools.leftDays(strDate);
            tvTimeLeft.setBackgroundResource(R.drawable.circle_rectangle_blue_back);
            tvTimeLeft.setText("报名中" + (leftDays > 0 ? "  " + leftDays + "天后截止" : ""));
        } else if (mLeague.getStatus() == LeagueBean.LeagueStatus.IS_UNDER_WAY) {
            tvTimeLeft.setBackgroundResource(R.drawable.circle_rectangle_green_back);
            tvTimeLeft.setText("进行中");
        } else {
            tvTimeLeft.setBackgroundResource(R.drawable.circle_rectangle_gray_back);
            tvTimeLeft.setText("已结束");
        }

        // The click reads mLeague when tapped, so it opens whichever league the latest reply
        // loaded.
        llLeague.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mFatherActivity, LeagueActivity.class);
                intent.putExtra("league_id", mLeague.getLeagueId());
                startActivity(intent);
            }
        });

        mSponsors = mLeague.getSponsor();

        // Each home data load starts a new rotation, so the one queued by the last load is removed.
        if (mHandler != null) {
            mHandler.removeCallbacks(mChangingSponsorsRunnable);
        }
        mHandler = new Handler();
        //更改赞助商Icon
        mChangingSponsorsRunnable = new Runnable() {
            @Override
            public void run() {
                mHandler.removeCallbacks(mChangingSponsorsRunnable);
                refreshSponsors();
                mHandler.postDelayed(mChangingSponsorsRunnable, Sponsor_Changing_Time);
            }
        };
        // With no sponsors the old rotation is already stopped and the three logos keep their last
        // images.
        if (mSponsors == null || mSponsors.size() == 0) {
            return;
        }
        // The first set shows at once and the next one after Sponsor_Changing_Time.
        refreshSponsors();
        mHandler.postDelayed(mChangingSponsorsRunnable, Sponsor_Changing_Time);
    }

    /**
     * 刷新赞助商Icon
     */
    private void refreshSponsors() {
        // Needs a non-empty mSponsors, since the modulo divides by its size; callers only start
        // refreshes after that check. With 5 sponsors, times 0 shows 0,1,2, times 1 shows 3,4,0
        // and times 2 shows 1,2,3; with 2 sponsors the slots repeat as 0,1,0.
        int sponsorLength = mSponsors.size();
        ivSponsor1.setImageURI(Uri.parse(Constants.IMGURL + mSponsors.get((times * 3) %
                sponsorLength).getSponsorImg()));
        ivSponsor2.setImageURI(Uri.parse(Constants.IMGURL + mSponsors.get((times * 3 + 1) %
                sponsorLength).getSponsorImg()));
        ivSponsor3.setImageURI(Uri.parse(Constants.IMGURL + mSponsors.get((times * 3 + 2) %
                sponsorLength).getSponsorImg()));
        times++;
    }

    private void initIndicators() {
        int length = mDatas.size();
        // A new array sized to the current news list, so onPageSelected never indexes past it for
        // this list.
        mIndicatorViews = new ImageView[length];
        // Bars from the previous reply are removed before adding new ones.
        llIndicators.removeAllViews();
        for (int i = 0; i < length; i++) {
            ImageView imageView = new ImageView(mFatherActivity);
            // Each bar is 22 dp wide and 2 dp high, with 10 px margins on the left and right.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(Tools.dip2px
                    (mFatherActivity, 22), Tools.dip2px(mFatherActivity, 2));
            layoutParams.setMargins(10, 0, 10, 0);
            imageView.setLayoutParams(layoutParams);
            imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            mIndicatorViews[i] = imageView;
            // The first bar starts white to match the pager showing page 0.
            if (i == 0) {
                mIndicatorViews[i].setBackgroundResource(R.color.white);
            } else {
                mIndicatorViews[i].setBackgroundResource(R.color.indicator_back_color);
            }
            llIndicators.addView(mIndicatorViews[i]);
        }
    }

    @Override
    public void errorResonse(String string, int tag) {
        // On a failed request only the spinner stops; the screen keeps what it already shows.
        swipeRefreshLayout.setRefreshing(false);
    }

}
