// Stand-in for the Baidu POI search SDK, which no registry serves: only the members this app
// reads. PoiSearch hands out only empty results.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

public class PoiResult extends SearchResult {

    public List<PoiInfo> getAllPoi() {
        return new ArrayList<PoiInfo>();
    }
}
