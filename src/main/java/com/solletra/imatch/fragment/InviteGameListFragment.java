/*
 * Shows a paged, pull-to-refresh list of game invitations, optionally filtered by a city chosen
 * from a drop-down. Every fetch goes through searchDataMatch, which sends the current page and
 * city. The answer arrives in successResponse or errorResonse, matched by the same request tag.
 * mCurpage is shared state: the city picker and the swipe refresh reset it to 1, which makes the
 * next response replace the list. Scrolling to the bottom raises it, so the next response is
 * appended. A failed request lowers it again. The adapter wraps mList directly, so every change to
 * the list is followed by notifyDataSetChanged.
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

import com.solletra.framworks.http.bean.InvitationGameInfo;
import com.solletra.framworks.http.bean.InvitationGameListBean;
import com.solletra.framworks.http.volley.gsonvolley.GsonRequestManager;
import com.solletra.imatch.R;
import com.solletra.imatch.adapter.InvitationGameAdapter;
import com.solletra.imatch.constant.Constants;
import com.solletra.imatch.dialog.AreasWindow;
import com.solletra.imatch.util.Tools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InviteGameListFragment extends BaseFragment implements GsonRequestManager.GsonRequestInterface {

    private RecyclerView mRecyclerView;
    /**
     * The same list object is handed to the adapter, so it must be changed in place (clear/addAll)
     * rather than reassigned.
     */
    private List<InvitationGameInfo> mList;
    private InvitationGameAdapter mAdapter;
    private GsonRequestManager mGsonManager;

    private TextView tvCitySelector;
    private View hDivider;


    /**
     * Null means no city filter, and the "city" parameter is then left out of the request.
     */
    private String mCurCity = null;
    private String mCurStatus = null;
    /**
     * Pages are 1-based. Page 1 means the next successful response replaces the list instead of
     * appending to it.
     */
    private int mCurpage = 1;
    /**
     * Total page count from the last successful response. Scrolling to the bottom compares the
     * next page number against it.
     */
    private int mPageCount;
    private SwipeRefreshLayout swipeRefreshLayout;
    private boolean isRefreshing = true;
    private LinearLayoutManager layoutManager;


    private RelativeLayout mTipLayout;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_invitation_game_list, null);
        initView(view);

        mGsonManager = new GsonRequestManager(this);
        mList = new ArrayList<>();
        mAdapter = new InvitationGameAdapter(mFatherActivity, mList);

        layoutManager = new LinearLayoutManager(parentActivity);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(mAdapter);

        // Loads the first page as soon as the view is built.
        searchDataMatch();

        return view;
    }

    /**
     * 搜索约球
     */
    private void searchDataMatch() {
        Map<String, String> map = new HashMap<>();
        map.put("page", String.valueOf(mCurpage));
        if (!TextUtils.isEmpty(mCurCity))
            map.put("city", mCurCity);
        // The status parameter is always sent as "0", whatever city or page is requested.
        map.put("status", "0");

        // Tag 1957 is the only tag the response callbacks act on, so it must match the cases
        // there.
        mGsonManager.get(Constants.Urls.SEARCH_DATEMATCH, null, map,
                1957, InvitationGameListBean.class);
    }

    private void initView(View view) {
        mTipLayout = (RelativeLayout) view.findViewById(R.id.tiplayout);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.invitation_game_list);
        tvCitySelector = (TextView) view.findViewById(R.id.tvCitySelector);
        hDivider = view.findViewById(R.id.hDivider);
        tvCitySelector.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AreasWindow areasWindow = new AreasWindow(mFatherActivity, new AreasWindow.OnCitySelected() {
                    @Override
                    public void onCitySelected(String cityName) {
                        // 更新标题
                        tvCitySelector.setText(cityName);
                        // Picking the all-cities entry clears the filter rather than sending that
                        // label as a city name.
                        if ("全部城市".equals(cityName)) {
                            mCurCity = null;
                        } else {
                            mCurCity = cityName;
                        }
                        // Resets to page 1 so the response for the new city replaces the old rows
                        // instead of being appended.
                        mCurpage = 1;
                        searchDataMatch();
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
                mCurpage = 1;
                searchDataMatch();
                // Clears the adapter's all-loaded state so paging can resume after the refresh.
                mAdapter.setHasLoadingAll(false);
                isRefreshing = true;
            }
        });

        mRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Fires only when scrolling stops with the final adapter row visible. For example,
                // with 10 items the last visible position must be 9.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && (lastVisibleItem + 1) == mAdapter.getItemCount()) {
                    mCurpage = mCurpage + 1;
                    // With mPageCount 3 and mCurpage at 3, the increment gives 4, so no request is
                    // sent and the adapter is only marked as fully loaded.
                    if (mCurpage > mPageCount) {
                        mAdapter.setHasLoadingAll(true);
                        mAdapter.notifyDataSetChanged();
                    } else {
                        searchDataMatch();
                        isRefreshing = false;
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Cached on every scroll so that onScrollStateChanged can compare it with the item
                // count once scrolling stops.
                lastVisibleItem = layoutManager.findLastVisibleItemPosition();
            }
        });
    }

    private int lastVisibleItem;

    @Override
    public <T> void successResponse(T parsedGSON, int tag) {
        if (parsedGSON != null) {
            switch (tag) {
                case 1957:
                    // Stops the refresh spinner whether or not the response carries data.
                    swipeRefreshLayout.setRefreshing(false);
                    InvitationGameListBean data = (InvitationGameListBean) parsedGSON;
                    if (data.getData() != null) {
                        mPageCount = data.getAllpageno();
                        // With zero or one page there is nothing further to page through, so the
                        // adapter is marked as fully loaded straight away.
                        if (mPageCount == 1 || mPageCount == 0) {
                            mAdapter.setHasLoadingAll(true);
                        } else {
                            mAdapter.setHasLoadingAll(false);
                        }
                        // On page 1 the old rows are replaced; on later pages the new rows are
                        // appended to the ones already shown.
                        if (mCurpage == 1) {
                            mList.clear();
                            mList.addAll(data.getData());
                        } else {
                            mList.addAll(data.getData());
                        }
                        mAdapter.notifyDataSetChanged();
                    }

                    // An empty list hides the RecyclerView and shows the tip layout instead.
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
    }

    @Override
    public void errorResonse(String retmeg, int tag) {
        if (tag == 1957) {
            swipeRefreshLayout.setRefreshing(false);
            // Undoes the page increment made by the scroll listener, so the same page is requested
            // again on the next scroll. Page 1 is never lowered.
            if (mCurpage > 1) {
                mCurpage = mCurpage - 1;
            }
        }
        // The toast is shown for every failed request, whatever its tag.
        Tools.toastShort(mFatherActivity, "请求服务器失败");
    }
}
