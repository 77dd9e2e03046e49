/*
 * Checks the team history screen for a player who left one team and later joined another. The
 * newer team must come first and show an open-ended period, and the old team must show its leave
 * date. Tapping the older row must open that team's page with its id. The membership change is
 * made directly in the teams' member lists in the store before login.
 */
package com.solletra.imatch.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.solletra.backendstub.BackendServer;
import com.solletra.backendstub.Store;
import com.solletra.imatch.R;
import com.solletra.imatch.Screens;
import com.solletra.imatch.util.Tools;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** My teams, present and former. */
@RunWith(RobolectricTestRunner.class)
public class MyHistoryTeamActivityTest {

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
     * Dumps the whole window text so that order and field checks can search it.
     */
    private static String screen(Activity activity) {
        return Screens.dump(activity.getWindow().getDecorView());
    }

    @Test
    public void aPlayerSeesHisCurrentTeamFirstAndTheTeamHeLeft() throws Exception {
        // The team lookup by name is shared with TeamActivityTest.
        Store.Team leopards = TeamActivityTest.team(mServer, "北京猎豹");
        Store.Team eagles = TeamActivityTest.team(mServer, "北京雄鹰");
        String uid = mServer.store().userByPhone("13900000004").uid;
        for (Store.Member member : leopards.members) {
            if (member.uid.equals(uid)) {
                // Setting an out time ends the player's membership in this team.
                member.outTime = "2025-06-01 12:00:00";
            }
        }
        // A new member record carrying only the uid and a join time later than the out time above.
        Store.Member joined = new Store.Member();
        joined.uid = uid;
        joined.joinTime = "2025-07-01 12:00:00";
        eagles.members.add(joined);
        // Login must come first, because the intent's player id is read back through
        // Tools.getPlayerId.
        Screens.logIn("13900000004", "123456");

        // As the "me" tab opens it, with the player id of the profile.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyHistoryTeamActivity.class)
                .putExtra("playerId", Tools.getPlayerId(RuntimeEnvironment.getApplication()));
        final MyHistoryTeamActivity activity = Robolectric.buildActivity(MyHistoryTeamActivity.class, intent)
                .setup().get();
        assertTrue(Screens.waitFor(() -> screen(activity).contains("北京猎豹")));
        String text = screen(activity);
        // The later-joined team's name must come before the left team's name in the dump, so the
        // rows are expected newest first; the dump is the failure message.
        assertTrue(text, text.indexOf("北京雄鹰") < text.indexOf("北京猎豹"));
        // A current membership shows its join date followed by 至今, meaning "up to now".
        assertTrue(text, text.contains("team_time: 2025-07-01-至今"));
        // The left team's row ends its period with the out date, cut to the day.
        assertTrue(text, text.contains("-2025-06-01"));

        RecyclerView list = (RecyclerView) activity.findViewById(R.id.history_team_list);
        // Given the order checked above, child 1 is the second row, which is the left team.
        list.getChildAt(1).findViewById(R.id.container).performClick();
        // Robolectric records the started intent instead of launching the activity.
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(TeamActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(leopards.id, open.getStringExtra("teamId"));
    }
}
