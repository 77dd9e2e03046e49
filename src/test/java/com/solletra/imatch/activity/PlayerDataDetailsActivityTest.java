/*
 * Seeds a fresh backend with one match dated today, with a 3–0 score, in which the player is
 * signed up for the home side with appear set to "1". It then checks PlayerDataDetailsActivity's
 * three counts and the PlayerHistoryActivity that the details page starts. The history shows this
 * year's single match. After the second attendance filter is chosen from a PopupWindow, it hides
 * its list.
 */
package com.solletra.imatch.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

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

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * A player's attendance: the counts per kind of match, and the match-by-match history filtered by
 * attendance. His record: the data file's league match, which he missed, and a friendly played
 * today, which he attended.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayerDataDetailsActivityTest {

    private BackendServer mServer;
    /**
     * The uid of the player whose data is shown; it is passed as the playerId extra.
     */
    private String mPlayerId;

    @Before
    public void setUp() {
        mServer = BackendServer.start();
        Store store = mServer.store();
        mPlayerId = store.userByPhone("13900000002").uid;
        Store.Match m = new Store.Match();
        m.id = "m1";
        m.type = "3";
        m.status = "2";
        // Walks the Store's teams: the first becomes home and each later one overwrites visitor,
        // so with two fixture teams they play each other, and with only one, visitor stays null.
        for (Store.Team t : store.teams.values()) {
            if (m.home == null) m.home = t.id;
            else m.visitor = t.id;
        }
        // Today's date at 09:00 keeps the match inside the current year, which the history opens
        // on.
        m.date = new SimpleDateFormat("yyyy-MM-dd").format(new Date()) + " 09:00";
        m.created = m.date;
        m.htScore = "3";
        m.vtScore = "0";
        // The Apply ties the player to the home side of this match; with appear "1" it is the
        // attended friendly the class comment describes.
        Store.Apply a = new Store.Apply();
        a.id = "a1";
        a.matchId = m.id;
        a.teamId = m.home;
        a.uid = mPlayerId;
        a.appear = "1";
        m.applies.add(a);
        // The match is put in the Store before any activity is built, so the first request already
        // sees it.
        store.matches.put(m.id, m);
    }

    @After
    public void tearDown() {
        mServer.stop();
    }

    /**
     * Reads from a root view, so the same helper serves both the details window and the history
     * window.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void theCountsAndTheHistoryFilteredByAttendance() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlayerDataDetailsActivity.class)
                .putExtra("playerId", mPlayerId);
        final PlayerDataDetailsActivity activity = Robolectric.buildActivity(PlayerDataDetailsActivity.class, intent)
                .setup().get();
        final View root = activity.getWindow().getDecorView();
        // Each count holds the number, a line break, and a label; waiting on the first and then
        // reading the others directly assumes all three are bound together.
        assertTrue(Screens.waitFor(() -> text(root, R.id.match_count).equals("1\n比赛")));
        assertEquals("1\n赛事", text(root, R.id.league_count));
        assertEquals("0\n活动", text(root, R.id.activity_count));

        activity.findViewById(R.id.btnSelectFinish).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        // Checking the target class first makes a wrong destination fail here rather than later
        // while the activity is being built.
        assertEquals(PlayerHistoryActivity.class.getName(), next.getComponent().getClassName());
        final PlayerHistoryActivity history = Robolectric.buildActivity(PlayerHistoryActivity.class, next).setup().get();
        final RecyclerView list = (RecyclerView) history.findViewById(R.id.player_match_list);
        // The history opens on this year: today's friendly.
        assertTrue(Screens.waitFor(() -> list.getAdapter().getItemCount() == 1));
        // Screens.dump renders the view tree as text; a team name from the seeded match in it
        // shows that the row is that match.
        assertTrue(Screens.dump(history.getWindow().getDecorView()).contains("北京猎豹"));

        history.findViewById(R.id.history_all).performClick();
        // The filter is a PopupWindow, so it is found as the application shadow's latest one
        // rather than through the activity.
        PopupWindow states = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView choices = (ListView) states.getContentView().findViewById(R.id.team_list);
        // 缺勤: he missed no match this year.
        choices.performItemClick(choices.getAdapter().getView(1, null, choices), 1, 1);
        // With no missed matches, the list is hidden rather than shown empty, and the header takes
        // the filter's label.
        assertTrue(Screens.waitFor(() -> list.getVisibility() == View.GONE));
        assertEquals("缺勤", text(history.getWindow().getDecorView(), R.id.history_all));
    }
}
