/*
 * Checks SettingActivity against a fresh backend in two flows. The first logs in a leader, adds a
 * second team through Screens.post and seeds a local cache row, then clears the cache. It then
 * picks one team for the home page in TeamSelectActivity and checks both the Store user's
 * homeTeams and what IMatchActivity's home tab lists. The second reaches settings from the me
 * tab's logout row, started for result, and confirms logout. It then checks the local login state
 * and the server's sessions, and hands the result back so the me tab switches to its logged-out
 * views.
 */
package com.solletra.imatch.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.app.FragmentTabHost;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.solletra.backendstub.BackendServer;
import com.solletra.backendstub.Store;
import com.solletra.framworks.db.dao.CacheDao;
import com.solletra.framworks.db.entity.CacheEntity;
import com.solletra.imatch.R;
import com.solletra.imatch.Screens;
import com.solletra.imatch.constant.Constants;
import com.solletra.imatch.util.Tools;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Settings: clearing the local cache, choosing the teams shown on the profile, and logging out
 * from the "me" tab.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    private BackendServer mServer;

    @Before
    public void setUp() {
        mServer = BackendServer.start();
    }

    @After
    public void tearDown() {
        mServer.stop();
    }

    @Test
    public void clearTheCacheAndChooseTheHomeTeams() throws Exception {
        // 13900000002 leads 北京猎豹.
        Screens.logIn("13900000002", "123456");
        // Creating a second team over HTTP gives the leader a team that is not chosen, so its
        // absence from the home tab later means something.
        Screens.post(Constants.Urls.createteam, "uid", Tools.getUserId(RuntimeEnvironment.getApplication()),
                "teamName", "北京飞鱼");
        CacheDao cache = new CacheDao(RuntimeEnvironment.getApplication());
        // A row stored under id "1" gives the clear action something to remove, so queryForId
        // afterwards must return null.
        cache.createOrUpdate(new CacheEntity("1", "{}"));
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.cealar_cache_layout).performClick();
        // The toast is read without waiting, so clearing is expected to finish within the click.
        assertEquals("清理缓存成功", ShadowToast.getTextOfLatestToast());
        assertNull(cache.queryForId("1"));

        settings.findViewById(R.id.home_page_setting_layout).performClick();
        // Settings starts the team picker as a plain activity, and the picker is built from that
        // Intent.
        final TeamSelectActivity select = Robolectric.buildActivity(TeamSelectActivity.class,
                shadowOf(settings).getNextStartedActivity()).setup().get();
        final RecyclerView list = (RecyclerView) select.findViewById(R.id.recyclerView);
        // Waits for three listed teams and for row 0 to be bound, since the row is read right
        // after.
        assertTrue(Screens.waitFor(() -> list.getAdapter().getItemCount() == 3
                && list.findViewHolderForAdapterPosition(0) != null));
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("北京猎豹", ((TextView) row.findViewById(R.id.team_list_item_name)).getText().toString());
        // Selects the first row before the finish button submits the choice.
        row.findViewById(R.id.content).performClick();
        select.findViewById(R.id.btnSelectFinish).performClick();
        assertTrue(Screens.waitFor(select::isFinishing));
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        Store.User user = mServer.store().userByPhone("13900000002");
        for (Store.Team team : mServer.store().teams.values()) {
            if ("北京猎豹".equals(team.name)) {
                // homeTeams must hold exactly the chosen team's id: a one-element collection
                // prints as "[id]".
                assertEquals("[" + team.id + "]", user.homeTeams.toString());
            }
        }
        // The home tab lists only the chosen team.
        final IMatchActivity main = Robolectric.buildActivity(IMatchActivity.class).setup().get();
        // The chosen team is awaited first, so the check for the unchosen one runs on the loaded
        // tab.
        assertTrue(Screens.waitFor(() -> Screens.dump(main.getWindow().getDecorView()).contains("北京猎豹")));
        assertFalse(Screens.dump(main.getWindow().getDecorView()).contains("北京飞鱼"));
    }

    @Test
    public void logOutEndsTheSessionAndTheMeTabShowsTheLoginButton() throws Exception {
        Screens.logIn("13900000002", "123456");
        // The uid is captured before logout, for the server-side session check afterwards.
        final String uid = Tools.getUserId(RuntimeEnvironment.getApplication());
        final IMatchActivity main = Robolectric.buildActivity(IMatchActivity.class).setup().get();
        ((FragmentTabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(4);
        // Tab index 4 is the me tab, where the logged-in user's name appears once it has loaded.
        assertTrue(Screens.waitFor(() -> Screens.dump(main.getWindow().getDecorView()).contains("张猎豹")));
        main.findViewById(R.id.rlLogout).performClick();
        // The logout row opens settings for result, and the request is kept so the result can go
        // back to the main screen.
        ShadowActivity.IntentForResult toSettings = shadowOf(main).getNextStartedActivityForResult();

        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, toSettings.intent).setup().get();
        settings.findViewById(R.id.logout).performClick();
        // OK in the confirmation dialog performs the logout.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnOk).performClick();
        // The local side is immediate: the activity finishes with RESULT_OK and Tools reports no
        // login, all without waiting.
        assertTrue(settings.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(settings).getResultCode());
        assertFalse(Tools.isLogining(settings));
        // The server drops the session asynchronously; containsValue confirms that no session maps
        // to the uid any longer.
        assertTrue(Screens.waitFor(() -> !mServer.store().sessions.containsValue(uid)));

        // Delivering the result makes the me tab swap to its logged-out layout and its login
        // label.
        shadowOf(main).receiveResult(toSettings.intent, Activity.RESULT_OK, null);
        assertEquals(View.VISIBLE, main.findViewById(R.id.unlogin_layout).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.login_layout).getVisibility());
        assertEquals("登录", ((TextView) main.findViewById(R.id.tvEdit)).getText().toString());
    }
}
