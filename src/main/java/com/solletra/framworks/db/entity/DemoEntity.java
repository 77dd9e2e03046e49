/*
 * ORMLite mapping of the demo table, whose only column is the string primary key id.
 */
package com.solletra.framworks.db.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * Des:
 * 示例实体，仅供 DemoDao 使用
 */
@DatabaseTable(tableName = "demo")
public class DemoEntity extends BaseEntity {
    @DatabaseField(id = true)
    private String id;
}
