/*
 * DAO for UserEverLoginedEntity rows. Each construction obtains the shared DbHelper from
 * OpenHelperManager for the context, which counts every helper use.
 */
package com.solletra.framworks.db.dao;

import android.content.Context;

import com.solletra.framworks.db.entity.UserEverLoginedEntity;
import com.solletra.framworks.db.manager.DbHelper;
import com.j256.ormlite.android.apptools.OpenHelperManager;

import java.sql.SQLException;

public class UserEverLoginDao extends BaseDao<UserEverLoginedEntity> {
    public UserEverLoginDao(Context context) throws SQLException {
        super(OpenHelperManager.<DbHelper>getHelper(context, DbHelper.class), UserEverLoginedEntity.class);
    }
}
