/*
 * Shows one type of message as a paged, pull-to-refresh list and sends batch-delete and
 * mark-all-read requests for it. onCreateView builds the buttons and list, then loads page 1 when
 * online and logged in. A swipe refresh reloads page 1, and scrolling to the last item requests
 * the next page until page equals pageCount. Every request sends its reply back through
 * successResponse or errorResonse with a numeric tag: 1041 for a page, 1062 for delete, 1103 for
 * mark-all-read. mDatas is the list given to the adapter, so each change to it is followed by
 * notifyDataSetChanged, and isRefresh decides whether a page replaces the list or extends it.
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
import android.widget.Button;
import android.widget.LinearLayout;

import com.solletra.framworks.http.bean.BaseBean;
import com.solletra.framworks.http.bean.MessageBean;
import com.solletra.framworks.http.bean.MyMessage;
import com.solletra.framworks.http.volley.gsonvolley.GsonRequestManager;
import com.solletra.imatch.R;
import com.solletra.imatch.activity.MessageListActivity;
import com.solletra.imatch.adapter.MessageRecyclerAdapter;
import com.solletra.imatch.constant.Constants;
import com.solletra.imatch.fragment.BaseFragment;
import com.solletra.imatch.util.Tools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressWarnings("ALL")
public class MessageSubFragment extends BaseFragment implements GsonRequestManager.GsonRequestInterface {

    private Context mContext;

    /**
     * Read when the adapter is built in initListView and sent as the type parameter in the page
     * and mark-all-read requests, so setmType has to be called before the view is created.
     */
    private int mType;
    public LinearLayout llButtons;
    private Button btnDelete;
    private Button btnSetAllRead;

    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView listView;
    private LinearLayoutManager layoutManager;
    public MessageRecyclerAdapter mAdapterMessage;
    private List<MyMessage> mDatas;

    /**
     * page is the last page requested, counting from 1, and pageCount is the total from the most
     * recent non-empty reply; once page equals pageCount, scrolling stops asking for more.
     */
    private int page, pageCount;
    /**
     * True when the pending page reply should replace mDatas (a page-1 load), false when it should
     * be appended.
     */
    private boolean isRefresh = true;
    /**
     * Updated on every scroll so the idle-state check can tell whether the last item is on screen.
     */
    private int lastVisibleItemPosition;

    public void setmType(int mType) {
        this.mType = mType;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.activity_message, null);

        // Must be set before initView and initListView, which pass it to toasts and to the
        // adapter.
        mContext = parentActivity;

        initView();

        initListView();
        // Without network or login no request is sent, and the list stays empty until a
        // pull-to-refresh.
        if (Tools.isNetworkAvailable() && Tools.isLogining(mContext)) {
            page = 1;
            isRefresh = true;
            httpRequestMessages(page);
        }

        return mView;
    }

    @Override
    public void initView() {
        super.initView();

        llButtons = (LinearLayout) mView.findViewById(R.id.llButtons);
        btnDelete = (Button) mView.findViewById(R.id.btnDelete);
        btnSetAllRead = (Button) mView.findViewById(R.id.btnSetAllRead);

        btnSetAllRead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                httpRequestSetAllRead();
            }
        });
        btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds a comma-separated id list with a trailing comma: checked ids 12 and 15
                // give "12,15,". An empty builder means nothing was checked, so a toast is shown
                // instead of a request.
                StringBuilder sb = new StringBuilder();
                for (MyMessage myMessage : mDatas) {
                    if (myMessage.isChecked()) {
                        sb.append(myMessage.getMessageId() + ",");
                    }
                }
                if (sb.length() == 0) {
                    Tools.toast(mContext, "您还没有选择要删除的消息");
                } else {
                    httpRequestBatchDelete(sb.toString());
                }
            }
        });
    }

    private void initListView() {
        mDatas = new ArrayList<>();
        listView = (RecyclerView) mView.findViewById(R.id.listView);
        layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        listView.setLayoutManager(layoutManager);
        // mDatas is handed to the adapter here, and later code only changes this list in place
        // (clear, addAll, remove) and never reassigns it, each time followed by
        // notifyDataSetChanged.
        mAdapterMessage = new MessageRecyclerAdapter(mContext, mDatas, mType);
        listView.setAdapter(mAdapterMessage);

        swipeRefreshLayout = (SwipeRefreshLayout) mView.findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // Each early exit turns the spinner off itself, because no reply will arrive to do
                // it in successResponse or errorResonse.
                if (Tools.isNetworkUnavailable(mContext)) {
                    Tools.toast(mContext, getString(R.string.net_unavail));
                    swipeRefreshLayout.setRefreshing(false);
                } else {
                    if (!Tools.isLogining(mContext)) {
                        Tools.toast(mContext, "您还没有登录，无法查看消息");
                        swipeRefreshLayout.setRefreshing(false);
                        return;
                    }

                    page = 1;
                    isRefresh = true;
                    httpRequestMessages(page);
                    // Resets the all-loaded flag that a last page or an empty reply set to true.
                    mAdapterMessage.setHasLoadingAll(false);
                }
            }
        });

        // load the next page once the list has been scrolled to its last item
        listView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Fires only when scrolling stops, no refresh is running and the last item is
                // visible: with an item count of 20, lastVisibleItemPosition must be 19.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && !swipeRefreshLayout.isRefreshing()
                        && mAdapterMessage.getItemCount() == lastVisibleItemPosition + 1) {
                    // With pageCount 3, reaching the end after page 3 only sets the all-loaded
                    // flag. After page 1 or 2 it requests page 2 or 3 and marks the reply as an
                    // append.
                    if (page == pageCount) {
                        mAdapterMessage.setHasLoadingAll(true);
                        mAdapterMessage.notifyDataSetChanged();
                    } else {
                        page++;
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

    /**
     * ids is the trailing-comma string built by the delete button; the reply comes back with tag
     * 1062.
     */
    private void httpRequestBatchDelete(String ids) {
        GsonRequestManager gsonRequestManager = new GsonRequestManager(this);
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("messageId_list", ids);
        paramsMap.put("uid", Tools.getUserId(mContext));
        paramsMap.put("csrfmiddlewaretoken", Tools.getToken(mContext));
        gsonRequestManager.post(Constants.Urls.messageBatchDeleteUrl, paramsMap, 1062, BaseBean.class);
    }

    /**
     * Sends the current mType along with the user id and token; the reply comes back with tag
     * 1103.
     */
    private void httpRequestSetAllRead() {
        GsonRequestManager gsonRequestManager = new GsonRequestManager(this);
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("csrfmiddlewaretoken", Tools.getToken(mContext));
        paramsMap.put("uid", Tools.getUserId(mContext));
        paramsMap.put("type", mType + "");
        gsonRequestManager.post(Constants.Urls.setAllHasRead, paramsMap, 1103, BaseBean.class);
    }

    /**
     * Uses the page argument rather than the field and sends page and type as query parameters;
     * the reply comes back with tag 1041, parsed as a MessageBean.
     */
    private void httpRequestMessages(int page) {
        GsonRequestManager gsonRequestManager = new GsonRequestManager(this);
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("page", String.valueOf(page));
        paramsMap.put("type", String.valueOf(mType));
        gsonRequestManager.get(Constants.Urls.getSystemMessageUrl, null, paramsMap, 1041, MessageBean.class);
    }

    @Override
    public <T> void successResponse(T parsedGSON, int tag) {
        // Stops the spinner for every tag, including the delete and mark-all-read replies.
        swipeRefreshLayout.setRefreshing(false);
        if (parsedGSON == null) {
            Tools.toastWarning(mContext, "消息数据加载失败");
        } else {
            switch (tag) {
                case 1041:
                    final MessageBean messageBean = (MessageBean) parsedGSON;
                    if (!Tools.isReturnSuccess(messageBean)) {
                        Tools.toastWarning(mContext, messageBean.getRetMsg());
                    } else {
                        // A missing or empty page marks everything as loaded; on a refresh it
                        // also empties mDatas.
                        if (messageBean.getData() == null || messageBean.getData().size() == 0) {
                            // Beyond clearing mDatas, a refresh also hides the parent's edit
                            // button. An empty later page leaves the items already loaded on
                            // screen.
                            if (isRefresh) {
                                mDatas.clear();
                                ((MessageListActivity) parentActivity).btnEdit.setVisibility(View.GONE);
                            }
                            mAdapterMessage.setHasLoadingAll(true);
                            mAdapterMessage.notifyDataSetChanged();
                            break;
                        }

                        // A missing page total is taken as a single page. For example, "3" gives
                        // pageCount 3, so paging stops after page 3.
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

                        // The edit button, reached by casting parentActivity to
                        // MessageListActivity, is visible only while there are items. Any other
                        // host activity makes this cast throw ClassCastException.
                        if (mDatas.size() == 0) {
                            ((MessageListActivity) parentActivity).btnEdit.setVisibility(View.GONE);
                        } else {
                            ((MessageListActivity) parentActivity).btnEdit.setVisibility(View.VISIBLE);
                        }

                        mAdapterMessage.notifyDataSetChanged();
                    }
                    break;
                case 1062:
                    final BaseBean baseBeanBatchDelete = (BaseBean) parsedGSON;
                    if (!Tools.isReturnSuccess(baseBeanBatchDelete)) {
                        Tools.toast(mContext, baseBeanBatchDelete.getRetMsg());
                    } else {
                        int length = mDatas.size();
                        // Walks from the end so that removing an item does not shift indices still
                        // to be visited. Only the items still checked are removed locally, and the
                        // list is not fetched again.
                        for (int i = length - 1; i >= 0; i--) {
                            MyMessage myMessage = mDatas.get(i);
                            if (myMessage.isChecked()) {
                                mDatas.remove(myMessage);
                            }
                        }
                        mAdapterMessage.notifyDataSetChanged();
                        Tools.toast(mContext, "操作成功");
                    }
                    break;
                case 1103:
                    final BaseBean baseBeanSetAllRead = (BaseBean) parsedGSON;
                    if (!Tools.isReturnSuccess(baseBeanSetAllRead)) {
                        Tools.toast(mContext, baseBeanSetAllRead.getRetMsg());
                    } else {
                        Tools.toast(mContext, "操作成功");
                        // Marks every loaded item read locally instead of reloading the list.
                        for (MyMessage myMessage : mDatas) {
                            myMessage.setIs_read(true);
                        }
                        mAdapterMessage.notifyDataSetChanged();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void errorResonse(String retmeg, int tag) {
        // Every failed request, including delete and mark-all-read, shows the same load-failure
        // warning. A failed page is asked for again on the next scroll.
        swipeRefreshLayout.setRefreshing(false);
        // Example: page 3 fails, page drops to 2, and the next scroll's page++ asks for 3 again. A
        // failure on page 1 leaves page at 1.
        if (tag == 1041 && page > 1) {
            page--;
        }
        Tools.toastWarning(mContext, "消息数据加载失败");
    }
}
