/*
 * Checks that a logged-in player's league list holds exactly one league, the one the player's team
 * plays in. It also checks that clicking that league starts the league page with the league's id.
 * The activity is built without extras.
 */
package com.solletra.imatch.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.solletra.backendstub.BackendServer;
import com.solletra.imatch.R;
import com.solletra.imatch.Screens;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * My leagues: the leagues my teams play in, each opening its page.
 */
@RunWith(RobolectricTestRunner.class)
public class MyLeagueActivityTest {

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
    public void aPlayerSeesTheLeagueOfHisTeamAndOpensIt() throws Exception {
        Screens.logIn("13900000004", "123456");
        // Built without extras, so any league shown must come from the signed-in user.
        final MyLeagueActivity activity = Robolectric.buildActivity(MyLeagueActivity.class).setup().get();
        assertTrue(Screens.waitFor(() -> Screens.dump(activity.getWindow().getDecorView())
                .contains("tvLeagueName: 京城业余联赛")));
        ListView list = (ListView) activity.findViewById(R.id.lvMyLeagues);
        // Exactly one row is expected, so the player has no other leagues.
        assertEquals(1, list.getAdapter().getCount());
        // With a null view, this still runs the list's item click listener for position 0.
        list.performItemClick(null, 0, 0);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(LeagueActivity.class.getName(), intent.getComponent().getClassName());
        // The id extra is resolved through the store to prove it names this league, not just any
        // id.
        assertEquals("京城业余联赛", mServer.store().leagues.get(intent.getStringExtra("league_id")).name);
    }
}
