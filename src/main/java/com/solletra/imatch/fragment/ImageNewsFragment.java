/*
 * Shows photo news as a paged vertical list: pulling down reloads page 1, and scrolling to the
 * last item asks for the next page until the server's page count is passed. Every request goes
 * through httpRequestNews with tag 1008 and the channel parameter "photo", and replies land in
 * successResponse or errorResonse. mIsLoading blocks a second request while one is open, and
 * mIsRefreshing tells a reload, which replaces the list, from a page load, which appends. When a
 * page load fails, mCurPage steps back so the same page is asked for again on the next scroll.
 */
package com.solletra.imatch.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solletra.framworks.http.bean.MatchNews;
import com.solletra.framworks.http.bean.MatchNewsBean;
import com.solletra.framworks.http.volley.gsonvolley.GsonRequestManager;
import com.solletra.imatch.R;
import com.solletra.imatch.activity.IMatchActivity;
import com.solletra.imatch.adapter.ImageNewsAdapter;
import com.solletra.imatch.constant.Constants;
import com.solletra.imatch.util.Tools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 图片新闻
 */
public class ImageNewsFragment extends BaseFragment implements GsonRequestManager.GsonRequestInterface {

    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;

    private ImageNewsAdapter mAdapter;
    /**
     * Starts true so the first reply replaces the list rather than appending.
     */
    private boolean mIsRefreshing = true;//是否是刷新
    /**
     * Total page count from the last successful reply; pages above it are not requested.
     */
    private int mMaxPageNo;//最大的页码
    private int mCurPage = 1;//初始页码为1
    /**
     * True from httpRequestNews until either callback runs.
     */
    private boolean mIsLoading;//是否有请求未返回
    private List<MatchNews> mDatas;
    private int lastVisibleItem;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.image_news_fragment_layout, null);
        initView();
        initRecyclerView();
        // The first load passes a cache time of 300000, while pull refreshes and later pages pass
        // 0.
        httpRequestNews(mCurPage, 5 * 60 * 1000);
        return mView;
    }

    /**
     * 初始化RecyclerView
     */
    private void initRecyclerView() {
        swipeRefreshLayout = (SwipeRefreshLayout) mView.findViewById(R.id.swipeRefreshLayout);
        recyclerView = (RecyclerView) mView.findViewById(R.id.recyclerView);
        layoutManager = new LinearLayoutManager(parentActivity);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        mDatas = new ArrayList<>();
        // mFatherActivity is set in onAttach, which runs before onCreateView, so the adapter gets
        // a non-null activity.
        mAdapter = new ImageNewsAdapter(mFatherActivity, mDatas);
        recyclerView.setAdapter(mAdapter);
        // Replaces the listener set in initView because this runs after it; a pull made while a
        // request is open is dropped and the spinner stopped.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (mIsLoading) {
                    swipeRefreshLayout.setRefreshing(false);
                    return;
                }
                mCurPage = 1;
                mIsRefreshing = true;
                mAdapter.setHasLoadingAll(false);
                httpRequestNews(mCurPage, 0);
            }
        });
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Fires once scrolling stops, no request is open and the last adapter item is
                // visible.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && !mIsLoading
                        && lastVisibleItem + 1 == mAdapter.getItemCount()) {
                    //到了最后一项
                    mCurPage++;
                    // mCurPage has just been raised; e.g. with mMaxPageNo 3 and page 3 loaded it
                    // becomes 4, so the adapter is marked fully loaded and no request is sent.
                    if (mCurPage > mMaxPageNo) {
                        //加载 已经加载完所有
                        mAdapter.setHasLoadingAll(true);
                        mAdapter.notifyDataSetChanged();
                    } else {
                        mIsRefreshing = false;
                        httpRequestNews(mCurPage, 0);
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Updated on every scroll so the idle check above knows the last visible position.
                lastVisibleItem = layoutManager.findLastVisibleItemPosition();
            }
        });
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mFatherActivity = (IMatchActivity) activity;
    }

    /**
     * 请求新闻
     *
     * @param pageNo
     * @param cacheTime
     */
    private void httpRequestNews(int pageNo, long cacheTime) {
        // Set before sending; both callbacks clear it.
        mIsLoading = true;
        GsonRequestManager gsonRequestManager = new GsonRequestManager(this);
        Map<String, String> paramMap = new HashMap<String, String>();
        paramMap.put(Constants.PageNoName, String.valueOf(pageNo));
        paramMap.put("channel", "photo");
        gsonRequestManager.get(Constants.Urls.matchNewsUrl, null, paramMap, 1008, MatchNewsBean.class, cacheTime);
    }

    @Override
    public void initView() {
        super.initView();
        swipeRefreshLayout = (SwipeRefreshLayout) mView.findViewById(R.id.swipeRefreshLayout);
        recyclerView = (RecyclerView) mView.findViewById(R.id.recyclerView);
        // This listener is replaced by the one set in initRecyclerView, which runs next.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mCurPage = 1;
                httpRequestNews(mCurPage, 0);
            }
        });
    }

    @Override
    public <T> void successResponse(T parsedGSON, int tag) {
        swipeRefreshLayout.setRefreshing(false);
        mIsLoading = false;
        if (parsedGSON == null) {
            // A failed page load rolls the page back; e.g. page 3 failing sets mCurPage to 2, so
            // the next scroll to the end asks for page 3 again. A reload always restarts at page
            // 1, so it needs no rollback.
            if (!mIsRefreshing) {
                mCurPage--;
            }
            Tools.toast(mFatherActivity, "新闻列表获取失败");
        } else {
            switch (tag) {
                case 1008:
                    MatchNewsBean matchNewsBean = (MatchNewsBean) parsedGSON;
                    if (!Tools.isReturnSuccess(matchNewsBean)) {
                        if (!mIsRefreshing) {
                            mCurPage--;
                        }
                        Tools.toast(mFatherActivity, matchNewsBean.getRetMsg());
                        return;
                    }
                    mMaxPageNo = Integer.parseInt(matchNewsBean.getAllpageno());
                    // A reload replaces the list; a page load appends to it.
                    if (mIsRefreshing) {
                        mDatas.clear();
                        mDatas.addAll(matchNewsBean.getData());
                    } else {
                        mDatas.addAll(matchNewsBean.getData());
                    }
                    mAdapter.notifyDataSetChanged();
                    break;
            }
        }
    }

    @Override
    public void errorResonse(String string, int tag) {
        swipeRefreshLayout.setRefreshing(false);
        mIsLoading = false;
        switch (tag) {
            case 1008:
                // Same rollback as in successResponse, so a failed page is asked for again on the
                // next scroll.
                if (!mIsRefreshing) {
                    mCurPage--;
                }
                Tools.toastWarning(mFatherActivity, "加载新闻列表失败！");
                break;
        }
    }
}
