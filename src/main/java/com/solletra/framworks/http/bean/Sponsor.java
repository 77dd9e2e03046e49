/*
 * One league sponsor, holding only the sponsor image string.
 */
package com.solletra.framworks.http.bean;

/**
 * 赛事赞助商
 */
public class Sponsor {
    private String sponsorImg;

    public String getSponsorImg() {
        return sponsorImg;
    }

    public void setSponsorImg(String sponsorImg) {
        this.sponsorImg = sponsorImg;
    }
}
