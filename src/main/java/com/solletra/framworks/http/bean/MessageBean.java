/*
 * Extends BaseBean with a list of MyMessage entries and a page-count string for paging through
 * them.
 */
package com.solletra.framworks.http.bean;

import java.util.List;

public class MessageBean extends BaseBean {
    private List<MyMessage> data;

    public List<MyMessage> getData() {
        return data;
    }

    public void setData(List<MyMessage> data) {
        this.data = data;
    }
    /**
     * The total page count is text, so callers must parse it before comparing it with a page
     * index.
     */
    private String allpageno;//消息总页数

    public String getAllpageno() {
        return allpageno;
    }

    public void setAllpageno(String allpageno) {
        this.allpageno = allpageno;
    }
}
