/*
 * Team photo wall that fetches photos page by page by team id and shows them three to a row.
 * getData requests page mCurpage. successResponse replaces the adapter data on page 1 and appends
 * on later pages. Stopping the scroll on the last item moves to the next page. mCurpage is shared
 * state: it is raised before a request, lowered again on failure, and reset to 1 when a broadcast
 * reports a finished upload.
 */
package com.solletra.imatch.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.solletra.framworks.http.bean.TeamPhotoListBean;
import com.solletra.framworks.http.volley.gsonvolley.GsonRequestManager;
import com.solletra.imatch.R;
import com.solletra.imatch.adapter.TeamPhotosAdapter;
import com.solletra.imatch.constant.Constants;
import com.solletra.imatch.util.Tools;

import java.util.HashMap;
import java.util.Map;

/**
 * 球队相册：照片墙，队员可上传照片
 */
public class TeamPhotosActivity extends BaseActivity implements GsonRequestManager.GsonRequestInterface {

    private RecyclerView mRecyclerView;
    private TeamPhotosAdapter mAdapter;

    private String mTeamId;
    /**
     * Both flags come from the intent, default to false, and are only passed on to the adapter.
     */
    private boolean mIsOperator, mIsTeamMember;

    private GsonRequestManager mGson;
    private GridLayoutManager mLayoutManager;
    /**
     * Page numbers start at 1. mPageCount is 0 until the first response, so no paging can start
     * before then. lastVisibleItem is refreshed on each scroll.
     */
    private int mCurpage = 1, mPageCount, lastVisibleItem;
    private PhotoReceiver mReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_team_photos_wall);
        initBar("相册");

        Intent intent = getIntent();
        mTeamId = intent.getStringExtra("teamId");
        mIsOperator = intent.getBooleanExtra("isOperator", false);
        mIsTeamMember = intent.getBooleanExtra("isTeamMember", false);

        mRecyclerView = (RecyclerView) findViewById(R.id.rvTeamPhotos);
        mAdapter = new TeamPhotosAdapter(this, mTeamId);
        mAdapter.setIsOperator(mIsOperator);
        mAdapter.setTeamMember(mIsTeamMember);

        // 每行三张照片；头部和日期标题占满一行，照片和底部各占一格
        mLayoutManager = new GridLayoutManager(this, 3);
        mLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // TYPE_TITLE is read through the adapter instance; every other position, including
                // the footer, falls through to width 1.
                if (position == 0 || mAdapter.getItemViewType(position) == mAdapter.TYPE_TITLE) {
                    return 3;
                }
                return 1;
            }
        });
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // 滚动到底部时加载下一页
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem + 1 == mAdapter.getItemCount()
                        && mCurpage < mPageCount) {
                    // The page is raised before the request and lowered again if it fails.
                    // Example: with mPageCount 3 and mCurpage 2, reaching the last item loads page
                    // 3; at page 3 the check fails and nothing is sent.
                    mCurpage++;
                    getData();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Recorded on every scroll because the idle-state callback gives no position of
                // its own.
                lastVisibleItem = mLayoutManager.findLastVisibleItemPosition();
            }
        });

        mGson = new GsonRequestManager(this);
        getData();
        // 上传完成后刷新
        mReceiver = new PhotoReceiver();
        // Registered in onCreate and removed in onDestroy, so refreshes arrive for as long as the
        // screen exists, even when it is not in front.
        registerReceiver(mReceiver, new IntentFilter("com.solletra.imatch.TEAM_PHOTO_REFRESH_RECEIVER"));
    }

    @Override
    protected void onDestroy() {
        // Must pair with the registration in onCreate; without it Android reports a leaked
        // receiver when the screen is destroyed.
        unregisterReceiver(mReceiver);
        super.onDestroy();
    }

    private void getData() {
        Map<String, String> map = new HashMap<>();
        map.put("teamId", mTeamId);
        map.put("page", String.valueOf(mCurpage));
        // Tag 1828 lets successResponse and errorResonse tell this request's replies apart.
        mGson.get(Constants.Urls.GET_TEAM_PHOTO, null, map, 1828, TeamPhotoListBean.class);
    }

    @Override
    public <T> void successResponse(T parsedGSON, int tag) {
        // A null parse result is ignored and the page counter is left unchanged.
        if (parsedGSON == null)
            return;
        switch (tag) {
            case 1828:
                TeamPhotoListBean bean = (TeamPhotoListBean) parsedGSON;
                if (!Tools.isReturnSuccess(bean)) {
                    // Undoes the raise made by the scroll listener so the same page is requested
                    // again; page 1 never goes below 1.
                    if (mCurpage > 1) {
                        mCurpage--;
                    }
                    Tools.toastShort(this, bean.getRetMsg());
                    break;
                }
                // Updated on every response, so a larger page total extends paging.
                mPageCount = bean.getAllpageno();
                // Page 1, whether from the first load or a refresh, replaces everything including
                // the cover; later pages append.
                if (mCurpage == 1) {
                    mAdapter.setHeadImg(bean.getHeadImg());
                    mAdapter.setData(bean.getData());
                } else {
                    mAdapter.addData(bean.getData());
                }
                // Example: with 4 pages, pages 1 to 3 leave loading open and page 4 marks
                // everything loaded.
                mAdapter.setHasLoadingAll(mCurpage >= mPageCount);
                mAdapter.notifyDataSetChanged();
                break;
        }
    }

    @Override
    public void errorResonse(String retmeg, int tag) {
        // Same rollback as for an unsuccessful reply, so the failed page can be requested again
        // later.
        if (tag == 1828 && mCurpage > 1) {
            mCurpage--;
        }
        Tools.toastShort(this, "请求服务器失败");
    }

    public class PhotoReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only a type extra equal to "Success" triggers a reload; restarting at page 1
            // replaces the whole list.
            if ("Success".equals(intent.getStringExtra("type"))) {
                mCurpage = 1;
                getData();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 相册选完照片（请求码 23）后进入上传页面
        if (requestCode == 23 && resultCode == RESULT_OK) {
            Intent intent = new Intent(this, TeamPhotoUploadActivity.class);
            // The team id is passed on so the upload screen knows which team the photos belong to.
            intent.putExtra("teamId", mTeamId);
            startActivity(intent);
        }
    }
}
