/*
 * Holds attendance data: an appearance flag kept as a string, a player role, and a joined boolean.
 */
package com.solletra.framworks.http.bean;

public class AttendanceStatus {
    /**
     * Kept as text, so callers compare strings rather than booleans.
     */
    private String appear;// 是否到场 0表示没到场 1表示到了
    private String playerRole;
    private boolean joined;

    public String getPlayerRole() {
        return playerRole;
    }

    public void setPlayerRole(String playerRole) {
        this.playerRole = playerRole;
    }

    public boolean isJoined() {
        return joined;
    }

    public void setJoined(boolean joined) {
        this.joined = joined;
    }

    public String getAppear() {
        return appear;
    }

    public void setAppear(String appear) {
        this.appear = appear;
    }
}
