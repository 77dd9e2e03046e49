/*
 * Lets the user pick an event address through a city-scoped Baidu POI search. initBar reads the
 * current city, and initListView runs a default keyword search if a city is known. Each edit of
 * the search box starts a new search for the typed text, and clearing the box restores the default
 * keyword. Results arrive asynchronously in onGetPoiResult, which refills the shared mDatas list
 * behind PlaceAdapter. Tapping a result, or the row echoing the raw typed text, returns "address"
 * and "city" with RESULT_OK. The city label opens ProvinceActivity, and a returned city replaces
 * mCity and repeats the last typed search.
 */
package com.solletra.imatch.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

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
import com.solletra.imatch.adapter.PlaceAdapter;
import com.solletra.imatch.util.Tools;

import java.util.ArrayList;
import java.util.List;

/**
 * 编辑活动地址
 * 
 * @ClassName WriteLocationActivity
 * 
 */
public class WriteLocationActivity extends BaseActivity implements
        OnGetPoiSearchResultListener {
    /**
     * Matches the literal 0 passed to startActivityForResult when ProvinceActivity is opened, so
     * its result lands in the first case of onActivityResult.
     */
    private final int Request_Location_Code = 0;
    private TextView tvLocation,tvPlaceNotSearch;
    private EditText etSearch;
    private TextView tvSearchTitle;
    private LinearLayout llSearchResult;
    private ProgressBar progressBar;
    /**
     * Empty when no city is stored and none has been picked yet.
     */
    private String mCity;// 当前选择的城市
    /**
     * Keeps the last non-empty text typed. Clearing the box does not reset it.
     */
    private String mSearchContent;
    private PoiSearch mPoiSearch;

    private ListView lvSearchResult;
    private PlaceAdapter mAdapter;
    private List<PlaceInfo> mDatas;
    /**
     * Stays false until the first edit of the search box. This keeps tvSearchTitle hidden while
     * only the default keyword results are shown.
     */
    private boolean hasSearched = false;
    

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_write_location);
        // If creating the search client throws, mPoiSearch stays null. bdMapSearch then does
        // nothing, so the screen still opens without search.
        try {
            initSearchEvents();
        } catch (Throwable t) {
        }
        // initBar must run before initListView because it sets mCity, which decides whether the
        // default search starts. The text watcher added in initViews uses views and lists made in
        // initListView, but only after onCreate returns.
        initBar();
        initViews();
        initListView();
    }

    private void initListView() {
        lvSearchResult = (ListView) findViewById(R.id.lvSearchResult);
        tvPlaceNotSearch = (TextView)findViewById(R.id.tvPlaceNotSearch);
        tvPlaceNotSearch.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // This view mirrors the typed text, so tapping it returns an address that matched
                // no search result.
                String place = tvPlaceNotSearch.getText().toString();
                if(!TextUtils.isEmpty(place)){
                    Intent intent = new Intent();
                    intent.putExtra("address", place);                    
                    intent.putExtra("city", mCity);                    
                    setResult(RESULT_OK, intent);
                    finish();
                }else{
                    Tools.toast(WriteLocationActivity.this, "您还没有输入任何地址");
                }
                
            }
        });
        lvSearchResult.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {
                // The click position indexes mDatas directly, since no header rows are added to
                // this list.
                PlaceInfo placeInfo = mDatas.get(position);
                Intent intent = new Intent();
                intent.putExtra("address", placeInfo.getName());               
                intent.putExtra("city", mCity);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        // This list instance is shared with the adapter. Later code clears and refills it in place
        // and then notifies the adapter, and never replaces it.
        mDatas = new ArrayList<PlaceInfo>();
        mAdapter = new PlaceAdapter(this, mDatas);
        lvSearchResult.setAdapter(mAdapter);
        if (!Tools.isEmpty(mCity)) {
            bdMapSearch(mCity, "足球场");
        }
    }

    private void initSearchEvents() {
        mPoiSearch = PoiSearch.newInstance();
        mPoiSearch.setOnGetPoiSearchResultListener(this);
    }

    private void initViews() {
        tvSearchTitle = (TextView) findViewById(R.id.tvSearchTitle);
        etSearch = (EditText) findViewById(R.id.etSearch);
        llSearchResult = (LinearLayout) findViewById(R.id.llSearchResult);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        etSearch.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                    int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                    int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Set on any edit, including one that empties the box.
                hasSearched = true;
                if (s.length() != 0) {
                    mSearchContent = s.toString();
                    // The warning is only advisory; the search below still runs with whatever
                    // mCity holds.
                    if(Tools.isEmpty(mCity)){//说明，没有点击右上角的选择城市
                        Tools.toastWarning(WriteLocationActivity.this, "请先点击右上角“选择城市”按钮，选择您所在的城市");
                    }
                    tvPlaceNotSearch.setText(mSearchContent);
                    bdMapSearch(mCity, mSearchContent);
                } else {
                    // Clearing empties the list at once so stale results vanish. The default
                    // keyword search then refills it.
                    tvPlaceNotSearch.setText("");
                    mDatas.clear();
                    mAdapter.notifyDataSetChanged();
                    bdMapSearch(mCity, "足球场");
                }
            }
        });
    }

    /**
     * Only page 0 is requested, so just the first page of matches is shown. The search is
     * asynchronous: showProgress hides the list until a result callback calls stopProgress. When
     * mPoiSearch is null, neither the search nor the spinner starts.
     */
    private void bdMapSearch(String city, String searchContent) {
        if (mPoiSearch != null) {
            mPoiSearch
                    .searchInCity((new PoiCitySearchOption())
                            .city(city)
                            .keyword(searchContent)
                            .pageNum(0));
            showProgress();
        }
    }

    private void initBar() {
        // tvTitle and ivBack are assigned without being declared here, so they are fields
        // inherited from BaseActivity.
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        tvLocation = (TextView) findViewById(R.id.tvLocation);
        ivBack = (ImageView) findViewById(R.id.ivBack);
        tvTitle.setText("位置");
        ivBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tvLocation.setVisibility(View.VISIBLE);
        // When no current city is known, the label prompts the user to choose one.
        mCity = Tools.getCurCity(this);
        if(TextUtils.isEmpty(mCity)){
            tvLocation.setText("选择城市");
        }
        else{
            tvLocation.setText(mCity);
        }
        tvLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(WriteLocationActivity.this,ProvinceActivity.class);
                startActivityForResult(intent, 0);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
        case Request_Location_Code:
            if (resultCode == RESULT_OK) {
                if(data!=null){
                    mCity = data.getStringExtra("city");
                    tvLocation.setText(mCity);
                    // Only a previously typed query is repeated for the new city. Because
                    // mSearchContent survives a cleared box, this can rerun an earlier query.
                    if(!TextUtils.isEmpty(mSearchContent)){
                        bdMapSearch(mCity, mSearchContent);
                    }
                }
            }
            break;
        default:
            break;
        }
    }

    @Override
    public void showProgress() {
        // Overrides the BaseActivity hook to swap the result area for the spinner during a search.
        progressBar.setVisibility(ProgressBar.VISIBLE);
        llSearchResult.setVisibility(View.GONE);
    }

    @Override
    public void stopProgress() {
        progressBar.setVisibility(ProgressBar.GONE);
        llSearchResult.setVisibility(View.VISIBLE);
    }

    @Override
    public void onGetPoiResult(PoiResult result) {
        // The spinner is stopped before any checks, so the list area reappears on every outcome,
        // including errors.
        stopProgress();
        // On no result, the previous list contents are left unchanged and only a warning is shown.
        if (result == null
                || result.error == SearchResult.ERRORNO.RESULT_NOT_FOUND) {
            Tools.toastWarning(this, "没有找到结果");
            return;
        }

        // Each PoiInfo becomes a PlaceInfo with its name, address and coordinates. Only the name
        // is returned when a row is tapped.
        if (result.error == SearchResult.ERRORNO.NO_ERROR) {
            mDatas.clear();
            List<PoiInfo> poiInfos = result.getAllPoi();
            for (PoiInfo poiInfo : poiInfos) {
                PlaceInfo placeInfo = new PlaceInfo(poiInfo.name,
                        poiInfo.address, new MyLatLng(poiInfo.location.latitude, poiInfo.location.longitude));
                mDatas.add(placeInfo);
            }
            if(hasSearched){
                tvSearchTitle.setVisibility(View.VISIBLE);
            }
            mAdapter.notifyDataSetChanged();
        } else if (result.error == SearchResult.ERRORNO.AMBIGUOUS_KEYWORD) {
            Tools.toastWarning(this, "没有找到结果");
        }
    }

    @Override
    public void onGetPoiDetailResult(PoiDetailResult result) {
        // Detail results only stop the spinner; this screen uses nothing from them.
        stopProgress();
        if (result.error != SearchResult.ERRORNO.NO_ERROR) {
        }
    }

    @Override
    protected void onDestroy() {
        // The null check covers the case where creating the search client failed in onCreate.
        if (mPoiSearch != null) {
            mPoiSearch.destroy();
        }
        super.onDestroy();
    }
    
}
