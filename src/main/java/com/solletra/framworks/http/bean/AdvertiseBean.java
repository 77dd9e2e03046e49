/*
 * Launch-page advertisement response; data holds the image path, and success is read from
 * BaseBean's retCode.
 */
package com.solletra.framworks.http.bean;

/**
 * 启动页广告：data 为广告图片的相对路径
 */
public class AdvertiseBean extends BaseBean {
    private String data;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
