/*
 * Lists invite and apply messages page by page, with pull-to-refresh and load-more on scroll.
 * page, pageCount, isRefresh and isLoadingMore are shared by the refresh listener, the scroll
 * listener and the two response callbacks. A refresh resets to page 1, and the reply replaces the
 * list. Reaching the bottom asks for the next page, and that reply is appended. A failed load-more
 * moves page back so the same page is asked for again.
 */
package com.solletra.imatch.fragment.subviews;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solletra.framworks.http.bean.MessageBean;
import com.solletra.framworks.http.bean.MyMessage;
import com.solletra.framworks.http.volley.gsonvolley.GsonRequestManager;
import com.solletra.imatch.R;
import com.solletra.imatch.adapter.MessageInviteRecyclerAdapter;
import com.solletra.imatch.constant.Constants;
import com.solletra.imatch.fragment.BaseFragment;
import com.solletra.imatch.util.Tools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MessageInviteSubFragment extends BaseFragment implements GsonRequestManager.GsonRequestInterface {
    private Context mContext;
    private MessageInviteRecyclerAdapter mAdapterMessage;
    private List<MyMessage> mDatas;
    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView listView;
    /**
     * Last page requested; it is raised before a load-more request and moved back if that request
     * fails.
     */
    private int page;
    /**
     * Total pages from the last successful reply; when no count is given it becomes 1.
     */
    private int pageCount;
    /**
     * Tells successResponse whether to replace the list (page 1) or append to it.
     */
    private boolean isRefresh = true;
    /**
     * Blocks a second load-more until the current one succeeds or fails.
     */
    private boolean isLoadingMore;
    private int lastVisibleItemPosition;
    private LinearLayoutManager layoutManager;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Unlike the other fragments, this one inflates a new view every time and reloads page 1
        // when online and logged in.
        mView  = inflater.inflate(R.layout.activity_message,null);
        mContext = parentActivity;
        initListView();
        if (Tools.isNetworkAvailable() && Tools.isLogining(mContext)) {
            page = 1;
            isRefresh = true;
            httpRequestMessages(page);
        }
        return mView;
    }

    private void initListView() {
        mDatas = new ArrayList<>();
        listView = (RecyclerView) mView.findViewById(R.id.listView);
        layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        listView.setLayoutManager(layoutManager);
        mAdapterMessage = new MessageInviteRecyclerAdapter(mContext, mDatas);
        listView.setAdapter(mAdapterMessage);
        swipeRefreshLayout = (SwipeRefreshLayout) mView.findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Both checks stop the spinner themselves, because no request is sent that would
                // stop it in a callback.
                if (Tools.isNetworkUnavailable(mContext)) {
                    Tools.toast(mContext, getString(R.string.net_unavail));
                    swipeRefreshLayout.setRefreshing(false);
                    return;
                }

                if (!Tools.isLogining(mContext)) {
                    Tools.toast(mContext, "您还没有登录，无法查看消息");
                    swipeRefreshLayout.setRefreshing(false);
                    return;
                }
                page = 1;
                isRefresh = true;
                httpRequestMessages(page);
                // Clears the "all loaded" footer so paging can start again after a refresh.
                mAdapterMessage.setHasLoadingAll(false);
            }
        });

        listView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Fires only when scrolling stops, nothing is loading, and the last item shown is
                // the adapter's final item; lastVisibleItemPosition is kept current by onScrolled.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && !isLoadingMore && mAdapterMessage.getItemCount() == lastVisibleItemPosition + 1) {
                    // Example: with pageCount 3, page 3 marks everything loaded; page 1 moves on
                    // to ask for page 2 and append it.
                    if (page == pageCount) {
                        mAdapterMessage.setHasLoadingAll(true);
                        mAdapterMessage.notifyDataSetChanged();
                    } else {
                        ++page;
                        isLoadingMore = true;
                        httpRequestMessages(page);
                        isRefresh = false;
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
            }
        });
    }

    private void httpRequestMessages(int page) {
        GsonRequestManager gsonRequestManager = new GsonRequestManager(this);
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("page", String.valueOf(page));
        gsonRequestManager.get(Constants.Urls.getInviteMessageUrl, null, paramsMap, 1041, MessageBean.class);
    }

    @Override
    public <T> void successResponse(T parsedGSON, int tag) {
        swipeRefreshLayout.setRefreshing(false);
        isLoadingMore = false;
        if (parsedGSON == null) {
            Tools.toastWarning(mContext, "消息数据加载失败");
            return;
        }
        switch (tag) {
            case 1041:
                MessageBean messageBean = (MessageBean) parsedGSON;
                if (!Tools.isReturnSuccess(messageBean)) {
                    Tools.toastWarning(mContext, messageBean.getRetMsg());
                } else {
                    // The page count comes as a string and is parsed; null counts as a single
                    // page, so the next bottom scroll shows the "all loaded" state.
                    if (messageBean.getAllpageno() != null) {
                        pageCount = Integer.parseInt(messageBean.getAllpageno());
                    } else {
                        pageCount = 1;
                    }
                    if (isRefresh) {
                        mDatas.clear();
                        mDatas.addAll(messageBean.getData());
                    } else {
                        mDatas.addAll(messageBean.getData());
                    }
                    mAdapterMessage.notifyDataSetChanged();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void errorResonse(String retmeg, int tag) {
        swipeRefreshLayout.setRefreshing(false);
        // Moving page back after a failed load-more means the next scroll to the bottom asks for
        // the same page again; for example, a failed page 2 puts page at 1, and the next scroll
        // asks for 2 again.
        if (isLoadingMore) {
            --page;
            isLoadingMore = false;
        }
        Tools.toastWarning(mContext, "消息数据加载失败");
    }

}
