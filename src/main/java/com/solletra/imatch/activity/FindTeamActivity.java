/*
 * Shows a paged list of teams loaded from the team-list endpoint, optionally filtered by city,
 * with pull-to-refresh and load-more on scroll. onCreate binds the adapter to the shared mDataList
 * and calls getData for page 1. Refresh, city selection and scrolling each set mCurpage (and
 * mCurCity) before calling getData again. successResponse replaces the list on page 1, appends on
 * later pages, and records the total page count that the scroll listener checks against. A
 * leagueId extra changes the title and is passed to the adapter and the search screen, and
 * errorResonse steps the page back after a failed load.
 */
package com.solletra.imatch.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solletra.framworks.http.bean.TeamListBean;
import com.solletra.framworks.http.bean.TeamSimpleInfo;
import com.solletra.framworks.http.volley.gsonvolley.GsonRequestManager;
import com.solletra.imatch.R;
import com.solletra.imatch.adapter.NewTeamListAdapter;
import com.solletra.imatch.constant.Constants;
import com.solletra.imatch.dialog.AreasWindow;
import com.solletra.imatch.dialog.SharePopWindow;
import com.solletra.imatch.util.Tools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 找球队
 *
 */
public class FindTeamActivity extends BaseActivity implements GsonRequestManager.GsonRequestInterface {

