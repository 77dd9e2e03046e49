/*
 * Extends BaseBean with a list of MySign entries and an allpageno value.
 */
package com.solletra.framworks.http.bean;

import java.util.List;

public class SignHistoryBean extends BaseBean {

    /**
     * This allpageno is kept as a String, whereas TeamFinanceBean keeps its allpageno as an int.
     */
    private String allpageno;
    private List<MySign> data;

    public String getAllpageno() {
        return allpageno;
    }

    public void setAllpageno(String allpageno) {
        this.allpageno = allpageno;
    }

    public List<MySign> getData() {
        return data;
    }

    public void setData(List<MySign> data) {
        this.data = data;
    }
}
