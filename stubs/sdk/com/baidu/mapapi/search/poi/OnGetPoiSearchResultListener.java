// Stand-in for the Baidu POI search SDK, which no registry serves: the two callbacks this app
// overrides.
package com.baidu.mapapi.search.poi;

public interface OnGetPoiSearchResultListener {

    void onGetPoiResult(PoiResult result);

    void onGetPoiDetailResult(PoiDetailResult result);
}
