/*
 * Generic ORMLite DAO for entities that extend BaseEntity, with String ids. Subclasses build it
 * either from a DbHelper, whose connection source it takes, or from a connection source passed in
 * directly.
 */
package com.solletra.framworks.db.dao;

import com.solletra.framworks.db.entity.BaseEntity;
import com.solletra.framworks.db.manager.DbHelper;
import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;

/**
 * Des:
 * 数据库连接类(操作数据库),T为子类对应的数据库表实体类,所有数据表实体类需继承与BaseEntity
 */
public class BaseDao<T extends BaseEntity> extends BaseDaoImpl<T, String> {
    /**
     * Reads the connection source from the helper once, at construction time.
     */
    public BaseDao(DbHelper helper,Class<T> tClass) throws SQLException {
        super(helper.getConnectionSource(),tClass);
    }

    public BaseDao(ConnectionSource connectionSource,Class<T> tClass) throws SQLException {
        super(connectionSource,tClass);
    }
}
