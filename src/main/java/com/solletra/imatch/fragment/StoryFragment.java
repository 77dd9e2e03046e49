/*
 * Shows the "story" channel of the match news feed as a vertical list with a paging scheme:
 * pull-to-refresh reloads page 1, and stopping a scroll on the last item requests the next page
 * until mMaxPageNo is passed. httpRequestNews sends each request with tag 1008, and
 * successResponse and errorResonse update the shared fields page, mIsRefreshing and
 * mIsLoadingMore. mIsLoadingMore blocks a second next-page request while one is pending. Every
 * failed next-page reply steps page back so the same page is tried again. The view is inflated
 * once and kept, so the first request is sent only on the first onCreateView.
 */
package com.solletra.imatch.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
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
import com.solletra.imatch.adapter.MatchNewsAdapter3;
import com.solletra.imatch.constant.Constants;
import com.solletra.imatch.util.Tools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 联赛－－“球迷故事”数据
 */
public class StoryFragment extends BaseFragment implements GsonRequestManager.GsonRequestInterface {
    private int page;//当前页
    private int mMaxPageNo;
    private boolean mIsRefreshing = true;
    /**
     * True from sending a next-page request until its reply or error arrives.
     */
    private boolean mIsLoadingMore;
    /**
     * Taken from mFatherActivity, which onAttach sets before onCreateView runs; used for the
     * adapter and for toasts.
     */
    private Context mContext;
    private RecyclerView lvNews;
    private List<MatchNews> mMatchNewsList;
    private MatchNewsAdapter3 mMatchNewsListAdapter;

    private SwipeRefreshLayout swipeRefreshLayout;
    private LinearLayoutManager layoutManager;
    private int lastVisibleItem;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // On later calls the kept view is returned as is, and no new request is sent.
        if (mView == null) {
            mView = inflater.inflate(R.layout.league_news_fragment_layout, null);
            mContext = mFatherActivity;
            initListView();
            page = 1;
            // The first load passes cache level 300000, while refresh and paging pass 0.
            httpRequestNews(page,300000);
        }
        return mView;
    }

    /**
     * 列表初始化
     */
    private void initListView() {
        swipeRefreshLayout = (SwipeRefreshLayout) mView.findViewById(R.id.swipeRefreshLayout);
        lvNews = (RecyclerView) mView.findViewById(R.id.lvNews);
        layoutManager = new LinearLayoutManager(parentActivity);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        lvNews.setLayoutManager(layoutManager);
        mMatchNewsList = new ArrayList<>();
        mMatchNewsListAdapter = new MatchNewsAdapter3(mMatchNewsList, mContext, MatchNewsAdapter3.TYPE_STORY);
        lvNews.setAdapter(mMatchNewsListAdapter);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                page = 1;
                mIsRefreshing = true;
                mMatchNewsListAdapter.setHasLoadingAll(false);
                httpRequestNews(page,0);
            }
        });
        lvNews.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // The mIsLoadingMore check keeps repeated idle events at the end of the list from
                // sending a second request for the same next page.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && !mIsLoadingMore && lastVisibleItem + 1 == mMatchNewsListAdapter.getItemCount()) {
                    page++;
                    // For example, with mMaxPageNo 5 and page 5, page becomes 6, no request is
                    // sent, and the all-loaded flag is set on the adapter.
                    if(page > mMaxPageNo){
                        mMatchNewsListAdapter.setHasLoadingAll(true);
                        mMatchNewsListAdapter.notifyDataSetChanged();
                    }else{
                        mIsRefreshing =false;
                        mIsLoadingMore = true;
                        httpRequestNews(page,0);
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
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast throws ClassCastException if the host activity is not an IMatchActivity.
        mFatherActivity = (IMatchActivity) activity;
    }
    /**
     * 请求比赛新闻
     * @param cacheLevel 缓存级别
     */
    private void httpRequestNews(int pageNo, long cacheLevel) {
        GsonRequestManager gsonRequestManager=new GsonRequestManager(this);
        Map<String,String> paramMap=new HashMap<>();
        paramMap.put(Constants.PageNoName,String.valueOf(pageNo));
        paramMap.put("channel", "story");
        gsonRequestManager.get(Constants.Urls.matchNewsUrl,null, paramMap,1008, MatchNewsBean.class,cacheLevel);
    }
    @Override
    public <T> void successResponse(T parsedGSON, int tag) {
        swipeRefreshLayout.setRefreshing(false);
        // Cleared on every reply so paging can go on.
        mIsLoadingMore = false;
        if (parsedGSON == null ) {
            // A null reply to a next-page request rolls page back so the next scroll tries it
            // again; a refresh keeps page at 1.
            if (!mIsRefreshing) page--;
            Tools.toast(mContext, "新闻列表获取失败");
        }else{
            switch (tag){
                case 1008:
                    MatchNewsBean matchNewsBean = (MatchNewsBean) parsedGSON;
                    if (Tools.isReturnSuccess(matchNewsBean)) {
                        mMaxPageNo = Integer.parseInt(matchNewsBean.getAllpageno());
                        // A refresh replaces the list and paging appends to it.
                        if(mIsRefreshing){
                            mMatchNewsList.clear();
                            mMatchNewsList.addAll(matchNewsBean.getData());
                        }else{
                            mMatchNewsList.addAll(matchNewsBean.getData());
                        }
                        mMatchNewsListAdapter.notifyDataSetChanged();
                    } else {
                        // An error code inside the reply is handled like a failed request and also
                        // rolls back a next-page step.
                        if (!mIsRefreshing) page--;
                        Tools.toast(mContext, matchNewsBean.getRetMsg());
                    }
                    break;
                default:
            }
        }
    }

    @Override
    public void errorResonse(String retmeg, int tag) {
        swipeRefreshLayout.setRefreshing(false);
        switch (tag){
            case 1008:
                // For example, if page 3 fails, page goes back to 2 and mIsLoadingMore is cleared,
                // so the next scroll to the end requests page 3 again.
                mIsLoadingMore = false;
                if (!mIsRefreshing) page--;
                Tools.toastWarning(mContext,"加载新闻列表失败！");
                break;
            default:

        }
    }
}
