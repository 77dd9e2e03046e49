// Stand-in for the Baidu POI search SDK, which no registry serves: only the members this app calls.
// No map service can be reached, so every city search is answered with an empty result whose error
// is RESULT_NOT_FOUND. The answer is posted to the main thread, as the real search answers later
// and the caller shows its progress only after starting the search.
package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.SearchResult;

public class PoiSearch {

    private OnGetPoiSearchResultListener mListener;

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
        this.mListener = listener;
    }

    public void destroy() {
        mListener = null;
    }

    public void searchInCity(PoiCitySearchOption option) {
        final OnGetPoiSearchResultListener listener = mListener;
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                PoiResult result = new PoiResult();
                result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
                listener.onGetPoiResult(result);
            }
        });
    }
}
