/*
 * Holds two String fields, followed and joined, through plain accessors. The values stay raw text
 * with no parsing.
 */
package com.solletra.framworks.http.bean;

public class FollowResultInfo {
    private String followed;
    private String joined;

    public String getJoined() {
        return joined;
    }

    public String getFollowed(){
        return followed;
    }

    public void setFollowed(String followed){
        this.followed = followed;
    }


    public void setJoined(String joined) {
        this.joined = joined;
    }
}
