/*
 * Drives AppStartActivity with a fresh BackendServer per test. laterStart presets the preferences
 * of a previous use and login, so the activity takes the advert, silent-login and countdown path
 * instead of the guide. Without that call the preferences hold none of these flags and the guide
 * is shown. Tests run posted work by idling the main looper. They advance its clock with idleFor
 * to step the countdown. They read each activity the start screen launches from the shadow.
 */
package com.solletra.imatch.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;
import com.solletra.backendstub.BackendServer;
import com.solletra.framworks.db.dao.CacheDao;
import com.solletra.framworks.db.entity.CacheEntity;
import com.solletra.imatch.R;
import com.solletra.imatch.Screens;
import com.solletra.imatch.constant.Constants;
import com.solletra.imatch.util.SharePreferenceUtils;
import com.solletra.imatch.util.Tools;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.HashSet;
import java.util.Set;

/**
 * The start: guide pages on the first start; the advert, the silent login and the countdown on a
 * later one.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartActivityTest {

    private BackendServer mServer;
    private SharePreferenceUtils mPrefs;

    @Before
    public void setUp() {
        // Each test gets its own server, and tearDown stops it, so users, sessions and data begin
        // from the server's data file every time.
        mServer = BackendServer.start();
        mPrefs = new SharePreferenceUtils(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        mServer.stop();
    }

    private void laterStart(String phone, String password) {
        mPrefs.put(Constants.SharePreferenceFields.hasUsedThisApp, true);
        mPrefs.put(Constants.SharePreferenceFields.isLastLoginned, true);
        mPrefs.put(Constants.SharePreferenceFields.lastLoginedUserName, phone);
        mPrefs.put(Constants.SharePreferenceFields.lastLoginedPassword, password);
    }

    /**
     * getNextStartedActivity removes the intent it returns, so two calls in a row see different
     * launches; null means nothing was started.
     */
    private static String nextActivity(AppStartActivity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    /**
     * Only pages the ViewPager has currently loaded are children, and each page's background must
     * be a ColorDrawable or the cast fails.
     */
    private static void addColours(ViewGroup pager, Set<Integer> colours) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            colours.add(((ColorDrawable) pager.getChildAt(i).getBackground()).getColor());
        }
    }

    @Test
    public void firstStartShowsFourGuidePagesAndTheLastOneOpensTheMainScreen() {
        AppStartActivity activity = Robolectric.buildActivity(AppStartActivity.class).setup().get();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.vpContent);
        assertEquals(4, pager.getAdapter().getCount());
        // The first start itself records that the app has been used, so the next start skips the
        // guide.
        assertTrue(mPrefs.getBoolean(Constants.SharePreferenceFields.hasUsedThisApp, false));
        // Each page has a colour of its own: pages 1 and 2 are loaded first, then 2 to 4.
        Set<Integer> colours = new HashSet<>();
        addColours(pager, colours);

        pager.setCurrentItem(2, false);
        shadowOf(Looper.getMainLooper()).idle();
        addColours(pager, colours);
        // The set keeps distinct colours only, so two pages sharing a colour, or a page never
        // loaded, would leave fewer than 4.
        assertEquals(4, colours.size());
        // A tap on the third page starts nothing; only the last page opens the main screen.
        pager.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        assertNull(nextActivity(activity));

        pager.setCurrentItem(3, false);
        shadowOf(Looper.getMainLooper()).idle();
        pager.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        assertEquals(IMatchActivity.class.getName(), nextActivity(activity));
    }

    @Test
    public void laterStartShowsTheAdvertLogsInSilentlyAndCountsDownToTheMainScreen() throws Exception {
        // 13900000001 is the organiser that the stand-in's data file holds.
        laterStart("13900000001", "123456");
        mPrefs.put(Constants.SharePreferenceFields.lastCacheClearTime, "2000-01-01");
        // A cache row that must disappear if the activity runs its clean-up.
        new CacheDao(RuntimeEnvironment.getApplication()).createOrUpdate(new CacheEntity("1", "{}"));

        final AppStartActivity activity = Robolectric.buildActivity(AppStartActivity.class).setup().get();
        // 20 days or more since the last clean-up: the cache is emptied and the day is stored.
        assertNull(new CacheDao(activity).queryForId("1"));
        // The stored day must match Tools.getCurrentDate exactly, as the next start compares
        // against it.
        assertEquals(Tools.getCurrentDate(), mPrefs.getString(Constants.SharePreferenceFields.lastCacheClearTime, ""));

        // Waits for both the login flag and the skip button, as the button appears once the login
        // call has returned.
        assertTrue(Screens.waitFor(() -> Tools.isLogining(activity)
                && activity.findViewById(R.id.rlJumpOut).isShown()));
        assertEquals(mServer.store().userByPhone("13900000001").uid, Tools.getUserId(activity));
        assertFalse(Tools.getToken(activity).isEmpty());
        assertTrue(Tools.userIsHost(activity));
        SimpleDraweeView advert = (SimpleDraweeView) activity.findViewById(R.id.ivStartImg);
        // The advert's controller is attached asynchronously, so it is waited for before its text
        // is checked.
        assertTrue(Screens.waitFor(() -> advert.getController() != null));
        assertTrue(advert.getController().toString().contains(Constants.IMGURL + "advert/start.png"));

        // idleFor moves the looper clock forward and runs messages due within it, so each
        // countdown step needs no real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("2S", ((android.widget.TextView) activity.findViewById(R.id.tvTimer)).getText().toString());
        assertNull(nextActivity(activity));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(IMatchActivity.class.getName(), nextActivity(activity));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void wrongPasswordWarnsAndTheSkipButtonStillOpensTheMainScreen() throws Exception {
        laterStart("13900000001", "wrong");
        final AppStartActivity activity = Robolectric.buildActivity(AppStartActivity.class).setup().get();
        assertTrue(Screens.waitFor(() -> activity.findViewById(R.id.rlJumpOut).isShown()));
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        // A refused password leaves the login flag unset; the start screen still goes on to show
        // the skip button.
        assertFalse(Tools.isLogining(activity));

        // The skip button opens the main screen whether or not the login succeeded.
        activity.findViewById(R.id.rlJumpOut).performClick();
        assertEquals(IMatchActivity.class.getName(), nextActivity(activity));
    }

    @Test
    public void withoutNetworkTheLoginIsNotTriedAndTheCountdownStarts() {
        laterStart("13900000001", "123456");
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the activity warns by toast and does not call the server.
        shadowOf(cm).setActiveNetworkInfo(null);
        AppStartActivity activity = Robolectric.buildActivity(AppStartActivity.class).setup().get();
        assertEquals("网络连接失败，请稍后再试", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.findViewById(R.id.rlJumpOut).isShown());
        // No session on the server confirms that no login request was sent.
        assertTrue(mServer.store().sessions.isEmpty());
    }
}
