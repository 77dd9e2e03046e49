/*
 * Follows the team page's statistics entry into the figures screen and checks the counts for one
 * seeded team, then that sharing opens a popup and that the detail entry opens a rankings list
 * with seeded players. Each next screen is built from the intent the previous one started. The
 * figures are read straight after setup, whereas the rankings are polled because they arrive
 * later.
 */
package com.solletra.imatch.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.solletra.backendstub.BackendServer;
import com.solletra.imatch.R;
import com.solletra.imatch.Screens;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The team's statistics from the team page, its detailed rankings and sharing them. */
@RunWith(RobolectricTestRunner.class)
public class TeamDataActivityTest {

    private BackendServer mServer;

    @Before
    public void setUp() {
        mServer = BackendServer.start();
    }

    @After
    public void tearDown() {
        mServer.stop();
    }

    private static String screen(Activity activity) {
        return Screens.dump(activity.getWindow().getDecorView());
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void theTeamPageOpensTheFiguresAndTheRankings() throws Exception {
        TeamActivity page = TeamActivityTest.open(TeamActivityTest.team(mServer, "北京猎豹"));
        page.findViewById(R.id.team_datas).performClick();
        // The statistics screen is started with a plain intent, not for result.
        Intent intent = shadowOf(page).getNextStartedActivity();
        TeamDataActivity activity = Robolectric.buildActivity(TeamDataActivity.class, intent).setup().get();
        // The seeded league's single won match gives one match, one win and one league, with no
        // losses or activities.
        assertEquals("1", text(activity, R.id.match_count));
        assertEquals("1", text(activity, R.id.win_count));
        assertEquals("0", text(activity, R.id.lose_count));
        assertEquals("1", text(activity, R.id.league_count));
        assertEquals("0", text(activity, R.id.activity_count));

        activity.findViewById(R.id.btnShare).performClick();
        // Sharing shows a popup window instead of starting an activity.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());

        activity.findViewById(R.id.team_data_detail).performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        final TeamDataDetailActivity rankings = Robolectric.buildActivity(TeamDataDetailActivity.class, detail)
                .setup().get();
        // The rankings load from the server, so the first name is polled before the second is
        // read.
        assertTrue(Screens.waitFor(() -> screen(rankings).contains("张猎豹")));
        assertTrue(screen(rankings).contains("王前锋"));
    }
}
