/*
 * Shows a paged list of players that can be filtered by city and by field position, with
 * pull-to-refresh, scroll-to-end paging and an invite share popup. Every filter change or refresh
 * resets mCurpage to 1 and calls getData, which sends the page and any non-empty filters under tag
 * 1941. successResponse replaces mData when the page is 1 and appends otherwise, then redraws the
 * shared adapter. mPageCount from each reply bounds further paging and decides whether the adapter
 * shows its all-loaded footer, and errorResonse rolls back a failed page so it can be requested
 * again.
 */
package com.solletra.imatch.activity;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solletra.framworks.http.bean.NewPlayerInfo;
import com.solletra.framworks.http.bean.NewPlayerListBean;
import com.solletra.framworks.http.volley.gsonvolley.GsonRequestManager;
import com.solletra.imatch.R;
import com.solletra.imatch.adapter.FreePlayerAdapter;
import com.solletra.imatch.adapter.SiteListAdapter;
import com.solletra.imatch.constant.Constants;
import com.solletra.imatch.dialog.AreasWindow;
import com.solletra.imatch.dialog.SharePopWindow;
import com.solletra.imatch.util.Tools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FindPlayerActivity extends BaseActivity implements GsonRequestManager.GsonRequestInterface {

    private GsonRequestManager mGson;
    private RecyclerView mRecyclerView;
    private FreePlayerAdapter mAdapter;
    private LinearLayoutManager layoutManager;
    private List<NewPlayerInfo> mData;

    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Page to request; starts at 1, is reset to 1 by every filter change or refresh, and is raised
     * only by the scroll listener.
     */
    private int mCurpage = 1;
    /**
     * Total pages from the latest reply; it stays 0 until the first reply arrives.
     */
    private int mPageCount; //总页数

    private TextView mCitySelector; //选择城市
    private TextView mSiteSelector; // 选择位置
    private PopupWindow mSiteWindow;
    private RelativeLayout mInvitePlayer;
    private View mDivider;
    private LinearLayout mContent;

    /**
     * Display labels and the matching codes sent as the site parameter; both lists hold 14 entries
     * in the same order, so one list position indexes both.
     */
    private List<String> mSiteNameList;
    private List<String> mSiteList;
    /**
     * Current filters; when null or empty, getData leaves the parameter out of the request.
     */
    private String mCurCity;
    private String mCurSite;

    /**
     * Adapter position of the last visible row, updated on every scroll and read when scrolling
     * stops.
     */
    private int lastVisibleItem;

    private boolean isRefreshing = true;

    /**
     * The adapter is bound to mData before getData runs so the first reply can fill it;
     * initSiteData also has to run here because the site window reads mSiteList when a row is
     * tapped.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_player);
        mGson = new GsonRequestManager(this);
        initBar("找球员");
        initView();

        mData = new ArrayList<>();
        mAdapter = new FreePlayerAdapter(this, mData);
        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(mAdapter);

        getData();
        initSiteData();

    }



    @Override
    public void initBar(String title) {
        super.initBar(title);
        // Adds the search button, which opens SearchPlayerActivity.
        initSearchBtn(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(FindPlayerActivity.this, SearchPlayerActivity.class);
                startActivity(intent);
            }
        });
    }



    private void initView() {
        mRecyclerView = (RecyclerView) findViewById(R.id.player_list);
        mCitySelector = (TextView) findViewById(R.id.tvCitySelector);
        mSiteSelector = (TextView) findViewById(R.id.tvStatusSlector);
        mInvitePlayer = (RelativeLayout) findViewById(R.id.invite_player);

        mDivider = findViewById(R.id.hDivider);
        mContent = (LinearLayout) findViewById(R.id.content);

        mCitySelector.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AreasWindow areasWindow = new AreasWindow(FindPlayerActivity.this, new AreasWindow.OnCitySelected() {
                    @Override
                    public void onCitySelected(String cityName) {
                        mCitySelector.setText(cityName);
                        // Choosing "全部城市" clears the city filter instead of sending that label.
                        if ("全部城市".equals(cityName)) {
                            mCurCity = null;
                        } else {
                            mCurCity = cityName;
                        }
                        // Back to page 1 so the reply replaces the list rather than appending to
                        // it.
                        mCurpage = 1;
                        getData();
                    }
                });
                areasWindow.showAsDropDown(mDivider, 0, 0);
            }
        });

        mSiteSelector.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showSiteWindow();
            }
        });

        mInvitePlayer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The share popup carries the download link with a fixed title and text and is
                // anchored on the content layout.
                String shareUrl = Constants.SHARE_DOWNLOAD_URL;
                String shareTitle = "朋友邀你一起踢球";
                String des = "加入爱比赛，放大足球梦。";
                SharePopWindow sharePopWindow = new SharePopWindow(FindPlayerActivity.this,shareUrl,shareTitle,des,null);
                sharePopWindow.showAtLocation(mContent);
            }
        });

        // 下拉刷新
        mCurpage = 1;
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh restarts at page 1 and hides the footer until the reply decides it
                // again.
                mCurpage = 1;
                getData();
                mAdapter.setHasLoadingAll(false); //在刷新的时候隐藏加载完成
                isRefreshing = true;
            }
        });
        // 上拉加载更多
        mRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Paging triggers only when the list is idle with its last item visible. The
                    // page is raised first and then checked, e.g. with 3 pages while on page 3 it
                    // becomes 4, which exceeds 3, so the footer is shown and nothing is requested.
                    if ((lastVisibleItem + 1) == mAdapter.getItemCount()) {
                        mCurpage ++ ;
                        if (mCurpage > mPageCount) {
                            //显示加载全部
                            mAdapter.setHasLoadingAll(true);
                            mAdapter.notifyDataSetChanged();
                        } else {
                            getData();
                            isRefreshing = false;
                        }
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
        Map<String,String> map = new HashMap<>();
        // The page is always sent; city and site go only when set, so an all-cities or
        // all-positions choice omits them.
        map.put("page",String.valueOf(mCurpage));
        if (!TextUtils.isEmpty(mCurCity)) {
            map.put("city",mCurCity);
        }
        if (!TextUtils.isEmpty(mCurSite)) {
            map.put("site",mCurSite);
        }
        // No path segments are passed; tag 1941 routes the reply to successResponse.
        mGson.get(Constants.Urls.GET_PLAYER_LIST, null,map, 1941, NewPlayerListBean.class);
    }

    /**
     * 显示位置筛选的窗口
    */
    private void showSiteWindow() {
        // The popup and its list are built on first use and reused afterwards; a background
        // drawable together with setOutsideTouchable lets a tap outside close it.
        if (mSiteWindow == null) {
            View content = View.inflate(this, R.layout.team_list_layout, null);
            // The popup is 400dp high, converted to pixels for this screen.
            mSiteWindow = new PopupWindow(content, ViewGroup.LayoutParams.MATCH_PARENT, Tools.dip2px(this, 400), true);
            mSiteWindow.setBackgroundDrawable(new BitmapDrawable());
            ListView listView = (ListView) content.findViewById(R.id.team_list);
            SiteListAdapter teamAdapter = new SiteListAdapter(this, getSiteNameList());
            listView.setAdapter(teamAdapter);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Row 0 shows the all label while other rows show the bare code; either way
                    // mCurSite takes the code at the same position, and the empty code at row 0 is
                    // dropped by getData's isEmpty check.
                    if (position == 0) {
                        mSiteSelector.setText("全部状态");
                    } else {
                        mSiteSelector.setText(mSiteList.get(position));
                    }

                    mCurSite = mSiteList.get(position);

                    mCurpage = 1;
                    getData();
                    mSiteWindow.dismiss();
                }
            });
            mSiteWindow.setOutsideTouchable(true);
        }
        mSiteWindow.showAsDropDown(mDivider);
    }

    /**
     * Built once on first call; its order must match initSiteData so positions line up.
     */
    private List<String> getSiteNameList() {
        if (mSiteNameList == null) {
            mSiteNameList = new ArrayList<>();
            mSiteNameList.add("全部状态");
            mSiteNameList.add("CF    （中锋）");
            mSiteNameList.add("SS    （影锋）");
            mSiteNameList.add("RWF  （右边锋）");
            mSiteNameList.add("LWF  （左边锋）");
            mSiteNameList.add("AMF  （前腰）");
            mSiteNameList.add("CMF  （前卫）");
            mSiteNameList.add("RMF  （右前卫）");
            mSiteNameList.add("LMF  （左前卫）");
            mSiteNameList.add("DMF  （后腰）");
            mSiteNameList.add("CB    （中后卫）");
            mSiteNameList.add("RB    （右后卫）");
            mSiteNameList.add("LB    （左后卫）");
            mSiteNameList.add("GK    （门将）");
        }
        return mSiteNameList;
    }

    /**
     * Returns the codes; the leading empty entry pairs with the "全部状态" label.
     */
    private List<String> initSiteData() {
        if (mSiteList == null) {
            mSiteList = new ArrayList<>();
            mSiteList.add("");
            mSiteList.add("CF");
            mSiteList.add("SS");
            mSiteList.add("RWF");
            mSiteList.add("LWF");
            mSiteList.add("AMF");
            mSiteList.add("CMF");
            mSiteList.add("RMF");
            mSiteList.add("LMF");
            mSiteList.add("DMF");
            mSiteList.add("CB");
            mSiteList.add("RB");
            mSiteList.add("LB");
            mSiteList.add("GK");
        }
        return mSiteList;
    }


    @Override
    public <T> void successResponse(T parsedGSON, int tag) {
        // A null parse returns before the refresh indicator is cleared.
        if (parsedGSON == null) {
            return;
        }
        switch (tag) {
            case 1941:
                swipeRefreshLayout.setRefreshing(false);
                NewPlayerListBean bean = (NewPlayerListBean) parsedGSON;
                mPageCount = bean.getAllpageno();
                // A single page means nothing more can load, so the footer shows at once;
                // otherwise it stays hidden until scrolling passes the last page.
                if (mPageCount == 1) {//如果只有一页。则默认显示加载全部
                    mAdapter.setHasLoadingAll(true);
                } else {
                    mAdapter.setHasLoadingAll(false);
                }
                // Page 1 replaces the list, e.g. after a filter change; later pages append to what
                // is already shown.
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

    @Override
    public void errorResonse(String retmeg, int tag) {
        swipeRefreshLayout.setRefreshing(false);
        // Only a failed list request past page 1 is rolled back, e.g. page 2 failing returns
        // mCurpage to 1, so the next scroll to the end asks for page 2 again.
        if (tag == 1941 && mCurpage > 1) {
            mCurpage--;
        }
        Tools.toastShort(this, "请求服务器失败");
    }
}
