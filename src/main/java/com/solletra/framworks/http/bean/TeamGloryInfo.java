/*
 * Holds one honour entry as four String fields with plain accessors. Values pass through unchanged
 * and read as null until set.
 */
package com.solletra.framworks.http.bean;

public class TeamGloryInfo {


    /**
     * order is text, so sorting entries by it as Strings puts "10" before "2" unless the caller
     * parses it first.
     */
    private String order;
    private String cup;
    private String title;
    private String teamId_id;

    public String getOrder() {
        return order;
    }

    public void setOrder(String order) {
        this.order = order;
    }

    public String getCup() {
        return cup;
    }

    public void setCup(String cup) {
        this.cup = cup;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTeamId_id() {
        return teamId_id;
    }

    public void setTeamId_id(String teamId_id) {
        this.teamId_id = teamId_id;
    }
}
