/*
 * Holds one news item for a match: title, summary, type, date, click count, link, up to three
 * images and a video flag. getId and setId read and write the same newsId field as getNewsId and
 * setNewsId, so the identifier can be reached through either name.
 */
package com.solletra.framworks.http.bean;

/**
 * @Title: MatchNews
 * @Package com.solletra.framworks.http.bean
 */
public class MatchNews {
    /**
     * Video flag as an int, 0 when never set; nothing here limits it to 0 and 1.
     */
    private int newsHasVideo;
    private String newsId;
    /**
     * Second and third images, kept beside newsImg; each is null when not set.
     */
    private String newsSecondImg;
    private String newsThirdImg;
    private String newsType;
    private String newsTitle;
    private String newsImg;
    private String newsDate;
    private String newsUrl;
    private String newsClick;
    private String newsSummary;

    public int getNewsHasVideo() {
        return newsHasVideo;
    }

    public void setNewsHasVideo(int newsHasVideo) {
        this.newsHasVideo = newsHasVideo;
    }

    public String getNewsId() {
        return newsId;
    }

    public void setNewsId(String newsId) {
        this.newsId = newsId;
    }

    public String getNewsSecondImg() {
        return newsSecondImg;
    }

    public void setNewsSecondImg(String newsSecondImg) {
        this.newsSecondImg = newsSecondImg;
    }

    public String getNewsThirdImg() {
        return newsThirdImg;
    }

    public void setNewsThirdImg(String newsThirdImg) {
        this.newsThirdImg = newsThirdImg;
    }

    public String getNewsType() {
        return newsType;
    }

    public void setNewsType(String newsType) {
        this.newsType = newsType;
    }

    public String getNewsSummary() {
        return newsSummary;
    }

    public void setNewsSummary(String newsSummary) {
        this.newsSummary = newsSummary;
    }

    /**
     * Alias of getNewsId: both return newsId, so a later setId replaces a value given to setNewsId
     * and the reverse.
     */
    public String getId() {
        return newsId;
    }

    public void setId(String id) {
        this.newsId = id;
    }

    public String getNewsTitle() {
        return newsTitle;
    }

    public void setNewsTitle(String newsTitle) {
        this.newsTitle = newsTitle;
    }

    public String getNewsImg() {
        return newsImg;
    }

    public void setNewsImg(String newsImg) {
        this.newsImg = newsImg;
    }

    public String getNewsUrl() {
        return newsUrl;
    }

    public void setNewsUrl(String newsUrl) {
        this.newsUrl = newsUrl;
    }

    public String getNewsDate() {
        return newsDate;
    }

    public void setNewsDate(String newsDate) {
        this.newsDate = newsDate;
    }

    public String getNewsClick() {
        return newsClick;
    }

    public void setNewsClick(String newsClick) {
        this.newsClick = newsClick;
    }
}