    private GsonRequestManager mGson;
    private TextView mSelectCity;
    private RelativeLayout mInvitePlayer;
    private RecyclerView mRecyclerView;
    private LinearLayout mContent;
    private String mLeagueId;
    private String mCurCity;
    private List<TeamSimpleInfo> mDataList;
    /**
     * 1-based page sent with the next request; successResponse also reads it to choose between
     * replace and append, so it must be set before getData is called.
     */
    private int mCurpage = 1;
    /**
     * Total pages reported by the last response; zero until the first response arrives.
     */
    private int mPageCount;
    private NewTeamListAdapter mAdapter;
    private SwipeRefreshLayout swipeRefreshLayout;
    private LinearLayoutManager layoutManager;
    /**
     * Updated on every scroll so that the idle check can tell whether the last adapter position is
     * on screen.
     */
    private int lastVisibleItem;
    private boolean isRefreshing=true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_team);
        mGson=new GsonRequestManager(this);
        Intent intent = getIntent();
        if(intent!=null){
            mLeagueId=intent.getStringExtra("leagueId");
        }
        // An absent or empty leagueId means a plain team search; otherwise the screen is titled
        // for inviting teams.
        if(TextUtils.isEmpty(mLeagueId)){
            initBar("找球队");
        }else{
            initBar("邀请球队");
        }
        initView();
        mDataList=new ArrayList<TeamSimpleInfo>();
        // The adapter holds this same list instance, so successResponse changes it in place and
        // only needs notifyDataSetChanged.
        mAdapter=new NewTeamListAdapter(FindTeamActivity.this,mDataList);
        if(!TextUtils.isEmpty(mLeagueId)){
            mAdapter.setLeagueId(mLeagueId);
        }
        layoutManager=new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(mAdapter);
        getData();
    }

    @Override
    public void initBar(String title) {
        super.initBar(title);
        initSearchBtn(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(FindTeamActivity.this,SearchTeamActivity.class);
                // Passes the league id on, which is null when the intent carried none.
                intent.putExtra("leagueId",mLeagueId);
                startActivity(intent);
            }
        });
    }

    /**
     * 初始化view
     */
    private void initView() {
        mSelectCity= (TextView) findViewById(R.id.all_city);
        mInvitePlayer= (RelativeLayout) findViewById(R.id.invite_player);
        mRecyclerView= (RecyclerView) findViewById(R.id.team_list);
        mContent= (LinearLayout) findViewById(R.id.content);
        mSelectCity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectCity();
            }
        });
        mInvitePlayer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String shareUrl= Constants.SHARE_DOWNLOAD_URL;
                String shareTitle="朋友邀你一起踢球";
                String des="加入爱比赛，放大足球梦。";
                SharePopWindow sharePopWindow=new SharePopWindow(FindTeamActivity.this,shareUrl,shareTitle,des,null);
                sharePopWindow.showAtLocation(mContent);

            }
        });
        // Page 1 makes the first getData in onCreate clear the list and then fill it.
        mCurpage=1;
        swipeRefreshLayout= (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mCurpage=1;
                getData();
                // Clears the all-loaded state so that paging can resume after a refresh.
                mAdapter.setHasLoadingAll(false);
                isRefreshing=true;
            }
        });
        mRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Load-more fires only when scrolling stops with the last adapter position
                // visible, e.g. lastVisibleItem 9 with an item count of 10.
                if(newState== RecyclerView.SCROLL_STATE_IDLE&&lastVisibleItem+1==mAdapter.getItemCount()){
                    // The page is advanced before the check. With mPageCount 3, page 3 becomes 4,
                    // exceeds the total and only shows the all-loaded state. Further idle scrolls
                    // keep raising it until a refresh or city change resets it to 1.
                    mCurpage++;
                    if(mCurpage>mPageCount){
                        mAdapter.setHasLoadingAll(true);
                        mAdapter.notifyDataSetChanged();
                    }else{
                        getData();
                        isRefreshing=false;
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                lastVisibleItem=layoutManager.findLastVisibleItemPosition();
            }
        });
    }

    /**
     * 选择所在城市
     */
    private void selectCity() {
        AreasWindow areasWindow=new AreasWindow(FindTeamActivity.this, new AreasWindow.OnCitySelected() {
            @Override
            public void onCitySelected(String cityName) {
                //显示选择的城市
                mSelectCity.setText(cityName);
                // The all-cities choice clears the filter, so getData leaves out the city
                // parameter.
                if("全部城市".equals(cityName)){
                    mCurCity=null;
                }else{
                    mCurCity=cityName;
                }
                //城市变化后从第一页重新加载
                mCurpage=1;
                getData();
            }
        });
        // The dropdown opens 5dp below the city label, converted to pixels.
        areasWindow.showAsDropDown(mSelectCity,0, Tools.dip2px(this,5.0f));
    }

    /**
     * 获取数据
     */
    private void getData() {
        // Builds query parameters from the current page and the optional city. The result arrives
        // later in successResponse or errorResonse under tag 1946.
        Map<String,String> map=new HashMap<String, String>();
        map.put("page",String.valueOf(mCurpage));
        if(!TextUtils.isEmpty(mCurCity)){
            map.put("city",mCurCity);
        }
        mGson.get(Constants.Urls.GET_TEAM_LIST,null,map,1946,TeamListBean.class);
    }

    @Override
    public <T> void successResponse(T parsedGSON, int tag) {
        if(parsedGSON!=null){
            switch (tag){
                case 1946:
                    //停止刷新动画
                    swipeRefreshLayout.setRefreshing(false);
                    TeamListBean bean= (TeamListBean) parsedGSON;
                    // A single page means there is nothing more to load, so the adapter is told
                    // loading is complete.
                    mPageCount=bean.getAllpageno();
                    if(mPageCount==1){
                        mAdapter.setHasLoadingAll(true);
                    }else{
                        mAdapter.setHasLoadingAll(false);
                    }
                    //赋值
                    if(mCurpage==1){
                        mDataList.clear();
                        mDataList.addAll(bean.getData());
                    }else{
                        mDataList.addAll(bean.getData());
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
        if(tag==1946){
            //停止刷新动画，加载失败时回退页码
            swipeRefreshLayout.setRefreshing(false);
            // Undoes the scroll listener's increment so that the next load-more asks for the same
            // page again; page 1 is never decremented.
            if(mCurpage>1){
                mCurpage--;
            }
        }
        // The failure toast is shown for any tag, not only 1946.
        Tools.toastShort(FindTeamActivity.this,"请求服务器失败");
    }
}
