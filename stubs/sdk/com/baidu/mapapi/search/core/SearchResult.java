// Stand-in for the Baidu POI search SDK, which no registry serves: only the members this app
// reads (the error of a result and the error values it compares against).
package com.baidu.mapapi.search.core;

public class SearchResult {

    public ERRORNO error;

    public enum ERRORNO {
        NO_ERROR,
        RESULT_NOT_FOUND,
        AMBIGUOUS_KEYWORD
    }
}
