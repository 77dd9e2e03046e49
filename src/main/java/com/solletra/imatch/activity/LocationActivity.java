/*
 * Searches the current city for football pitches using the Baidu map POI search, and shows each
 * hit as one page in a ViewPager. onCreate starts the search and the progress dialog.
 * onGetPoiResult turns the hits into PlaceInfo pages. Picking a place returns its name and the
 * city to the calling screen, then closes this one. The search object is released in onDestroy.
 */
package com.solletra.imatch.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.solletra.framworks.db.entity.MyLatLng;
import com.solletra.framworks.db.entity.PlaceInfo;
import com.solletra.imatch.R;
import com.solletra.imatch.adapter.PlaceInfoAdapter;
import com.solletra.imatch.util.Tools;

import java.util.ArrayList;
import java.util.List;

/**
 * 地点搜索结果：每个地点一页卡片，点卡片上的按钮选中该地点
 */
public class LocationActivity extends BaseActivity implements OnGetPoiSearchResultListener {

    private ViewPager mViewPager;
    private PlaceInfoAdapter mAdapter;
    private List<PlaceInfo> mDatas;
    private PoiSearch mPoiSearch;
    private String mCity;// 当前城市

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location_places);
        initBar("位置");
        mViewPager = (ViewPager) findViewById(R.id.vpPlaces);
        mDatas = new ArrayList<PlaceInfo>();
        try {
            // If creation throws, mPoiSearch stays null and the search below is skipped, leaving
            // an empty pager.
            mPoiSearch = PoiSearch.newInstance();
            mPoiSearch.setOnGetPoiSearchResultListener(this);
        } catch (Throwable t) {
        }
        mCity = Tools.getCurCity(this);
        // The search runs only with a search object and a known city; otherwise no dialog appears
        // and no results ever arrive.
        if (mPoiSearch != null && !Tools.isEmpty(mCity)) {
            // Only result page 0 is requested; later pages are never fetched.
            mPoiSearch.searchInCity((new PoiCitySearchOption())
                    .city(mCity)
                    .keyword("足球场")
                    .pageNum(0));
            showProgress();
        }
    }

    @Override
    public void onGetPoiResult(PoiResult result) {
        stopProgress();
        // A null result or any error code shows a warning and leaves the pager as it was.
        if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
            Tools.toastWarning(this, "没有找到结果");
            return;
        }
        // Cleared first, so a repeated callback replaces the places instead of appending to them.
        mDatas.clear();
        for (PoiInfo poiInfo : result.getAllPoi()) {
            mDatas.add(new PlaceInfo(poiInfo.name, poiInfo.address,
                    new MyLatLng(poiInfo.location.latitude, poiInfo.location.longitude)));
        }
        // 每次结果都新建适配器，卡片从第一页重新生成
        mAdapter = new PlaceInfoAdapter(this, mDatas);
        mAdapter.setOnPlaceSelected(new PlaceInfoAdapter.OnPlaceSelected() {
            @Override
            public void onPlaceSelected(PlaceInfo place) {
                Intent intent = new Intent();
                // Only the place name is returned, under the key "address"; the coordinates kept
                // in PlaceInfo are not passed back.
                intent.putExtra("address", place.getName());
                intent.putExtra("city", mCity);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        mViewPager.setAdapter(mAdapter);
    }

    @Override
    public void onGetPoiDetailResult(PoiDetailResult result) {
        // Detail results are not used; this callback only closes the dialog.
        stopProgress();
    }

    @Override
    protected void onDestroy() {
        // The search is released before super.onDestroy; nulling the field makes a second call do
        // nothing.
        if (mPoiSearch != null) {
            mPoiSearch.destroy();
            mPoiSearch = null;
        }
        super.onDestroy();
    }
}
