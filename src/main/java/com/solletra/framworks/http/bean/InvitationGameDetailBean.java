/*
 * Response wrapper extending BaseBean whose data payload is one InvitationGameDetail object.
 */
package com.solletra.framworks.http.bean;

public class InvitationGameDetailBean extends BaseBean {
    private InvitationGameDetail data;

    public InvitationGameDetail getData() {
        return data;
    }

    public void setData(InvitationGameDetail data) {
        this.data = data;
    }
}
