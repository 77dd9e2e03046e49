package com.solletra.framworks.db.entity;

/**
 * Des:
 * 数据表实体类
 */
public class BaseEntity {
}
