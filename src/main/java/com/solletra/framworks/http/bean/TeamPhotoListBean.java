/*
 * Response wrapper for one page of team album photos, plus the page total and the cover image.
 */
package com.solletra.framworks.http.bean;

import java.util.List;

/**
 * 球队相册：一页照片（新的在前），headImg 为相册封面
 */
public class TeamPhotoListBean extends BaseBean {
    /**
     * Total page count; TeamPhotosActivity stops requesting pages once its current page reaches
     * this value.
     */
    private int allpageno;
    /**
     * TeamPhotosActivity applies the cover only when page 1 arrives.
     */
    private String headImg;
    private List<PhotoInfo> data;

    public int getAllpageno() {
        return allpageno;
    }

    public void setAllpageno(int allpageno) {
        this.allpageno = allpageno;
    }

    public String getHeadImg() {
        return headImg;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public List<PhotoInfo> getData() {
        return data;
    }

    public void setData(List<PhotoInfo> data) {
        this.data = data;
    }
}
