/*
 * Shows the "school" channel of the match news feed as a two-column grid that loads more pages
 * when the user scrolls to the end, and reloads page 1 on pull-to-refresh. Every request goes out
 * through httpRequestVideoNews, and the reply comes back to successResponse or errorResonse under
 * tag 1008. The scroll listener, the refresh listener and both callbacks share the fields page,
 * mMaxPageNo and mIsRefreshing. mIsRefreshing decides whether a reply replaces mDatas or is
 * appended to it, and mMaxPageNo, read from each good reply, stops further paging.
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

/**
 * 校园视频新闻页
 */

public class SchoolFragment extends BaseFragment implements GsonRequestManager.GsonRequestInterface {

    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;
    private GridLayoutManager gridLayoutManager;
    private VideoNewsRecyclerAdapter mAdapter;
    private int page;//当前页
    /**
     * Total page count from the last successful reply. It is zero until then, so a scroll to the
     * end before the first reply moves page from 1 to 2, which is above 0 and sets the all-loaded
     * flag.
     */
    private int mMaxPageNo;
    private List<MatchNews> mDatas;
    /**
     * True for the first load and for pull-to-refresh, so that reply replaces the list; it is set
     * false before each next-page request so that reply is appended.
     */
    private boolean mIsRefreshing = true;
    /**
     * Adapter position of the last visible item, updated on every scroll and compared with the
     * item count once scrolling stops.
     */
    private int lastVisibleItem;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_video_news_layout,null);
        initView();
        initRecyclerView();
        // Must come after initRecyclerView, which sets page to 1; the first request passes cache
        // level 0.
        httpRequestVideoNews(page,0);//视频新闻
        return mView;
    }
    @Override
    public void initView(){
        super.initView();
        recyclerView = (RecyclerView)mView.findViewById(R.id.recyclerView);
        swipeRefreshLayout = (SwipeRefreshLayout)mView.findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Going back to page 1 and clearing the all-loaded flag lets paging start again
                // after the list is replaced.
                page = 1;
                mIsRefreshing = true;
                mAdapter.setHasLoadingAll(false);
                httpRequestVideoNews(page,0);
            }
        });
    }
    private void initRecyclerView() {
        gridLayoutManager = new GridLayoutManager(parentActivity,2);

        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                //TYPE_ITEM 占1列，其它类型占满2列
                return mAdapter.getItemViewType(position)==VideoNewsRecyclerAdapter.TYPE_ITEM?1:2;
            }
        });
        //自定义分割线实例化
        RecyclerView.ItemDecoration decoration=new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Layout position parity, not the real column, picks the left gap: positions 1, 3,
                // 5 get dip_7 on the left, every item gets dip_9 below, and only positions 0 and 1
                // get dip_9 on top.
                super.getItemOffsets(outRect, view, parent, state);
                //奇数位置（右列）设置左间隔
                if (parent.getChildLayoutPosition(view) % 2 != 0)
                    outRect.left = (int) parentActivity.getResources().getDimension(R.dimen.dip_7);//设置间隔
                outRect.bottom = (int) parentActivity.getResources().getDimension(R.dimen.dip_9);//设置间隔
                if (parent.getChildLayoutPosition(view) == 0 || parent.getChildLayoutPosition(view) == 1)//设置上边间隔的像素
                    outRect.top = (int) parentActivity.getResources().getDimension(R.dimen.dip_9);//设置间隔
            }
        };
        recyclerView.addItemDecoration(decoration);
        mDatas = new ArrayList<>();
        mAdapter = new VideoNewsRecyclerAdapter(parentActivity,mDatas);
        mAdapter.setmIsSchool(true);
        recyclerView.setAdapter(mAdapter);
        page = 1;
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Fires only when scrolling stops with the last adapter item visible; with 10
                // items, lastVisibleItem must be 9.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem + 1 == mAdapter.getItemCount()) {
                    page++;
                    // Past the last page no request is sent. For example, with mMaxPageNo 3 and
                    // page 3, page becomes 4 and the all-loaded flag is set. page keeps growing on
                    // later scrolls but stays above the max until refresh resets it to 1.
                    if(page > mMaxPageNo){
                        mAdapter.setHasLoadingAll(true);
                        mAdapter.notifyDataSetChanged();
                    }else{
                        mIsRefreshing =false;
                        httpRequestVideoNews(page,0);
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
     * Sends the page number under Constants.PageNoName and channel "school" as query parameters,
     * using a new GsonRequestManager on each call; the switch in successResponse matches the tag
     * 1008 given here.
     */
    private void httpRequestVideoNews(int page, long cacheLevel ) {
        GsonRequestManager gsonRequestManager=new GsonRequestManager(this);
        Map<String,String> paramMap=new HashMap<>();
        paramMap.put(Constants.PageNoName,String.valueOf(page));
        paramMap.put("channel", "school");
        gsonRequestManager.get(Constants.Urls.matchNewsUrl,null, paramMap, 1008, MatchNewsBean.class,cacheLevel);
    }
    @Override
    public <T> void successResponse(T parsedGSON, int tag) {
        // The refresh spinner is stopped on every reply, paging replies included.
        swipeRefreshLayout.setRefreshing(false);
        if (parsedGSON == null ) {
            Tools.toast(parentActivity, "新闻列表获取失败");
        }else{
            switch (tag){
                case 1008:
                    MatchNewsBean matchNewsBean = (MatchNewsBean) parsedGSON;
                    if (Tools.isReturnSuccess(matchNewsBean)) {
                        // parseInt throws NumberFormatException if the page count is not a decimal
                        // integer.
                        mMaxPageNo = Integer.parseInt(matchNewsBean.getAllpageno());
                        // mDatas is changed in place rather than reassigned, because it is the
                        // list instance passed to the adapter.
                        if(mIsRefreshing){
                            mDatas.clear();
                            mDatas.addAll(matchNewsBean.getData());
                        }else{
                            mDatas.addAll(matchNewsBean.getData());
                        }
                        mAdapter.notifyDataSetChanged();
                    } else {
                        Tools.toast(parentActivity, matchNewsBean.getRetMsg());
                    }
                    break;
                default:
            }
        }
    }

    @Override
    public void errorResonse(String retmeg, int tag) {
        swipeRefreshLayout.setRefreshing(false);
        // Only a failed next-page request rolls page back, so the next scroll to the end asks for
        // the same page again: if page 4 fails, page returns to 3 and the next scroll requests 4.
        if (tag == 1008 && !mIsRefreshing) {
            page--;
        }
        Tools.toast(parentActivity, "网络或服务器错误");
    }
}
