// Stand-in for the Baidu POI search SDK, which no registry serves: the type of the detail callback,
// whose error this app reads. No detail result is ever produced.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

public class PoiDetailResult extends SearchResult {
}
