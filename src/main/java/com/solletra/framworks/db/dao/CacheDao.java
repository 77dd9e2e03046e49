/*
 * DAO for CacheEntity rows. Each construction takes the shared DbHelper from OpenHelperManager for
 * the context, which counts every helper use.
 */
package com.solletra.framworks.db.dao;

import android.content.Context;

import com.solletra.framworks.db.entity.CacheEntity;
import com.solletra.framworks.db.manager.DbHelper;
import com.j256.ormlite.android.apptools.OpenHelperManager;

import java.sql.SQLException;

public class CacheDao extends BaseDao<CacheEntity> {
    public CacheDao(Context context) throws SQLException {
        super(OpenHelperManager.<DbHelper>getHelper(context, DbHelper.class), CacheEntity.class);
    }
}
