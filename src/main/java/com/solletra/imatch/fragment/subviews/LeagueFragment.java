/*
 * Shows a paged list of leagues, fetched from the server and filtered by an optional city and
 * schedule status. Pull-to-refresh, the city picker and the status popup each reset to page 1 and
 * set isRefreshing, so the next tag-1004 response replaces the list. Scrolling to the bottom
 * raises mCurpage and clears isRefreshing, so that response is appended instead. A failed request
 * steps the page counter back. After each successful load, a Handler runnable raises times every
 * minute and passes it to the adapter. The inflated root is kept in mView, so a recreated view
 * reuses the same list, adapter and listeners.
 */
package com.solletra.imatch.fragment.subviews;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solletra.framworks.http.bean.LeagueForMatchLeagueShow;
import com.solletra.framworks.http.bean.LeaguesDetailListBean;
import com.solletra.framworks.http.volley.gsonvolley.GsonRequestManager;
import com.solletra.imatch.R;
import com.solletra.imatch.adapter.MatchLeaguesAdapterForRecycler;
import com.solletra.imatch.constant.Constants;
import com.solletra.imatch.dialog.AreasWindow;
import com.solletra.imatch.fragment.BaseFragment;
import com.solletra.imatch.util.Tools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Responses from mGsonRequestManager come back through successResponse and errorResonse, matched
 * by tag 1004.
 */
public class LeagueFragment extends BaseFragment implements GsonRequestManager.GsonRequestInterface {
    private Context mContext;
    private int mCurpage = 1;
    /**
     * Total page count from the last successful response, taken from getAllpageno(). It stays 0
     * until the first response arrives or when the server sends no count.
     */
    private int mPageCount;
    private RecyclerView lvLeagues;
    private List<LeagueForMatchLeagueShow> mLeagues;
    private MatchLeaguesAdapterForRecycler matchLeagueAdapter;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * When true, the next successful response replaces mLeagues. When false, it is appended. It
     * starts true so the first load fills an empty list.
     */
    private boolean isRefreshing = true;
    private GsonRequestManager mGsonRequestManager;
    // 根据城市查询
    private RelativeLayout rlCitySelector;
    private TextView tvCitySelector;
    private RelativeLayout rlStatusSelector;
    private TextView tvStatusSlector;
    private View hDivider;

    private PopupWindow mPopwindowStatus;
    private TextView tvAll, tvSigning, tvFighting, tvOver;
    private int lastVisibleItem;

