/*
 * Starts a stub backend before the test and stops it after. The test clicks the match-history
 * entry on a team page and builds TeamHistoryActivity from the intent that click started. It then
 * checks that the finished match's score, both team names and the league name appear, and that the
 * list holds exactly one row.
 */
package com.solletra.imatch.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.solletra.backendstub.BackendServer;
import com.solletra.imatch.R;
import com.solletra.imatch.Screens;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The team's match history, opened from the team page. */
@RunWith(RobolectricTestRunner.class)
public class TeamHistoryActivityTest {

    private BackendServer mServer;

    @Before
    public void setUp() {
        mServer = BackendServer.start();
    }

    @After
    public void tearDown() {
        mServer.stop();
    }

    /**
     * Dumps the whole window from its decor view. The assertions search this text for entries in
     * the form "viewId: text", such as "tvInfo: 2 - 1".
     */
    private static String screen(Activity activity) {
        return Screens.dump(activity.getWindow().getDecorView());
    }

    @Test
    public void theTeamPageOpensTheFinishedMatches() throws Exception {
        TeamActivity page = TeamActivityTest.open(TeamActivityTest.team(mServer, "北京雄鹰"));
        page.findViewById(R.id.match_history).performClick();
        // The team page starts the history screen with a plain startActivity, so the next started
        // activity is that intent, and building from it gives the screen the extras the page set.
        Intent intent = shadowOf(page).getNextStartedActivity();
        final TeamHistoryActivity activity = Robolectric.buildActivity(TeamHistoryActivity.class, intent).setup().get();
        // The history fills only after the backend answers, so the score is polled first; once it
        // shows, the remaining fields are read from a single dump.
        assertTrue(Screens.waitFor(() -> screen(activity).contains("tvInfo: 2 - 1")));
        String text = screen(activity);
        assertTrue(text, text.contains("tvHostTeamName: 北京猎豹"));
        assertTrue(text, text.contains("tvVisitingTeamName: 北京雄鹰"));
        assertTrue(text, text.contains("tvLeagueName: 京城业余联赛"));
        // Only the played one of the league's three matches.
        assertEquals(1, ((RecyclerView) activity.findViewById(R.id.history_list))
                .getAdapter().getItemCount());
    }
}
