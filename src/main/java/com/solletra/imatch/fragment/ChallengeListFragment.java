/*
 * Shows a paged list of challenge matches loaded from the server, filtered by an optional city and
 * a fixed status value. Each load goes through GsonRequestManager with tag 1953 and returns
 * through successResponse or errorResonse. A response for page 1 replaces the list, and a response
 * for any later page appends to it. mCurpage is the shared cursor: choosing a city or pulling to
 * refresh resets it to 1, scrolling to the bottom advances it, and a failed load of a later page
 * steps it back. mPageCount from each successful response decides when the adapter is marked as
 * fully loaded instead of a new page being requested.
 */
package com.solletra.imatch.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solletra.framworks.http.bean.MatchInfo;
import com.solletra.framworks.http.bean.MatchListBean;
import com.solletra.framworks.http.volley.gsonvolley.GsonRequestManager;
import com.solletra.imatch.R;
import com.solletra.imatch.adapter.ChallengeListAdapter;
import com.solletra.imatch.constant.Constants;
import com.solletra.imatch.dialog.AreasWindow;
import com.solletra.imatch.util.Tools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChallengeListFragment extends BaseFragment implements GsonRequestManager.GsonRequestInterface {

    private RelativeLayout mTipLayout;
    private RecyclerView mRecyclerView;
    private View hDivider;
    private GsonRequestManager mGsonManager;
    private List<MatchInfo> mList;
    private ChallengeListAdapter mAdapter;
    /**
     * This is updated on every scroll and compared with the adapter's item count to detect that
     * the bottom has been reached.
     */
    private int lastVisibleItem;

    /**
     * This holds the total page count from the last successful response. It stays 0 until then, so
     * an idle scroll at the bottom before any data arrives makes mCurpage 2, which is greater than
     * 0, and marks everything as loaded.
     */
    private int mPageCount;

    private LinearLayoutManager layoutManager;

    /**
     * A null value means no city filter, and getData then leaves the "city" parameter out
     * entirely.
     */
    private String mCurCity = null;
    private TextView tvCitySelector;

    /**
     * This 1-based page number is sent as "page". Its value decides in successResponse whether the
     * results replace the list or are appended to it.
     */
    private int mCurpage = 1;



    private SwipeRefreshLayout swipeRefreshLayout;

    private boolean isRefreshing = true;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_challenge_list, null);
        initView(view);

        mGsonManager = new GsonRequestManager(this);
        mList = new ArrayList<MatchInfo>();
        // The adapter receives mFatherActivity, which BaseFragment sets only when the host is an
        // IMatchActivity.
        mAdapter = new ChallengeListAdapter(mFatherActivity, mList);

        layoutManager = new LinearLayoutManager(parentActivity);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(mAdapter);
        // The first load asks for page 1 with no city filter.
        getData();
        return view;
    }

    /**
     * Builds the query from the current page, the city when one is set, and a fixed "status" of
     * "3". Tag 1953 routes the reply to the matching case in both callbacks.
     */
    private void getData() {

        Map<String, String> params = new HashMap<String, String>();
        params.put("page", String.valueOf(mCurpage));
        if (!TextUtils.isEmpty(mCurCity)) {
            params.put("city", mCurCity);
        }
        params.put("status", "3");
        // Passing null means no extra path values are sent, unlike the list of ids used elsewhere.
        mGsonManager.get(Constants.Urls.GetChallengeList, null, params, 1953,MatchListBean.class);

    }

    private void initView(View view) {
        mTipLayout = (RelativeLayout) view.findViewById(R.id.tiplayout);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.challenge_list);
        tvCitySelector = (TextView) view.findViewById(R.id.tvCitySelector);
        hDivider = (View) view.findViewById(R.id.hDivider);
        tvCitySelector.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AreasWindow areasWindow = new AreasWindow(mFatherActivity, new AreasWindow.OnCitySelected() {
                    @Override
                    public void onCitySelected(String cityName) {
                        tvCitySelector.setText(cityName);
                        // The all-cities entry clears the filter instead of being sent as a city
                        // name.
                        if ("全部城市".equals(cityName)) {
                            mCurCity = null;
                        } else {
                            mCurCity = cityName;
                        }
                        // Resetting to page 1 makes the reply replace the current rows rather than
                        // append to them.
                        mCurpage = 1;
                        getData();
                    }
                });

                areasWindow.showAsDropDown(hDivider, 0, 0);
            }
        });

        mCurpage = 1;

        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh starts again from page 1 and clears the fully-loaded flag, so scrolling
                // can request further pages again.
                mCurpage = 1;
                getData();
                mAdapter.setHasLoadingAll(false);
                isRefreshing = true;
            }
        });

        mRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // The bottom counts as reached when the last visible position plus one equals the
                // item count. For example, with 10 items the last visible position is 9.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem + 1 == mAdapter.getItemCount()) {
                    mCurpage++;
                    // With mPageCount 3, reaching the bottom after page 3 raises mCurpage to 4, so
                    // no request is sent and the adapter is marked fully loaded. Later bottom
                    // scrolls keep raising mCurpage until a refresh or a city change resets it.
                    if (mCurpage > mPageCount) {
                        mAdapter.setHasLoadingAll(true);
                        mAdapter.notifyDataSetChanged();
                    } else {
                        getData();
                        isRefreshing = false;
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                lastVisibleItem = layoutManager.findLastVisibleItemPosition();
            }
        });
    }

    @Override
    public <T> void successResponse(T parsedGSON, int tag) {

        switch (tag) {

            case 1953:
                // The refresh spinner stops on every reply for this tag, even when the reply
                // carries no data.
                swipeRefreshLayout.setRefreshing(false);
                MatchListBean matchListBean = (MatchListBean) parsedGSON;
                if (matchListBean.getData() != null) {
                    mPageCount = matchListBean.getAllpageno();
                    // When the server reports 0 or 1 pages, there is nothing further to load.
                    if (mPageCount == 1 || mPageCount == 0) {
                        mAdapter.setHasLoadingAll(true);
                    } else {
                        mAdapter.setHasLoadingAll(false);
                    }
                    if(mCurpage == 1) {
                        mList.clear();
                        mList.addAll(matchListBean.getData());
                    }
                    else {
                        mList.addAll(matchListBean.getData());
                    }
                    mAdapter.notifyDataSetChanged();
                }
                // The empty tip is chosen from the list size, so a reply with null data keeps any
                // rows already shown.
                if (mList.size() > 0) {
                    mTipLayout.setVisibility(View.GONE);
                    mRecyclerView.setVisibility(View.VISIBLE);
                } else {
                    mTipLayout.setVisibility(View.VISIBLE);
                    mRecyclerView.setVisibility(View.GONE);
                }

                break;
        }

    }

    @Override
    public void errorResonse(String retmeg, int tag) {

        // This toast appears on every failure, whatever the tag.
        Tools.toastShort(mFatherActivity, "请求服务器失败");
        if (tag == 1953) {
            swipeRefreshLayout.setRefreshing(false);
            // Stepping back means the next bottom scroll asks for the same page again, and page 1
            // is never decremented.
            if (mCurpage > 1) {
                mCurpage--;
            }
        }
    }
}