    public LeagueFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mView = null;
        // Picks a random starting value from 0 to 9 on every call, including when the cached view
        // is returned. The adapter only receives it again when the runnable next runs.
        times = (int) (Math.random() * 10);
        if (this.mView != null) {
            mView = this.mView;
        } else {
            this.mView = inflater.inflate(R.layout.league_fragment_layout, null);
            mContext = mFatherActivity;
            mHandler = new Handler();
            mChangingSponsorsRunnable = new Runnable() {
                @Override
                public void run() {
                    // Removing pending copies first matters because every successful response
                    // posts this runnable again. Without the removal, several one-minute chains
                    // would run at once.
                    mHandler.removeCallbacks(mChangingSponsorsRunnable);
                    // With no data, the chain stops and is not re-posted. The next successful
                    // response starts it again.
                    if (mLeagues == null || mLeagues.size() == 0 || matchLeagueAdapter == null) {
                        return;
                    }
                    times++;
                    matchLeagueAdapter.setTimes(times);
                    matchLeagueAdapter.notifyDataSetChanged();
                    mHandler.postDelayed(mChangingSponsorsRunnable,
                            Sponsor_Changing_Time);
                }
            };
            // 分页参数
            mCurpage = 1;
            swipeRefreshLayout = (SwipeRefreshLayout) this.mView.findViewById(R.id.swipeRefreshLayout);
            lvLeagues = (RecyclerView) this.mView.findViewById(R.id.lvLeagues);
            linearLayoutManager = new LinearLayoutManager(parentActivity);
            linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            lvLeagues.setLayoutManager(linearLayoutManager);
            mLeagues = new ArrayList<LeagueForMatchLeagueShow>();
            matchLeagueAdapter = new MatchLeaguesAdapterForRecycler(mContext, mLeagues);
            matchLeagueAdapter.setTimes(times);
            lvLeagues.setAdapter(matchLeagueAdapter);
            swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    mCurpage = 1;
                    // Cache level 0 is passed on every request here. Only the first load uses the
                    // same value from onCreateView.
                    httpRequestLeagues(0);
                    matchLeagueAdapter.setHasLoadingAll(false);
                    isRefreshing = true;
                }
            });
            lvLeagues.setOnScrollListener(new RecyclerView.OnScrollListener() {

                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    // Fires only when scrolling stops with the last adapter position visible. For
                    // example, with 10 items, lastVisibleItem 9 gives 9 + 1 == 10.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE
                            && lastVisibleItem + 1 == matchLeagueAdapter.getItemCount()) {
                        mCurpage++;
                        // With mPageCount 3, reaching the bottom on page 3 makes mCurpage 4. That
                        // marks everything as loaded and sends no request. mCurpage keeps rising
                        // on each later stop at the bottom until a reset sets it back to 1.
                        if (mCurpage > mPageCount) {
                            matchLeagueAdapter.setHasLoadingAll(true);
                            matchLeagueAdapter.notifyDataSetChanged();
                        } else {
                            httpRequestLeagues(0);
                            // Cleared so that successResponse appends this page rather than
                            // replacing the list.
                            isRefreshing = false;
                        }
                    }

                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    // Updated on every scroll, so the idle check above uses the position from the
                    // latest scroll.
                    lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();

                }
            });
            mGsonRequestManager = new GsonRequestManager(this);
            // The first load runs before initViews, with no city or status filter, because both
            // fields start null.
            httpRequestLeagues(0);
            initViews();
            mView = this.mView;
        }
        return mView;
    }

    private void initViews() {
        tvCitySelector = (TextView) mView.findViewById(R.id.tvCitySelector);
        rlCitySelector = (RelativeLayout) mView.findViewById(R.id.rlCitySelector);
        hDivider = mView.findViewById(R.id.hDivider);
        tvStatusSlector = (TextView) mView.findViewById(R.id.tvStatusSlector);
        rlStatusSelector = (RelativeLayout) mView.findViewById(R.id.rlStatusSelector);
        rlCitySelector.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AreasWindow areasWindow = new AreasWindow(mFatherActivity, new AreasWindow.OnCitySelected() {

                    @Override
                    public void onCitySelected(String cityName) {
                        tvCitySelector.setText(cityName);
                        // The all-cities entry clears the filter, so httpRequestLeagues leaves out
                        // leagueCity.
                        if ("全部城市".equals(cityName)) {
                            mCurCity = null;
                        } else {
                            mCurCity = cityName;
                        }
                        mCurpage = 1;
                        matchLeagueAdapter.setHasLoadingAll(false);
                        isRefreshing = true;
                        httpRequestLeagues(0);
                    }
                });
                // The popup is anchored below hDivider, the same anchor the status popup uses.
                areasWindow.showAsDropDown(hDivider, 0, 0);
            }
        });
        rlStatusSelector.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showStatusWindow();

            }
        });
    }

    private void showStatusWindow() {
        // The popup and its four option listeners are built once, on the first tap, and the same
        // window is shown again after that.
        if (mPopwindowStatus == null) {
            LayoutInflater inflater = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // 引入窗口配置文件
            View view = inflater.inflate(R.layout.league_status_selector_layout, null);
            // 创建PopupWindow对象
            mPopwindowStatus = new PopupWindow(view,
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, true);
            // 需要设置一下此参数，点击外边可消失
            mPopwindowStatus.setBackgroundDrawable(new BitmapDrawable());
            mPopwindowStatus.setFocusable(true);
            mPopwindowStatus.setOutsideTouchable(true);

            tvAll = (TextView) view.findViewById(R.id.tvAll);
            tvSigning = (TextView) view.findViewById(R.id.tvSigning);
            tvFighting = (TextView) view.findViewById(R.id.tvFighting);
            tvOver = (TextView) view.findViewById(R.id.tvOver);

            tvAll.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Null status means httpRequestLeagues sends no leagueSchedule. Each option
                    // below sets its own code, resets to page 1 and asks for a replacing load.
                    mCurStatus = null;
                    mCurpage = 1;
                    matchLeagueAdapter.setHasLoadingAll(false);
                    isRefreshing = true;
                    httpRequestLeagues(0);
                    tvStatusSlector.setText("全部状态");
                    mPopwindowStatus.dismiss();

                }
            });

            tvSigning.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The code "0" is sent as leagueSchedule together with the label shown for it.
                    mCurStatus = "0";
                    mCurpage = 1;
                    matchLeagueAdapter.setHasLoadingAll(false);
                    isRefreshing = true;
                    httpRequestLeagues(0);
                    tvStatusSlector.setText("报名中");
                    mPopwindowStatus.dismiss();

                }
            });

            tvFighting.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    mCurStatus = "1";
                    mCurpage = 1;
                    matchLeagueAdapter.setHasLoadingAll(false);
                    isRefreshing = true;
                    httpRequestLeagues(0);
                    tvStatusSlector.setText("进行中");
                    mPopwindowStatus.dismiss();

                }
            });

            tvOver.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    mCurStatus = "2";
                    mCurpage = 1;
                    matchLeagueAdapter.setHasLoadingAll(false);
                    isRefreshing = true;
                    httpRequestLeagues(0);
                    tvStatusSlector.setText("已结束");
                    mPopwindowStatus.dismiss();

                }
            });

            // A tap on the popup's root area outside the option views just closes it, without
            // changing the filter.
            view.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    mPopwindowStatus.dismiss();

                }
            });
        }

        mPopwindowStatus.showAsDropDown(hDivider, 0, 0);
    }

    /**
     * Both filters are null when unset. httpRequestLeagues then leaves out the matching query
     * parameter.
     */
    private String mCurCity = null;
    private String mCurStatus = null;
    private LinearLayoutManager linearLayoutManager;
    private int times;
    private Handler mHandler;
    private Runnable mChangingSponsorsRunnable;
    /**
     * 1 * 60 * 1000 = 60000 ms, so times changes once per minute.
     */
    private final int Sponsor_Changing_Time = 1 * 60 * 1000;

    @Override
    public void onResume() {
        super.onResume();
    }

    // 获取赛事列表
    private void httpRequestLeagues(long cacheLevel) {
        // Always sends page. leagueCity and leagueSchedule are added only when their filters are
        // set.
        Map<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("page", String.valueOf(mCurpage));
        if (mCurCity != null) {
            paramsMap.put("leagueCity", mCurCity);
        }

        if (mCurStatus != null) {
            paramsMap.put("leagueSchedule", mCurStatus);
        }
        // Tag 1004 is what successResponse and errorResonse switch on. cacheLevel is passed
        // straight to the request manager.
        mGsonRequestManager.get(Constants.Urls.leaguesDetailListUrl, null,
                paramsMap, 1004,
                LeaguesDetailListBean.class, cacheLevel);
    }

    @Override
    public <T> void successResponse(T parsedGSON, int tag) {
        // A null parsed result is only reported with a toast. The list and page counters are left
        // as they were.
        if (parsedGSON == null) {
            Tools.toast(mContext, "获取联赛信息失败");
        } else {

            switch (tag) {
                case 1004:
                    swipeRefreshLayout.setRefreshing(false);
                    LeaguesDetailListBean leaguesDetailListBean = (LeaguesDetailListBean) parsedGSON;
                    if (!Tools.isReturnSuccess(leaguesDetailListBean)) {
                        Tools.toast(mFatherActivity, leaguesDetailListBean.getRetMsg());
                    } else {
                        // A missing page count becomes 0. A present one goes through
                        // Integer.parseInt.
                        if (leaguesDetailListBean.getAllpageno() == null) {
                            mPageCount = 0;
                        } else {
                            mPageCount = Integer.parseInt(leaguesDetailListBean.getAllpageno());
                        }
                        // Only onRefresh and a city change set this flag back to false.
                        if (mPageCount <= 1) {
                            matchLeagueAdapter.setHasLoadingAll(true);
                        }
                        // A replacing load clears the list even when data is null, so an empty
                        // result empties the screen.
                        List<LeagueForMatchLeagueShow> leagues = leaguesDetailListBean.getData();
                        if (isRefreshing) {
                            mLeagues.clear();
                            if (leagues != null) {
                                mLeagues.addAll(leagues);
                            }

                        } else {
                            // On an empty appended page, the break leaves the switch before
                            // notifyDataSetChanged and before the runnable is posted.
                            if (leagues == null || leagues.size() == 0) {
                                Tools.toastWarning(mContext, "没有更多联赛信息了");
                                break;
                            }
                            mLeagues.addAll(leagues);
                        }
                        matchLeagueAdapter.notifyDataSetChanged();
                        // Posted after every successful load. The runnable removes extra copies
                        // when it runs.
                        mHandler.postDelayed(mChangingSponsorsRunnable, Sponsor_Changing_Time);
                    }
                    break;
                default:
                    break;

            }
        }
    }

    @Override
    public void errorResonse(String retmeg, int tag) {
        switch (tag) {
            case 1004:
                swipeRefreshLayout.setRefreshing(false);
                // Rolls back a failed next-page request. For example, if page 3 fails, mCurpage
                // returns to 2, so the next stop at the bottom asks for 3 again. A failed page-1
                // request leaves it at 1.
                if (mCurpage > 1) {
                    mCurpage--;
                }
                Tools.toast(mContext, "网络或服务器错误");
                break;
        }
    }

    @Override
    public void onDestroy() {
        // Stops the one-minute runnable so it cannot touch the adapter after the fragment is
        // destroyed.
        if (mHandler != null) {
            mHandler.removeCallbacks(mChangingSponsorsRunnable);
        }
        super.onDestroy();
    }

}
