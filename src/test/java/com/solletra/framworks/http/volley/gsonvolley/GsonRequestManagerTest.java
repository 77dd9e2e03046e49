/*
 * Drives GsonRequestManager against an HttpServer on a free loopback port. The server logs method
 * and URI of each request into mRequests and always answers with the same JSON body, with status
 * 500 when the path contains "fail". The manager's callback writes "tag ok retMsg" or "tag error
 * message" into mResults. That lets each test tell a cached answer (its retMsg is whatever
 * storeCache wrote) from a network one ("net"). Cache entries are seeded directly through
 * CacheDao. Their ids join tag, path segments and parameter values with "|".
 */
package com.solletra.framworks.http.volley.gsonvolley;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.solletra.framworks.db.dao.CacheDao;
import com.solletra.framworks.db.entity.CacheEntity;
import com.solletra.framworks.http.bean.BaseBean;
import com.solletra.imatch.application.BaseApplication;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The cache rules of GsonRequestManager against a loopback server: ids, freshness, cache-only,
 * net-only and offline.
 */
@RunWith(RobolectricTestRunner.class)
public class GsonRequestManagerTest {

    private HttpServer mServer;
    private String mBase;
    private final List<String> mRequests = new ArrayList<>();
    private final List<String> mResults = new ArrayList<>();
    private GsonRequestManager mManager;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port; the real one is read back when mBase is built.
        mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        mServer.createContext("/", ex -> {
            mRequests.add(ex.getRequestMethod() + " " + ex.getRequestURI());
            boolean fail = ex.getRequestURI().getPath().contains("fail");
            // Every successful answer carries retMsg "net", so a result ending in "net" proves the
            // network was used.
            byte[] out = "{\"retCode\":\"1\",\"retMsg\":\"net\"}".getBytes("UTF-8");
            ex.sendResponseHeaders(fail ? 500 : 200, out.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(out);
            }
        });
        mServer.start();
        mBase = "http://127.0.0.1:" + mServer.getAddress().getPort() + "/api/x";
        mManager = new GsonRequestManager(new GsonRequestManager.GsonRequestInterface() {
            @Override
            public <T> void successResponse(T t, int tag) {
                // The cast holds because every call in these tests asks for BaseBean.class.
                mResults.add(tag + " ok " + ((BaseBean) t).getRetMsg());
            }

            @Override
            public void errorResonse(String errorMsg, int tag) {
                mResults.add(tag + " error " + errorMsg);
            }
        });
    }

    @After
    public void tearDown() {
        mServer.stop(0);
    }

    /**
     * Network answers reach the callback through the main looper, so the loop keeps idling it
     * until the first result arrives. After 10 s it gives up silently and leaves the following
     * assertion to fail.
     */
    private void waitForResult() throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (mResults.isEmpty() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    private CacheDao dao() throws Exception {
        return new CacheDao(BaseApplication.getInstance());
    }

    /**
     * updatedTime is set through reflection because the entity is created with the current time.
     * Overwriting it with a chosen millisecond value, stored as a string, makes an entry fresh or
     * stale on purpose.
     */
    private void storeCache(String id, String retMsg, long updatedTime) throws Exception {
        CacheEntity entity = new CacheEntity(id, "{\"retCode\":\"1\",\"retMsg\":\"" + retMsg + "\"}");
        Field field = CacheEntity.class.getDeclaredField("updatedTime");
        field.setAccessible(true);
        field.set(entity, String.valueOf(updatedTime));
        dao().createOrUpdate(entity);
    }

    /**
     * LinkedHashMap keeps argument order, which fixes the order of query parameters and of values
     * in the cache id. An odd number of arguments throws ArrayIndexOutOfBoundsException.
     */
    private static Map<String, String> params(String... kv) {
        Map<String, String> map = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            map.put(kv[i], kv[i + 1]);
        }
        return map;
    }

    @Test
    public void getBuildsUrlAndCachesUnderTagPathAndValuesWithoutToken() throws Exception {
        // Worked example: path items 5 and 9 become "/5/9/". The empty-valued parameter is left
        // out of the URL, the space is encoded as "+" and the token stays in the query. The cache
        // id is "3|5|9|上海 市|": tag, segments, the raw unencoded values, and an empty last piece
        // for the empty value, with the token left out.
        mManager.get(mBase, Arrays.asList("5", "9"), params("city", "上海 市", "empty", "", "csrfmiddlewaretoken", "t"),
                3, BaseBean.class);
        waitForResult();
        assertEquals(Arrays.asList("3 ok net"), mResults);
        assertEquals("GET /api/x/5/9/?city=%E4%B8%8A%E6%B5%B7+%E5%B8%82&csrfmiddlewaretoken=t", mRequests.get(0));
        assertEquals("{\"retCode\":\"1\",\"retMsg\":\"net\"}", dao().queryForId("3|5|9|上海 市|").getJsonStr());
    }

    @Test
    public void freshCacheIsServedWithoutNetworkAndStaleCacheGoesToNetwork() throws Exception {
        long now = System.currentTimeMillis();
        // One entry is a second old, the other an hour and a second old, so they fall on either
        // side of HOUR_LEVEL.
        storeCache("7|42", "fresh", now - 1000);
        storeCache("8|42", "stale", now - GsonRequestManager.HttpCacheInterval.HOUR_LEVEL - 1000);

        mManager.post(mBase, params("uid", "42", "csrfmiddlewaretoken", "t"), 7, BaseBean.class,
                GsonRequestManager.HttpCacheInterval.HOUR_LEVEL);
        // The fresh entry is delivered synchronously inside post(), so there is no waitForResult
        // and no request reaches the server.
        assertEquals(Arrays.asList("7 ok fresh"), mResults);
        assertEquals(0, mRequests.size());

        // Tag 74 with uid 2 is another entry, not tag 7's.
        mResults.clear();
        mManager.post(mBase, params("uid", "2"), 74, BaseBean.class, GsonRequestManager.HttpCacheInterval.HOUR_LEVEL);
        waitForResult();
        assertEquals(Arrays.asList("74 ok net"), mResults);
        // Cleared so that index 0 below is tag 8's request.
        mRequests.clear();

        mResults.clear();
        mManager.post(mBase, params("uid", "42"), 8, BaseBean.class, GsonRequestManager.HttpCacheInterval.HOUR_LEVEL);
        waitForResult();
        assertEquals(Arrays.asList("8 ok net"), mResults);
        // POST parameters travel in the body, so the logged URI has no query string even though
        // the stale entry forced a real request.
        assertEquals("POST /api/x", mRequests.get(0));
    }

    @Test
    public void cacheOnlyNeverCallsNetwork() throws Exception {
        // Null path items and parameters make the id just "4". With no entry, CACHE_ONLY answers
        // "暂无数据" at once without any request.
        mManager.get(mBase, null, null, 4, BaseBean.class, GsonRequestManager.HttpCacheInterval.CACHE_ONLY);
        assertEquals(Arrays.asList("4 error 暂无数据"), mResults);

        mResults.clear();
        // An updatedTime of 1 makes the entry as old as possible, yet CACHE_ONLY still serves it,
        // so this mode does not check age.
        storeCache("4", "old", 1);
        mManager.get(mBase, null, null, 4, BaseBean.class, GsonRequestManager.HttpCacheInterval.CACHE_ONLY);
        assertEquals(Arrays.asList("4 ok old"), mResults);
        assertEquals(0, mRequests.size());
    }

    @Test
    public void offlineServesAnyCachedEntryExceptForNetOnly() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) BaseApplication.getInstance()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is how the manager is made to see the device as offline.
        shadowOf(cm).setActiveNetworkInfo(null);
        storeCache("5", "old", 1);

        // Offline, the very old entry is served even though MINUTE_LEVEL would call it stale.
        mManager.get(mBase, null, null, 5, BaseBean.class, GsonRequestManager.HttpCacheInterval.MINUTE_LEVEL);
        // The overload without an interval goes to the network only, so offline it reports "请检查网络"
        // even though an entry exists.
        mManager.get(mBase, null, null, 5, BaseBean.class);
        // A POST for tag 6 has no entry, so offline it gets "暂无数据"; all three calls answer
        // synchronously.
        mManager.post(mBase, null, 6, BaseBean.class, GsonRequestManager.HttpCacheInterval.DAY_LEVEL);
        assertEquals(Arrays.asList("5 ok old", "5 error 请检查网络", "6 error 暂无数据"), mResults);
        assertEquals(0, mRequests.size());
    }

    @Test
    public void failuresReportFixedMessageForPostAndNothingIsCached() throws Exception {
        // The path contains "fail", so the server answers 500 with a body that would otherwise
        // parse.
        mManager.post(mBase + "/fail", params("a", "b"), 9, BaseBean.class);
        waitForResult();
        assertEquals(Arrays.asList("9 error 数据请求失败"), mResults);
        // A failed request leaves no entry under the id that tag 9 and value "b" would have.
        assertNull(dao().queryForId("9|b"));
    }
}
