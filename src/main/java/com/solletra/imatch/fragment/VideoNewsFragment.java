/*
 * Shows video news in a two-column grid with pull-to-refresh, and loads the next page when the
 * user scrolls to the end. Each GET request carries the page number and a fixed channel, and
 * successResponse records the total page count and then replaces or appends the items.
 * mIsRefreshing decides whether a reply replaces the list. mIsLoadingMore keeps a second load-more
 * or a refresh from starting while a load-more is pending. errorResonse rolls the page number back
 * after a failed load-more, so the same page is asked for again.
 */
package com.solletra.imatch.fragment;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solletra.framworks.http.bean.MatchNews;
import com.solletra.framworks.http.bean.MatchNewsBean;
import com.solletra.framworks.http.volley.gsonvolley.GsonRequestManager;
import com.solletra.imatch.R;
import com.solletra.imatch.adapter.VideoNewsRecyclerAdapter;
import com.solletra.imatch.constant.Constants;
import com.solletra.imatch.util.Tools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VideoNewsFragment extends BaseFragment implements GsonRequestManager.GsonRequestInterface {

    private RecyclerView recyclerView;
    private GridLayoutManager gridLayoutManager;
    /**
     * Updated on every scroll and compared with the adapter's item count once scrolling stops.
     */
    private int lastVisibleItem;
    private int page;
    /**
     * The total page count from the last successful reply; it stays 0 until then, which blocks
     * load-more.
     */
    private int mMaxPageNo;
    private boolean mIsRefreshing = true;
    private boolean mIsLoadingMore;
    private VideoNewsRecyclerAdapter mAdapter;
    private List<MatchNews> mDatas;
    private SwipeRefreshLayout swipeRefreshLayout;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_video_news_layout, null);
        initView();
        initRecyclerView();
        // Every call builds a new view, list and adapter. initRecyclerView has already set page to
        // 1, so this first request asks for page 1 while mIsRefreshing is still true and the reply
        // fills the empty list.
        httpRequestVideoNews(page, 0L);
        return mView;
    }

    @Override
    public void initView() {
        super.initView();
        recyclerView = (RecyclerView) mView.findViewById(R.id.recyclerView);
        swipeRefreshLayout = (SwipeRefreshLayout) mView.findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh is refused while a load-more is pending, so the pending reply cannot
                // be appended after the list has been reset to page 1.
                if (mIsLoadingMore) {
                    swipeRefreshLayout.setRefreshing(false);
                    return;
                }
                page = 1;
                mIsRefreshing = true;
                // Clearing the all-loaded mark lets load-more run again after the list restarts
                // from page 1.
                mAdapter.setHasLoadingAll(false);
                httpRequestVideoNews(page, 0L);
            }
        });
    }

    private void initRecyclerView() {
        gridLayoutManager = new GridLayoutManager(parentActivity, 2);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Ordinary items take one of the two columns; any other view type the adapter
                // reports spans the full width.
                return mAdapter.getItemViewType(position) == VideoNewsRecyclerAdapter.TYPE_ITEM ? 1 : 2;
            }
        });

        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Odd positions, the right column when items fill cells in pairs, get a left gap.
                // Position 3 gets the dip_7 offset and position 2 gets none. Every item gets a
                // bottom gap, and positions 0 and 1, the first row, also get a top gap.
                if (parent.getChildLayoutPosition(view) % 2 != 0) {
                    outRect.left = (int) parentActivity.getResources().getDimension(R.dimen.dip_7);
                }
                outRect.bottom = (int) parentActivity.getResources().getDimension(R.dimen.dip_9);
                if (parent.getChildLayoutPosition(view) == 0 || parent.getChildLayoutPosition(view) == 1) {
                    outRect.top = (int) parentActivity.getResources().getDimension(R.dimen.dip_9);
                }
            }
        });
        mDatas = new ArrayList<>();
        mAdapter = new VideoNewsRecyclerAdapter(parentActivity, mDatas);
        recyclerView.setAdapter(mAdapter);
        page = 1;
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // All four conditions must hold: scrolling has stopped, no load-more is pending,
                // the page count is known, and the last visible position is the adapter's last
                // position. For example, with 20 items that means lastVisibleItem is 19.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && !mIsLoadingMore && mMaxPageNo > 0
                        && (lastVisibleItem + 1) == mAdapter.getItemCount()) {
                    // page is raised before the check. With mMaxPageNo 3, reaching page 4 marks
                    // everything as loaded instead of sending a request. Until the first response
                    // sets mMaxPageNo it is 0, and no load-more is attempted.
                    page++;
                    if (page > mMaxPageNo) {
                        //now, it has loaded all news list.
                        mAdapter.setHasLoadingAll(true);
                        mAdapter.notifyDataSetChanged();
                    } else {
                        // Clearing mIsRefreshing makes the reply append to the list instead of
                        // replacing it.
                        mIsRefreshing = false;
                        mIsLoadingMore = true;
                        httpRequestVideoNews(page, 0L);
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                lastVisibleItem = gridLayoutManager.findLastVisibleItemPosition();
            }
        });
        recyclerView.setLayoutManager(gridLayoutManager);
    }

    /**
     * A new manager is made for each request. The page parameter shadows the field, so callers
     * pass the value they want. The tag 1008 routes the reply to its case in successResponse.
     */
    private void httpRequestVideoNews(int page, long shouldCache) {
        GsonRequestManager gsonRequestManager = new GsonRequestManager(this);
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put(Constants.PageNoName, String.valueOf(page));
        paramMap.put("channel", "video");
        gsonRequestManager.get(Constants.Urls.matchNewsUrl, null, paramMap, 1008,
                MatchNewsBean.class, shouldCache);
    }

    @Override
    public <T> void successResponse(T parsedGSON, int tag) {
        swipeRefreshLayout.setRefreshing(false);
        // Cleared for every reply, including a null one, so a later scroll to the end can start
        // the next load-more.
        mIsLoadingMore = false;
        if (parsedGSON == null) Tools.toast(parentActivity, "新闻列表获取失败");
        else {
            switch (tag) {
                case 1008:
                    MatchNewsBean matchNewsBean = (MatchNewsBean) parsedGSON;
                    if (!Tools.isReturnSuccess(matchNewsBean)) {
                        Tools.toast(parentActivity, matchNewsBean.getRetMsg());
                        break;
                    }
                    // The server sends the page count as a string; it is parsed on each success,
                    // so a refresh picks up a changed total.
                    mMaxPageNo = Integer.parseInt(matchNewsBean.getAllpageno());
                    // For example, a refresh returning 10 items leaves 10 in the list, and a
                    // load-more reply of 10 more then brings it to 20.
                    if (mIsRefreshing) {
                        mDatas.clear();
                        mDatas.addAll(matchNewsBean.getData());
                    } else {
                        mDatas.addAll(matchNewsBean.getData());
                    }
                    mAdapter.notifyDataSetChanged();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void errorResonse(String retmeg, int tag) {
        swipeRefreshLayout.setRefreshing(false);
        // Undoes the increment made in the scroll listener. If loading page 3 fails, page goes
        // back to 2, and the next idle scroll at the end raises it to 3 and asks for it again.
        if (mIsLoadingMore) {
            page--;
            mIsLoadingMore = false;
        }
        Tools.toast(parentActivity, "网络或服务器错误");
    }

}
