/*
 * Checks that the attention screen, opened with a player id, fills its three pager pages from the
 * backend with followed players, followed teams and fans. The test first writes the follows
 * straight into the shared store and then logs in. After that it selects each page in turn and
 * polls the dumped view text until the expected name appears.
 */
package com.solletra.imatch.activity;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;

import com.solletra.backendstub.BackendServer;
import com.solletra.backendstub.Store;
import com.solletra.imatch.R;
import com.solletra.imatch.Screens;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The players and teams I follow, and my fans, on three pages. */
@RunWith(RobolectricTestRunner.class)
public class MyAttentionActivityTest {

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
    public void theThreePagesShowFollowedPlayersTeamsAndFans() throws Exception {
        Store store = mServer.store();
        // The store is changed before the activity is built, so the screen's first loads already
        // see these follows.
        Store.User me = store.userByPhone("13900000004");
        me.followPlayers.add(store.userByPhone("13900000003").uid);
        for (Store.Team t : store.teams.values()) {
            if (t.name.equals("北京雄鹰")) me.followTeams.add(t.id);
        }
        // Another user follows me here, so that user should appear on my fans page.
        store.userByPhone("13900000005").followPlayers.add(me.uid);
        Screens.logIn("13900000004", "123456");

        // The player id extra chooses whose follows are shown; here it is the logged-in user's own
        // uid.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyAttentionActivity.class)
                .putExtra("playerId", me.uid);
        final MyAttentionActivity activity = Robolectric.buildActivity(MyAttentionActivity.class, intent).setup().get();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.viewPager);
        // The first page is read through the pager's first child, while the later pages are
        // searched through the whole window.
        assertTrue(Screens.waitFor(() -> Screens.dump(pager.getChildAt(0)).contains("李雄鹰")));
        // Passing false turns off smooth scrolling, so the page switches at once.
        pager.setCurrentItem(1, false);
        assertTrue(Screens.waitFor(() -> Screens.dump(activity.getWindow().getDecorView()).contains("北京雄鹰")));
        pager.setCurrentItem(2, false);
        assertTrue(Screens.waitFor(() -> Screens.dump(activity.getWindow().getDecorView()).contains("赵门将")));
        String screen = Screens.dump(activity.getWindow().getDecorView());
        // The titles of all three tabs must be on screen together.
        assertTrue(screen.contains("关注球员") && screen.contains("关注球队") && screen.contains("粉丝"));
    }
}
