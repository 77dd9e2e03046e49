/*
 * Extends BaseBean with one SearchResultBean, which holds the league, team and player lists.
 */
package com.solletra.framworks.http.bean;

public class SearchBean extends BaseBean {

    private SearchResultBean data;

    public SearchResultBean getData() {
        return data;
    }

    public void setData(SearchResultBean data) {
        this.data = data;
    }
}
