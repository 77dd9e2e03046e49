/*
 * Maps one row of the data_cache table through ORMLite; id is the primary key, so the table holds
 * at most one row per id. The two-argument constructor stamps the write time as a decimal string
 * of milliseconds.
 */
package com.solletra.framworks.db.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * Des:
 * 接口数据缓存：id 由请求地址和参数拼成，jsonStr 为返回的 JSON，updatedTime 为写入时的毫秒时间戳
 */
@DatabaseTable(tableName = "data_cache")
public class CacheEntity extends BaseEntity {
    @DatabaseField(id = true)
    private String id;
    @DatabaseField
    private String jsonStr;
    @DatabaseField
    private String updatedTime;

    /**
     * ORMLite needs this no-argument constructor to build instances when it reads rows.
     */
    public CacheEntity() {
    }

    public CacheEntity(String id, String jsonStr) {
        this.id = id;
        this.jsonStr = jsonStr;
        // Stored as text, so a millisecond count such as 123456 becomes "123456" and must be
        // parsed back before comparing ages.
        this.updatedTime = String.valueOf(System.currentTimeMillis());
    }

    public String getJsonStr() {
        return jsonStr;
    }

    public String getUpdatedTime() {
        return updatedTime;
    }
}
