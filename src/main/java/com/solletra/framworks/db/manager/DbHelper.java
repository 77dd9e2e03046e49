/*
 * Opens the SQLite database whose name and version come from Constants, and keeps its schema.
 * Creation makes the three entity tables. A version change drops two of them and then calls
 * onCreate to rebuild them. DAOs reach this helper through OpenHelperManager.
 */
package com.solletra.framworks.db.manager;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.solletra.framworks.db.entity.CacheEntity;
import com.solletra.framworks.db.entity.DemoEntity;
import com.solletra.framworks.db.entity.UserEverLoginedEntity;
import com.solletra.imatch.constant.Constants;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

/**
 * Des:
 * 数据库管理类
 */
public class DbHelper extends OrmLiteSqliteOpenHelper {

    public DbHelper(Context context) {
        super(context, Constants.dbName, null,Constants.dbVersion);
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        // createTableIfNotExists lets this run again from onUpgrade without failing on the
        // DemoEntity table, which survives the drop. An SQLException is only printed, so any
        // tables after a failing one are not created.
        try {
            //创建数据库表
            TableUtils.createTableIfNotExists(connectionSource, CacheEntity.class);
            TableUtils.createTableIfNotExists(connectionSource, UserEverLoginedEntity.class);
            TableUtils.createTableIfNotExists(connectionSource, DemoEntity.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        // Passing true ignores drop errors. Cache and login-history rows are lost on every version
        // change, while the DemoEntity table and its rows stay.
        try {
            //删除数据库表
            TableUtils.dropTable(connectionSource, CacheEntity.class,true);
            TableUtils.dropTable(connectionSource, UserEverLoginedEntity.class,true);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        // Runs even if a drop failed, so each dropped table is rebuilt from its current entity
        // definition.
        onCreate(database,connectionSource);
    }
}
