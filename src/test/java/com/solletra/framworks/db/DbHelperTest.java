/*
 * Exercises the ORMLite DAOs against the database that DbHelper manages. Rows go in through
 * CacheDao and UserEverLoginDao. The test then fetches the helper from OpenHelperManager and calls
 * onUpgrade from version 1 to 2 directly. Afterwards it queries through the DAO objects created
 * before the upgrade. They now see empty tables, which shows they work on the same connection as
 * the helper.
 */
package com.solletra.framworks.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.solletra.framworks.db.dao.CacheDao;
import com.solletra.framworks.db.dao.DemoDao;
import com.solletra.framworks.db.dao.UserEverLoginDao;
import com.solletra.framworks.db.entity.CacheEntity;
import com.solletra.framworks.db.entity.UserEverLoginedEntity;
import com.solletra.framworks.db.manager.DbHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The DAOs on DbHelper: rows are written, replaced by id and read back, the demo table exists; an upgrade
 * empties the cache and login tables.
 */
@RunWith(RobolectricTestRunner.class)
public class DbHelperTest {

    @Test
    public void daosShareOneDatabaseAndUpgradeRecreatesEmptyTables() throws Exception {
        CacheDao cacheDao = new CacheDao(RuntimeEnvironment.getApplication());
        cacheDao.createOrUpdate(new CacheEntity("1", "{\"a\":1}"));
        // Same id "1" as the line above: createOrUpdate must replace the row, so the count stays 1
        // and the second JSON wins.
        cacheDao.createOrUpdate(new CacheEntity("1", "{\"a\":2}"));
        assertEquals(1, cacheDao.countOf());
        assertEquals("{\"a\":2}", cacheDao.queryForId("1").getJsonStr());

        UserEverLoginDao userDao = new UserEverLoginDao(RuntimeEnvironment.getApplication());
        userDao.createOrUpdate(new UserEverLoginedEntity("13800000000", "pw", "head.png", "nick"));
        assertEquals("pw", userDao.queryForId("13800000000").getPassword());
        // A count of 0 rather than a failing query shows the demo table was created along with the
        // others.
        assertEquals(0, new DemoDao(RuntimeEnvironment.getApplication()).countOf());

        DbHelper helper = OpenHelperManager.getHelper(RuntimeEnvironment.getApplication(), DbHelper.class);
        // onUpgrade is called by hand with versions 1 and 2 instead of bumping the schema version,
        // so the upgrade path runs inside this one test.
        helper.onUpgrade(helper.getWritableDatabase(), helper.getConnectionSource(), 1, 2);
        assertNull(cacheDao.queryForId("1"));
        assertEquals(0, userDao.countOf());
    }
}
