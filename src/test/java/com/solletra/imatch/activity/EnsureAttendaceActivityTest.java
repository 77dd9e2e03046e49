/*
 * Covers the player-picking screen a team leader uses for two jobs: marking who of the signed-up
 * players attended a match, and choosing a league match's starting line-up. Each test creates or
 * finds a match in the backend stub and signs up the same two players through the endpoint. It
 * then opens the screen with matchId and teamId, taps rows by player name and checks the flags
 * stored on each signup. The attendance test opens the screen directly with a type extra. The
 * line-up test reaches it through the match detail page's start button.
 */
package com.solletra.imatch.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.solletra.backendstub.BackendServer;
import com.solletra.backendstub.Store;
import com.solletra.imatch.R;
import com.solletra.imatch.Screens;
import com.solletra.imatch.constant.Constants;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * A team leader marks who attended a match, and picks the starting line-up of a league
 * match, from the players who signed up.
 */
@RunWith(RobolectricTestRunner.class)
public class EnsureAttendaceActivityTest {

    /**
     * A fresh stub per test, started in setUp and stopped in tearDown.
     */
    private BackendServer mServer;

    @Before
    public void setUp() {
        mServer = BackendServer.start();
    }

    @After
    public void tearDown() {
        mServer.stop();
    }

    private String uid(String phone) {
        return mServer.store().userByPhone(phone).uid;
    }

    private String teamId(String name) {
        for (Store.Team t : mServer.store().teams.values()) {
            if (t.name.equals(name)) return t.id;
        }
        throw new AssertionError(name);
    }

    /**
     * Signs a player up for a match on behalf of a team, the way the app would.
     */
    private void signUp(String phone, String matchId, String teamId) throws Exception {
        Screens.post(Constants.Urls.signUpMatch, "uid", uid(phone), "matchId", matchId, "teamId", teamId);
    }

    private EnsureAttendaceActivity launch(Intent intent) throws Exception {
        final EnsureAttendaceActivity activity = Robolectric.buildActivity(EnsureAttendaceActivity.class, intent)
                .setup().get();
        final ListView list = (ListView) activity.findViewById(R.id.lvPlayer);
        // Both tests sign up two players, so the screen counts as loaded once two rows exist.
        assertTrue(Screens.waitFor(() -> list.getChildCount() == 2));
        return activity;
    }

    /** Taps the row of the player in the list. */
    private static void tap(Activity activity, String name) {
        ListView list = (ListView) activity.findViewById(R.id.lvPlayer);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView tv = (TextView) list.getChildAt(i).findViewById(R.id.player_name);
            if (name.contentEquals(tv.getText())) {
                // The row view, position and id are passed as the list's own click would pass
                // them.
                list.performItemClick(list.getChildAt(i), i, i);
                return;
            }
        }
        // Throws an AssertionError naming the player when no row matches.
        throw new AssertionError(name);
    }

    private static String title(Activity activity) {
        return ((TextView) activity.findViewById(R.id.tvTitle)).getText().toString();
    }

    @Test
    public void theLeaderMarksWhoOfTheSignedUpPlayersAttended() throws Exception {
        String leopards = teamId("北京猎豹");
        // 86400000 ms is one day, so the match is three days ahead.
        String date = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(System.currentTimeMillis() + 86400000L * 3));
        // The match is created through the endpoint with only a visiting team name.
        String answer = Screens.post(Constants.Urls.createMatch, "uid", uid("13900000002"), "homeTeam", leopards,
                "matchDate", date, "address", "朝阳体育中心", "visitingTeamName", "路人队", "matchForm", "7");
        // Pulls the digits of "matchId" out of the JSON reply; if the pattern does not match,
        // replaceAll leaves the whole reply unchanged.
        String matchId = answer.replaceAll(".*\"matchId\":\"(\\d+)\".*", "$1");
        signUp("13900000002", matchId, leopards);
        signUp("13900000004", matchId, leopards);
        Screens.logIn("13900000002", "123456");

        EnsureAttendaceActivity activity = launch(new Intent(RuntimeEnvironment.getApplication(),
                EnsureAttendaceActivity.class).putExtra("matchId", matchId).putExtra("teamId", leopards)
                .putExtra("type", "attendance"));
        assertEquals("考勤队员", title(activity));
        tap(activity, "王前锋");
        activity.findViewById(R.id.btnSelectFinish).performClick();
        assertTrue(Screens.waitFor(activity::isFinishing));
        assertEquals("考勤成功", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Store.Match match = mServer.store().matches.get(matchId);
        for (Store.Apply a : match.applies) {
            // Only the tapped player is stored as appeared ("1"); every other signup is stored as
            // "0".
            assertEquals(a.uid.equals(uid("13900000004")) ? "1" : "0", a.appear);
        }
    }

    @Test
    public void theLeaderPicksTheStartingLineUpOfALeagueMatch() throws Exception {
        // The seeded league's second round: 北京雄鹰 at home to 北京猎豹, seven a side.
        String leopards = teamId("北京猎豹");
        // Takes the match whose round is "2"; if several had that round, the last one iterated
        // would win.
        String matchId = null;
        for (Store.Match m : mServer.store().matches.values()) {
            if ("2".equals(m.round)) matchId = m.id;
        }
        signUp("13900000002", matchId, leopards);
        signUp("13900000004", matchId, leopards);
        Screens.logIn("13900000002", "123456");

        // The match lies ahead, so its page offers the leader 设置首发.
        Intent detail = new Intent(RuntimeEnvironment.getApplication(), MatchDetailActivity.class)
                .putExtra("matchId", matchId).putExtra("teamId", leopards);
        // The start button appears only once the detail page has loaded the match.
        MatchDetailActivity page = Robolectric.buildActivity(MatchDetailActivity.class, detail).setup().get();
        View firstLine = page.findViewById(R.id.btnFirstLine);
        assertTrue(Screens.waitFor(() -> firstLine.getVisibility() == View.VISIBLE));
        firstLine.performClick();
        // The intent the detail page started is used as-is to open the picker.
        EnsureAttendaceActivity activity = launch(shadowOf(page).getNextStartedActivity());
        // The title counts picked players against seven a side. Tapping a picked player again
        // unpicks them: 2 drops to 1.
        assertEquals("设置首发(0/7)", title(activity));
        tap(activity, "王前锋");
        tap(activity, "张猎豹");
        assertEquals("设置首发(2/7)", title(activity));
        tap(activity, "张猎豹");
        assertEquals("设置首发(1/7)", title(activity));
        activity.findViewById(R.id.btnSelectFinish).performClick();
        assertTrue(Screens.waitFor(activity::isFinishing));
        assertEquals("设置首发成功", ShadowToast.getTextOfLatestToast());
        for (Store.Apply a : mServer.store().matches.get(matchId).applies) {
            // Only the player left picked is stored as a starter.
            assertEquals(a.uid.equals(uid("13900000004")), a.first);
        }
        // Without this check, an empty signup list would let the loop above pass with nothing
        // checked.
        assertFalse(mServer.store().matches.get(matchId).applies.isEmpty());
    }
}
