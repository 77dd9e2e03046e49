/*
 * ORMLite mapping of the user_ever_logined table, keyed by phone number, so each phone has at most
 * one row holding the password, avatar URL and nickname given when the row was built.
 */
package com.solletra.framworks.db.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * Des:
 * 曾经登录过的账号，以手机号为主键
 */
@DatabaseTable(tableName = "user_ever_logined")
public class UserEverLoginedEntity extends BaseEntity {
    @DatabaseField(id = true)
    private String phone;
    @DatabaseField
    private String password;
    @DatabaseField
    private String headImgUrl;
    @DatabaseField
    private String nickName;

    /**
     * ORMLite needs this no-argument constructor to rebuild rows when it reads them.
     */
    public UserEverLoginedEntity() {
    }

    public UserEverLoginedEntity(String phone, String password, String headImgUrl, String nickName) {
        this.phone = phone;
        this.password = password;
        this.headImgUrl = headImgUrl;
        this.nickName = nickName;
    }

    public String getPhone() {
        return phone;
    }

    public String getPassword() {
        return password;
    }

    public String getHeadImgUrl() {
        return headImgUrl;
    }
}
