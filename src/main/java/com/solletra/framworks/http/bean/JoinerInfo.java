/*
 * Pairs a uid with a header image reference. Both are plain Strings with simple accessors and no
 * validation.
 */
package com.solletra.framworks.http.bean;

public class JoinerInfo {
    private String uid;
    private String userHeaderImg;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUserHeaderImg() {
        return userHeaderImg;
    }

    public void setUserHeaderImg(String userHeaderImg) {
        this.userHeaderImg = userHeaderImg;
    }
}
