/*
 * Holds two String values and one int, each with a plain getter and setter.
 */
package com.solletra.framworks.http.bean;

public class PlayerRoleInfo {

    private String followed;
    /**
     * As a primitive int this defaults to 0, so an object whose role was never set reads the same
     * as one set to 0.
     */
    private int playerRole;
    private String joined;

    public String getFollowed() {
        return followed;
    }

    public void setFollowed(String followed) {
        this.followed = followed;
    }

    public int getPlayerRole() {
        return playerRole;
    }

    public void setPlayerRole(int playerRole) {
        this.playerRole = playerRole;
    }

    public String getJoined() {
        return joined;
    }

    public void setJoined(String joined) {
        this.joined = joined;
    }
}
