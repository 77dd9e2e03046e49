/*
 * Extends BaseBean with a list of LeagueSimple entries, and getData returns the same list object
 * that setData stored.
 */
package com.solletra.framworks.http.bean;

import java.util.List;

public class SimpleLeagueBean extends BaseBean {

    private List<LeagueSimple> data;

    public List<LeagueSimple> getData() {
        return data;
    }

    public void setData(List<LeagueSimple> data) {
        this.data = data;
    }
}
