/*
 * Tests the leader's result entry for a friendly match, and supplies static helpers that chain
 * child screens started for a result. child builds the started screen from the recorded intent,
 * and back hands the child's result code and intent to the parent, so each goal or card screen
 * returns its event to InputMatchResultActivity. The test creates and signs up a match through
 * server URLs, records a goal with an assist and a yellow card, deletes the card after confirming,
 * sets the score and checks the server's stored match after each step.
 */
package com.solletra.imatch.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The leader records a friendly's goals, cards and score. The helpers serve the league's
 * result input too.
 */
@RunWith(RobolectricTestRunner.class)
public class InputMatchResultActivityTest {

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

    /** Builds the screen that the activity started for a result. */
    static <T extends Activity> T child(Activity parent, Class<T> type) {
        // Only peeks, so that back can later take the same intent out of the queue with
        // getNextStartedActivityForResult.
        Intent intent = shadowOf(parent).peekNextStartedActivityForResult().intent;
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Returns the child's result to the parent that started it. */
    static void back(Activity parent, Activity child) {
        // Feeds the child's result to the parent as if the child had returned; it assumes that the
        // parent's next started-for-result intent is the child's.
        shadowOf(parent).receiveResult(shadowOf(parent).getNextStartedActivityForResult().intent,
                shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    /** Picks a player on the screen that the view's click opens. */
    static void pickPlayer(Activity parent, int viewId, String name) throws Exception {
        parent.findViewById(viewId).performClick();
        TeamMatchPlayerActivity picker = child(parent, TeamMatchPlayerActivity.class);
        RecyclerView list = (RecyclerView) picker.findViewById(R.id.player_list);
        // Exactly two players are expected, the two that the test signed up for the match.
        assertTrue(Screens.waitFor(() -> list.getChildCount() == 2));
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (name.contentEquals(((TextView) row.findViewById(R.id.player_name)).getText())) {
                row.findViewById(R.id.content).performClick();
            }
        }
        // Picking a row finishes the picker at once; a name that matches no row leaves it open and
        // fails here.
        assertTrue(picker.isFinishing());
        back(parent, picker);
    }

    /** Picks the minute in the time pop-up, and submits. */
    static void pickMinuteAndFinish(Activity activity, int minute) throws Exception {
        activity.findViewById(R.id.score_time).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView minutes = (ListView) popup.getContentView().findViewById(R.id.team_list);
        // Minutes start at 1 in position 0, so minute 12 clicks position 11.
        minutes.performItemClick(null, minute - 1, minute - 1);
        assertEquals("第 " + minute + "分钟", ((TextView) activity.findViewById(R.id.match_time)).getText().toString());
        activity.findViewById(R.id.btnSelectFinish).performClick();
        assertTrue(Screens.waitFor(activity::isFinishing));
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theLeaderRecordsAGoalWithItsAssistACardAndTheScore() throws Exception {
        String leopards = null;
        for (Store.Team t : mServer.store().teams.values()) {
            if (t.name.equals("北京猎豹")) leopards = t.id;
        }
        // The match date is two hours before now, formatted to the minute, so the match already
        // lies in the past.
        String date = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(System.currentTimeMillis() - 7200000L));
        String answer = Screens.post(Constants.Urls.createMatch, "uid", uid("13900000002"), "homeTeam", leopards,
                "matchDate", date, "visitingTeamName", "路人队");
        // Keeps only the digits of the matchId field in the JSON answer.
        String matchId = answer.replaceAll(".*\"matchId\":\"(\\d+)\".*", "$1");
        for (String phone : new String[]{"13900000002", "13900000004"}) {
            // Signs up the two players that the picker later lists for the team.
            Screens.post(Constants.Urls.signUpMatch, "uid", uid(phone), "matchId", matchId, "teamId", leopards);
        }
        Screens.logIn("13900000002", "123456");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InputMatchResultActivity.class)
                .putExtra("teamId", leopards).putExtra("matchId", matchId)
                .putExtra("hostCloth", "seed/red.png").putExtra("hostIcon", "seed/leopard.png").putExtra("hostName", "北京猎豹")
                .putExtra("visitorCloth", "").putExtra("visitorIcon", "").putExtra("visitorName", "路人队")
                .putExtra("time", date).putExtra("result", "-");
        // The extras copy what the match list passes; the result "-" means no score yet.
        InputMatchResultActivity activity = Robolectric.buildActivity(InputMatchResultActivity.class, intent)
                .setup().get();
        assertEquals("-", ((TextView) activity.findViewById(R.id.match_result)).getText().toString());

        activity.findViewById(R.id.add_score).performClick();
        InputScoreActivity goal = child(activity, InputScoreActivity.class);
        goal.findViewById(R.id.btnSelectFinish).performClick();
        // Submitting with no scorer is refused by a toast before any request is sent.
        assertEquals("请选择进球队员", ShadowToast.getTextOfLatestToast());
        pickPlayer(goal, R.id.score_player, "王前锋");
        pickPlayer(goal, R.id.assist_player, "张猎豹");
        pickMinuteAndFinish(goal, 12);
        back(activity, goal);

        activity.findViewById(R.id.add_yellow).performClick();
        InputFoulActivity card = child(activity, InputFoulActivity.class);
        pickPlayer(card, R.id.score_player, "张猎豹");
        pickMinuteAndFinish(card, 40);
        back(activity, card);

        final ViewGroup goals = (ViewGroup) activity.findViewById(R.id.score_layout);
        final ViewGroup yellows = (ViewGroup) activity.findViewById(R.id.yellow_layout);
        assertTrue(Screens.waitFor(() -> goals.getChildCount() == 1 && yellows.getChildCount() == 1));
        // The dump indents child lines, so only the leading spaces of the first line are stripped
        // before the exact comparison.
        assertEquals("score_player: 王前锋\n  assist_player: 张猎豹\n  score_time: 12\n",
                Screens.dump(goals.getChildAt(0)).replaceFirst("^ *", ""));
        assertTrue(Screens.dump(yellows).contains("yellow_player: 张猎豹"));
        Store.Match match = mServer.store().matches.get(matchId);
        // Each submitted goal and card is already stored as an event on the server, before the
        // score is entered.
        assertEquals(2, match.events.size());

        // A recorded card is deleted after confirmation.
        yellows.getChildAt(0).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.btnOk).performClick();
        // The row disappears only after the delete request succeeds, and the server's event list
        // shrinks to match.
        assertTrue(Screens.waitFor(() -> yellows.getChildCount() == 0));
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1, match.events.size());

        activity.findViewById(R.id.input_result_layout).performClick();
        PopupWindow picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView left = (ListView) picker.getContentView().findViewById(R.id.left_list);
        // Position 3 of the home list sets a home score of 3; the visitor list keeps its first
        // entry, which gives "3 : 0".
        left.getAdapter().getView(3, null, left).performClick();
        picker.getContentView().findViewById(R.id.tvOK).performClick();
        assertEquals("3 : 0", ((TextView) activity.findViewById(R.id.match_result)).getText().toString());
        activity.findViewById(R.id.btnSelectFinish).performClick();
        assertTrue(Screens.waitFor(activity::isFinishing));
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        assertEquals("3", match.htScore);
        assertEquals("0", match.vtScore);
        // Submitting the score writes both scores and changes the match status to "2" in the
        // store.
        assertEquals("2", match.status);
    }
}
