/*
 * Status part shared by every response; subclasses add their data field, which should be read only
 * when retCode equals "1".
 */
package com.solletra.framworks.http.bean;

/**
 * 所有接口返回的公共部分：retCode 为 "1" 表示成功，retMsg 为提示信息。
 */
public class BaseBean {

    private String retCode;
    private String retMsg;

    public String getRetCode() {
        return retCode;
    }

    public void setRetCode(String retCode) {
        this.retCode = retCode;
    }

    public String getRetMsg() {
        return retMsg;
    }

    public void setRetMsg(String retMsg) {
        this.retMsg = retMsg;
    }
}
