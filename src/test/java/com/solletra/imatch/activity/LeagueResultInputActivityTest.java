/*
 * Drives a whole league-result entry against a backend stub started for this test. It signs four
 * players up for the round-2 match, starts the match as the organiser and logs in, then moves from
 * the round list into the result screen. There it adds a visiting goal and a host-side own goal
 * through child screens and edits the goal's minute. Last it picks a score and submits, then
 * checks the stub's match status and the list's refreshed score. setUp starts a server and
 * tearDown stops it, so each test works on its own store.
 */
package com.solletra.imatch.activity;

import static com.solletra.imatch.activity.InputMatchResultActivityTest.back;
import static com.solletra.imatch.activity.InputMatchResultActivityTest.child;
import static com.solletra.imatch.activity.InputMatchResultActivityTest.pickMinuteAndFinish;
import static com.solletra.imatch.activity.InputMatchResultActivityTest.pickPlayer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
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

/**
 * The league's organiser picks a match of a round and records its goals, own goals and
 * score.
 */
@RunWith(RobolectricTestRunner.class)
public class LeagueResultInputActivityTest {

    /**
     * Started per test; the test reads store() and asserts on the store's objects directly, not
     * only on the screens.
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
     * Returns the text of the first view with this id under parent; with a RecyclerView as parent
     * this is the first row that has it.
     */
    private static String text(ViewGroup parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    @Test
    public void theOrganiserRecordsALeagueMatch() throws Exception {
        Store store = mServer.store();
        Store.League league = store.leagues.values().iterator().next();
        // Keeps the last match whose round is "2"; if none exists, match stays null and the
        // lookups below throw NullPointerException.
        Store.Match match = null;
        for (Store.Match m : store.matches.values()) {
            if ("2".equals(m.round)) match = m;
        }
        // A phone goes to the home team only if its user is among the home members; every other
        // phone is signed up for the visitor.
        for (String phone : new String[]{"13900000002", "13900000004", "13900000003", "13900000005"}) {
            String uid = store.userByPhone(phone).uid;
            String team = store.teams.get(match.home).members.stream().anyMatch(x -> x.uid.equals(uid))
                    ? match.home : match.visitor;
            Screens.post(Constants.Urls.signUpMatch, "uid", uid, "matchId", match.id, "teamId", team);
        }
        // The organiser has checked the line-ups and started the match.
        Screens.post(Constants.Urls.sponsorStartMatch, "uid", store.userByPhone("13900000001").uid, "matchId", match.id);
        // The organiser logs in only after the stub has the sign-ups and the started match.
        Screens.logIn("13900000001", "123456");

        // SponsorActivity's 录入比分 opens the league's matches, round by round.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LeagueMatchListActivity.class)
                .putExtra("leagueId", league.id);
        LeagueMatchListActivity list = Robolectric.buildActivity(LeagueMatchListActivity.class, intent).setup().get();
        TextView round = (TextView) list.findViewById(R.id.tvMonthNumber);
        RecyclerView matches = (RecyclerView) list.findViewById(R.id.lvSchedule);
        // Round 1 opens first, with one match already scored "2 - 1".
        assertTrue(Screens.waitFor(() -> matches.getChildCount() == 1));
        assertEquals("第1轮", round.getText().toString());
        assertEquals("2 - 1", text(matches, R.id.tvInfo));
        list.findViewById(R.id.ivPlusMonth).performClick();
        // Waits on the row's text and not the row count, because the count is already 1 before the
        // round changes.
        assertTrue(Screens.waitFor(() -> "待录入".equals(text(matches, R.id.tvInfo))));
        assertEquals("第2轮", round.getText().toString());
        assertEquals("北京雄鹰", text(matches, R.id.tvHostTeamName));
        matches.getChildAt(0).findViewById(R.id.llContainer).performClick();
        // child() hands back the activity the list started from the row click.
        LeagueResultInputActivity activity = child(list, LeagueResultInputActivity.class);
        assertEquals("北京猎豹", ((TextView) activity.findViewById(R.id.visitor_name)).getText().toString());

        // A goal for the visitors: the scorer, then the assist, then minute 30, after which back()
        // returns to the result screen.
        activity.findViewById(R.id.visitor_add_score).performClick();
        InputScoreActivity goal = child(activity, InputScoreActivity.class);
        pickPlayer(goal, R.id.score_player, "王前锋");
        pickPlayer(goal, R.id.assist_player, "张猎豹");
        pickMinuteAndFinish(goal, 30);
        back(activity, goal);
        // The own-goal entry reuses InputFoulActivity, which is why its title is checked.
        activity.findViewById(R.id.add_joke).performClick();
        InputFoulActivity ownGoal = child(activity, InputFoulActivity.class);
        assertEquals("录入乌龙", ((TextView) ownGoal.findViewById(R.id.tvTitle)).getText().toString());
        pickPlayer(ownGoal, R.id.score_player, "赵门将");
        pickMinuteAndFinish(ownGoal, 50);
        back(activity, ownGoal);

        ViewGroup visitorGoals = (ViewGroup) activity.findViewById(R.id.visitor_score_layout);
        ViewGroup hostOwnGoals = (ViewGroup) activity.findViewById(R.id.joke_layout);
        // Both rows are waited for in one condition, so neither assertion runs while the other
        // list is still empty.
        assertTrue(Screens.waitFor(() -> visitorGoals.getChildCount() == 1 && hostOwnGoals.getChildCount() == 1));
        assertEquals("赵门将", text(hostOwnGoals, R.id.red_player));

        // Editing the goal: the edit screen shows its scorer, assist and minute, offers the
        // visiting team's players again, and keeps a new minute.
        visitorGoals.getChildAt(0).performClick();
        // Clicking a goal row opens a popup, and its OK button starts the edit screen.
        PopupWindow operate = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        operate.getContentView().findViewById(R.id.btnOk).performClick();
        InputScoreActivity edit = child(activity, InputScoreActivity.class);
        assertEquals("王前锋", ((TextView) edit.findViewById(R.id.player_name)).getText().toString());
        assertEquals("张猎豹", ((TextView) edit.findViewById(R.id.player_assist)).getText().toString());
        assertEquals("30", ((TextView) edit.findViewById(R.id.match_time)).getText().toString());
        // Only the scorer and the minute are picked again; the assist is not, and it must still be
        // there afterwards.
        pickPlayer(edit, R.id.score_player, "王前锋");
        pickMinuteAndFinish(edit, 33);
        back(activity, edit);
        assertTrue(Screens.waitFor(() -> "33".equals(text(visitorGoals, R.id.score_time))));
        assertEquals("张猎豹", text(visitorGoals, R.id.assist_player));

        // Only the right-hand column of the score picker changes, to position 2, and the list
        // later shows "0 - 2".
        activity.findViewById(R.id.input_result_layout).performClick();
        PopupWindow picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView right = (ListView) picker.getContentView().findViewById(R.id.right_list);
        right.getAdapter().getView(2, null, right).performClick();
        picker.getContentView().findViewById(R.id.tvOK).performClick();
        activity.findViewById(R.id.btnSelectFinish).performClick();
        // Submitting finishes the result screen once the stub has answered.
        assertTrue(Screens.waitFor(activity::isFinishing));
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        // The stub marks the submitted match with status "2".
        assertEquals("2", match.status);
        back(list, activity);
        // After back(), the round list reloads and shows the new score in place of the pending
        // text.
        assertTrue(Screens.waitFor(() -> "0 - 2".equals(text(matches, R.id.tvInfo))));
    }
}
