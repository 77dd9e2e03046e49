/*
 * Response of the SMS code request; smscode holds the code string returned by the server.
 */
package com.solletra.framworks.http.bean;

/**
 * 获取短信验证码
 */
public class GetValidateNoBean extends BaseBean {
    private String smscode;

    public String getSmscode() {
        return smscode;
    }

    public void setSmscode(String smscode) {
        this.smscode = smscode;
    }
}
