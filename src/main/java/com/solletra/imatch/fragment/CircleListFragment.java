/*
 * Shows a paged, vertically scrolling list of one user's entries, fetched from the comment
 * endpoint or the public endpoint depending on mType. onCreateView builds the adapter over the
 * shared mData list and requests page one. Swipe-to-refresh and the adapter's refresh callback
 * reset mCurpage to 1. Scrolling until the last item is visible and then stopping advances
 * mCurpage and requests the next page. successResponse replaces mData on page 1, appends on later
 * pages, and records the total page count that limits paging, while errorResonse undoes a page
 * increment.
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

import com.solletra.framworks.http.bean.CircleListBean;
import com.solletra.framworks.http.bean.CircleListInfo;
import com.solletra.framworks.http.volley.gsonvolley.GsonRequestManager;
import com.solletra.imatch.R;
import com.solletra.imatch.adapter.CircleListAdapter;
import com.solletra.imatch.constant.Constants;
import com.solletra.imatch.util.Tools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 用户评论和我的
 */
public class CircleListFragment extends BaseFragment implements GsonRequestManager.GsonRequestInterface,
        CircleListAdapter.OnRefreshListener {

    /**
     * Values compared against mType in getData; any value other than TYPE_COMMENT selects the
     * public endpoint.
     */
    public static int TYPE_COMMENT = 1; //评论
    public static int TYPE_PUBLIC = 2;  //发布

    private int mType = TYPE_COMMENT;
    private String mUid = "";

    /**
     * 1-based page index sent as the "page" query value; scroll paging raises it and errorResonse
     * lowers it again when a later page fails.
     */
    private int mCurpage = 1;
    /**
     * Total page count from the last successful response; it stays 0 until one arrives, so a
     * scroll to the end before then takes the fully-loaded branch.
     */
    private int mPageCount;

    private RecyclerView mRecyclerView;
    private LinearLayoutManager layoutManager;
    private List<CircleListInfo> mData;
    private CircleListAdapter mAdapter;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Position of the last visible row, updated on every scroll event and read when scrolling
     * settles.
     */
    private int lastVisibleItem;
    private boolean isRefreshing = true;
    private GsonRequestManager mGson;

    public void setType(int type) {
        mType = type;
    }

    public void setUid(String uid) {
        mUid = uid;
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_refesh_list, null);
        initView(view);
        mGson = new GsonRequestManager(this);

        mData = new ArrayList<>();
        mAdapter = new CircleListAdapter(parentActivity, mData);
        mAdapter.setRefreshListener(this);

        layoutManager = new LinearLayoutManager(parentActivity);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(mAdapter);
        getData();
        return view;
    }

    private void initView(View view) {
        mRecyclerView = (RecyclerView) view.findViewById(R.id.item_list);
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Back to page 1 so successResponse clears mData instead of appending to it.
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
                // Triggers only when scrolling has stopped with the adapter's final item visible;
                // for example, with 10 items, lastVisibleItem 9 gives 9 + 1 == 10.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem + 1 == mAdapter.getItemCount()) {
                    mCurpage++;
                    // Example: with mPageCount 3, scrolling to the end after page 3 makes mCurpage
                    // 4, which marks the adapter fully loaded instead of sending a request.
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

    private void getData() {
        List<String> list = new ArrayList<>();
        Map<String, String> map = new HashMap<>();
        map.put("page", String.valueOf(mCurpage));
        // The path argument is the uid given through setUid, or otherwise the id Tools.getUserId
        // returns for the host activity.
        if (!TextUtils.isEmpty(mUid)) {
            list.add(mUid);
        } else {
            list.add(Tools.getUserId(parentActivity));
        }
        if (mType == TYPE_COMMENT) {
            // Tag 1840 comes back with the reply, so successResponse can match it to this request.
            mGson.get(Constants.Urls.GET_USER_COMMENT, list,
                    map, 1840, CircleListBean.class);
        } else {
            mGson.get(Constants.Urls.GET_USER_PUBLIC, list,
                    map, 1840, CircleListBean.class);
        }
    }

    @Override
    public <T> void successResponse(T parsedGSON, int tag) {
        if (parsedGSON != null) {
            switch (tag) {
                case 1840:
                    swipeRefreshLayout.setRefreshing(false);
                    CircleListBean bean = (CircleListBean) parsedGSON;
                    mPageCount = bean.getAllpageno();
                    // A single-page result is marked fully loaded at once; otherwise paging stays
                    // open.
                    if (mPageCount == 1) {
                        mAdapter.setHasLoadingAll(true);
                    } else {
                        mAdapter.setHasLoadingAll(false);
                    }
                    // Page 1 replaces the list so a refresh does not duplicate rows; later pages
                    // append in arrival order.
                    if (mCurpage == 1) {
                        mData.clear();
                        mData.addAll(bean.getData());
                    } else {
                        mData.addAll(bean.getData());
                    }
                    mAdapter.notifyDataSetChanged();
                    break;
            }
        }
    }

    @Override
    public void errorResonse(String retmeg, int tag) {
        swipeRefreshLayout.setRefreshing(false);
        // Undoes the scroll increment so the next scroll to the end asks for the same page again;
        // page 1 is left as is.
        if (mCurpage > 1) {
            mCurpage--;
        }
        Tools.toastShort(parentActivity, "获取数据失败");
    }

    @Override
    public void onRefresh() {
        // Reloads page one when the adapter asks; unlike the swipe handler, this does not reset
        // the adapter's loaded-all flag.
        mCurpage = 1;
        getData();
    }
}
