// Stand-in for the Youzan shop SDK, which no registry serves: only the setters this app calls.
// Registration accepts any user here, so the values are not kept.
package com.youzan.sdk;

public class YouzanUser {

    public void setUserId(String userId) {
    }

    public void setUserName(String userName) {
    }

    public void setAvatar(String avatar) {
    }

    public void setGender(int gender) {
    }

    public void setNickName(String nickName) {
    }

    public void setTelephone(String telephone) {
    }
}
