/*
 * Shows the paged "hot" news channel in a RecyclerView, keeping the inflated root in mView so a
 * recreated view reuses the same list. The first load may use a five-minute cache. Pull-to-refresh
 * resets to page 1 and replaces the list, and stopping at the bottom loads the next page and
 * appends it. A tag-1008 response updates the page limit and the list, and a failed append steps
 * the page back.
 */
package com.solletra.imatch.fragment.subviews;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.solletra.framworks.http.bean.MatchNews;
import com.solletra.framworks.http.bean.MatchNewsBean;
import com.solletra.framworks.http.volley.gsonvolley.GsonRequestManager;
import com.solletra.imatch.R;
import com.solletra.imatch.activity.IMatchActivity;
import com.solletra.imatch.adapter.MatchNewsAdapter3;
import com.solletra.imatch.constant.Constants;
import com.solletra.imatch.fragment.BaseFragment;
import com.solletra.imatch.util.Tools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LeagueNewsFragment extends BaseFragment implements GsonRequestManager.GsonRequestInterface {

    private Context mContext;
    private List<MatchNews> mMatchNewsList;
    private MatchNewsAdapter3 mMatchNewsListAdapter;
    private RecyclerView lvNews;
    private int page;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * True means the next successful response replaces mMatchNewsList. False means it appends to
     * it.
     */
    private boolean mIsRefreshing = true;
    private RelativeLayout rlCircle;
    /**
     * Highest page number from the last successful response. It is 0 until then, so a scroll to
     * the bottom before the first response marks everything as loaded.
     */
    private int mMaxPageNo;
    private int mType;

    private LinearLayoutManager layoutManager;
    private int lastVisibleItem;
    public final static int NEWS_TYPE_HOT = 0;// 热点新闻 默认

    public final static int NEWS_TYPE_VIDEO = 1;// 视频新闻

    public final static int NEWS_TYPE_IMAGE = 2;// 图片新闻

    public final static int NEWS_TYPE_SCHOOL = 3;// 校园新闻

    public final static int NEWS_TYPE_STORY = 4;// 校园故事

    public LeagueNewsFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View myView = null;
        if (mView != null) {
            myView = mView;

        } else {
            mView = inflater.inflate(R.layout.league_news_fragment_layout, null);
            mContext = mFatherActivity;
            initListView();
            page = 1;
            // 5 * 60 * 1000 = 300000 is passed as the cache level for the first load only. Refresh
            // and next-page requests pass 0.
            httpRequestNews(page, 5 * 60 * 1000);
            myView = mView;
        }
        return myView;
    }

    // 初始化listview
    private void initListView() {
        swipeRefreshLayout = (SwipeRefreshLayout) mView.findViewById(R.id.swipeRefreshLayout);
        lvNews = (RecyclerView) mView.findViewById(R.id.lvNews);

        layoutManager = new LinearLayoutManager(parentActivity);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        lvNews.setLayoutManager(layoutManager);
        mMatchNewsList = new ArrayList<MatchNews>();
        mMatchNewsListAdapter = new MatchNewsAdapter3(mMatchNewsList, mContext, MatchNewsAdapter3.TYPE_NEWS);
        lvNews.setAdapter(mMatchNewsListAdapter);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                page = 1;
                mIsRefreshing = true;
                mMatchNewsListAdapter.setHasLoadingAll(false);
                httpRequestNews(page, 0);
            }
        });
        lvNews.setOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Triggers only when scrolling stops with the last adapter position visible.
                // lastVisibleItem comes from onScrolled below.
                if (newState == RecyclerView.SCROLL_STATE_IDLE
                        && lastVisibleItem + 1 == mMatchNewsListAdapter.getItemCount()) {
                    page++;
                    // With mMaxPageNo 4, reaching the bottom on page 4 makes page 5. That shows
                    // the all-loaded state and sends no request. page keeps rising on later stops
                    // until a refresh resets it.
                    if (page > mMaxPageNo) {
                        mMatchNewsListAdapter.setHasLoadingAll(true);
                        mMatchNewsListAdapter.notifyDataSetChanged();
                    } else {
                        mIsRefreshing = false;
                        httpRequestNews(page, 0);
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
        // The host must be an IMatchActivity, or this cast throws ClassCastException.
        mFatherActivity = (IMatchActivity) activity;
    }

    private void httpRequestNews(int page, long cacheLevel) {
        // A new manager is created for each request, with this fragment as the callback target.
        GsonRequestManager matchNewsRequest = new GsonRequestManager(this);
        Map<String, String> paramMap = new HashMap<String, String>();
        // The page parameter shadows the field, so callers decide which page is sent. channel is
        // always "hot".
        paramMap.put(Constants.PageNoName, String.valueOf(page));
        paramMap.put("channel", "hot");
        matchNewsRequest.get(Constants.Urls.matchNewsUrl, null, paramMap, 1008, MatchNewsBean.class, cacheLevel);
    }

    @Override
    public <T> void successResponse(T parsedGSON, int tag) {
        // The spinner is stopped first, so it stops on every response, null or not.
        swipeRefreshLayout.setRefreshing(false);
        if (parsedGSON == null) {
            Tools.toast(mContext, "新闻列表获取失败");
        } else {

            switch (tag) {
                case 1008:
                    MatchNewsBean matchNewsBean = (MatchNewsBean) parsedGSON;
                    if (!Tools.isReturnSuccess(matchNewsBean)) {
                        Tools.toast(mContext, matchNewsBean.getRetMsg());
                    } else {
                        // Integer.parseInt on getAllpageno() sets the limit used by the scroll
                        // listener.
                        mMaxPageNo = Integer.parseInt(matchNewsBean.getAllpageno());
                        if (mIsRefreshing) {
                            mMatchNewsList.clear();
                            mMatchNewsList.addAll(matchNewsBean.getData());
                        } else {
                            mMatchNewsList.addAll(matchNewsBean.getData());
                        }
                        mMatchNewsListAdapter.notifyDataSetChanged();
                    }
                    break;

                default:
                    break;
            }
        }
    }

    @Override
    public void errorResonse(String retmeg, int tag) {
        swipeRefreshLayout.setRefreshing(false);
        switch (tag) {
            case 1008:
                Tools.toastWarning(mContext, "加载新闻列表失败！");
                // Only a failed append is rolled back. For example, if page 3 fails, page returns
                // to 2 so the next stop at the bottom retries 3. A failed refresh keeps page 1.
                if (!mIsRefreshing && page > 1) {
                    page--;
                }
                break;

            default:
                break;
        }
    }

    public void setType(int type) {
        this.mType = type;
    }
}
