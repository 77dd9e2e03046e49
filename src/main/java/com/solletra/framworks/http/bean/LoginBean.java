/*
 * Login result: the user in data, plus the csrf token and session id carried as plain strings.
 */
package com.solletra.framworks.http.bean;

/**
 * 登录结果：用户信息，以及之后请求要带的 csrf token 和 session id
 */
public class LoginBean extends BaseBean {
    private UserForLogin data;
    private String csrfmiddlewaretoken;
    /**
     * IMatchHttpClient reads the session id from shared preferences, not from this field, so it
     * must be saved there after login for later requests to carry the cookie.
     */
    private String sessionid;

    public UserForLogin getData() {
        return data;
    }

    public void setData(UserForLogin data) {
        this.data = data;
    }

    public String getCsrfmiddlewaretoken() {
        return csrfmiddlewaretoken;
    }

    public void setCsrfmiddlewaretoken(String csrfmiddlewaretoken) {
        this.csrfmiddlewaretoken = csrfmiddlewaretoken;
    }

    public String getSessionid() {
        return sessionid;
    }

    public void setSessionid(String sessionid) {
        this.sessionid = sessionid;
    }
}
