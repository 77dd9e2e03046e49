/*
 * Builds a finished friendly match in the backend stub, then opens MatchAttendanceActivity twice
 * to compare the attended and absent lists of the home team. The match is created for yesterday
 * with a named outside visitor. Two home players sign up, the leader confirms attendance for one,
 * and a score is posted. show() opens the screen with a list type and returns its title plus a
 * dump of the rows, so each check is a substring test.
 */
package com.solletra.imatch.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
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

import java.text.SimpleDateFormat;
import java.util.Date;

/** Who attended a finished match, and who was absent. */
@RunWith(RobolectricTestRunner.class)
public class MatchAttendanceActivityTest {

    /**
     * Started before and stopped after each test; uid() and the team lookup read its store.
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

    /**
     * Looks up a user's uid in the stub's store by phone; the fixture must hold that phone or this
     * throws.
     */
    private String uid(String phone) {
        return mServer.store().userByPhone(phone).uid;
    }

    /**
     * Sets the extras the screen reads: the match, team, list type, isOver true and the home side.
     * It waits for exactly rows children and returns the title, a newline and Screens.dump of the
     * list.
     */
    private String show(String matchId, String teamId, int type, int rows) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MatchAttendanceActivity.class)
                .putExtra("matchId", matchId).putExtra("teamId", teamId).putExtra("type", type)
                .putExtra("isOver", true).putExtra("teamType", "home");
        final MatchAttendanceActivity activity = Robolectric.buildActivity(MatchAttendanceActivity.class, intent)
                .setup().get();
        final RecyclerView list = (RecyclerView) activity.findViewById(R.id.recyclerView);
        assertTrue(Screens.waitFor(() -> list.getChildCount() == rows));
        return ((TextView) activity.findViewById(R.id.tvTitle)).getText() + "\n" + Screens.dump(list);
    }

    @Test
    public void theAttendedAndTheAbsentPlayersOfAFinishedMatch() throws Exception {
        String leader = uid("13900000002");
        // Keeps the id of the last team with this name, or null if there is none.
        String leopards = null;
        for (Store.Team t : mServer.store().teams.values()) {
            if (t.name.equals("北京猎豹")) leopards = t.id;
        }
        // 86400000 ms is 24 hours, so the match date is this time yesterday, formatted to the
        // minute.
        String date = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(System.currentTimeMillis() - 86400000L));
        String answer = Screens.post(Constants.Urls.createMatch, "uid", leader, "homeTeam", leopards,
                "matchDate", date, "visitingTeamName", "路人队");
        // Pulls the digits of "matchId" out of the JSON answer; if the pattern fails, replaceAll
        // returns the whole answer and the store lookup below finds nothing.
        String matchId = answer.replaceAll(".*\"matchId\":\"(\\d+)\".*", "$1");
        for (String phone : new String[]{"13900000002", "13900000004"}) {
            Screens.post(Constants.Urls.signUpMatch, "uid", uid(phone), "matchId", matchId, "teamId", leopards);
        }
        // The second application in the match; the attended list later holds only the player it
        // belongs to.
        String forward = mServer.store().matches.get(matchId).applies.get(1).id;
        // Attendance is confirmed as a comma-terminated id list, here with one id.
        Screens.post(Constants.Urls.ensureAttendance, "uid", leader, "matchId", matchId, "teamId", leopards,
                "matchApplyIdList", forward + ",");
        Screens.post(Constants.Urls.POST_MATCH_SCORE, "uid", leader, "matchId", matchId, "htScore", "3", "vtScore", "2");

        // HasSign lists confirmed attendance; the title carries the count in brackets.
        String attended = show(matchId, leopards, MatchAttendanceActivity.HasSign, 1);
        assertTrue(attended, attended.startsWith("主队已考勤列表（1）"));
        assertTrue(attended.contains("player_name: 王前锋"));
        assertTrue(attended.contains("player_type: 球员"));
        // Pending lists the player who signed up but was not confirmed, and only that player.
        String absent = show(matchId, leopards, MatchAttendanceActivity.Pending, 1);
        assertTrue(absent, absent.startsWith("主队旷工列表（1）"));
        assertTrue(absent.contains("player_name: 张猎豹"));
        assertFalse(absent.contains("王前锋"));
    }
}
