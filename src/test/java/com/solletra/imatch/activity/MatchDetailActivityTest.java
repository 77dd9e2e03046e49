/*
 * Exercises MatchDetailActivity against the backend stub from the points of view of several users.
 * One test shows a finished league match's teams, score, event and absence counts. Another shares
 * before anything has loaded, one has a player sign up, cancel and ask for leave, and one has a
 * team answer a challenge that the host then accepts. The last has the creator move, relocate and
 * cancel a match and then cancel an activity. open() builds the screen with the extras its callers
 * pass and waits until the window dump holds an expected text; shown() dumps the window again on
 * each call, so each check reads the current screen.
 */
package com.solletra.imatch.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.solletra.backendstub.BackendServer;
import com.solletra.backendstub.Store;
import com.solletra.imatch.MatchFixture;
import com.solletra.imatch.R;
import com.solletra.imatch.Screens;
import com.solletra.imatch.constant.Constants;
import com.solletra.imatch.dialog.LeaderTeamsSelectDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The match page: result, sign-up and leave, a challenge answered and picked, moving and cancelling. */
@RunWith(RobolectricTestRunner.class)
public class MatchDetailActivityTest {

    private BackendServer mServer;
    /**
     * Set by open(), and also directly in the share test; view() and shown() read whichever
     * activity was opened last.
     */
    private MatchDetailActivity mActivity;

    @Before
    public void setUp() {
        mServer = BackendServer.start();
    }

    @After
    public void tearDown() {
        mServer.stop();
    }

    /** As its callers do: the match id, and the viewer's team when known. */
    private void open(String matchId, String teamId, final String expected) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MatchDetailActivity.class)
                .putExtra("matchId", matchId);
        if (teamId != null) {
            intent.putExtra("teamId", teamId);
        }
        mActivity = Robolectric.buildActivity(MatchDetailActivity.class, intent).setup().get();
        // The screen fills in after setup returns, so open() waits for an expected text rather
        // than checking at once.
        assertTrue(Screens.waitFor(() -> shown().contains(expected)));
    }

    /**
     * The dump holds lines of the form "view id: text", which the tests match as substrings.
     */
    private String shown() {
        return Screens.dump(mActivity.getWindow().getDecorView());
    }

    private View view(int id) {
        return mActivity.findViewById(id);
    }

    /**
     * The reset stops an older toast with the same text from satisfying the wait; the wait's
     * result is ignored so that assertEquals reports the toast actually shown.
     */
    private void clickAndWaitForToast(int id, final String toast) throws Exception {
        ShadowToast.reset();
        view(id).performClick();
        Screens.waitFor(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    /**
     * Types the reason into the latest dialog and confirms it, as the cancel buttons ask for one.
     */
    private void giveReason(String reason) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edit_content)).setText(reason);
        dialog.findViewById(R.id.btnOk).performClick();
    }

    @Test
    public void finishedLeagueMatchShowsTeamsScoreEventsAndAttendance() throws Exception {
        // Takes the last match in round 1, the league match of the fixture data.
        String matchId = null;
        for (Store.Match m : mServer.store().matches.values()) {
            if ("1".equals(m.round)) {
                matchId = m.id;
            }
        }
        // An event of type "0" at minute 12 is posted for a player of one team before the page
        // opens, and the page is then expected to show that player.
        Screens.post(Constants.Urls.POST_MATCH_SCORE, "uid", MatchFixture.uid(mServer, "13900000001"),
                "matchId", matchId, "type", "0", "teamId", MatchFixture.teamId(mServer, "北京猎豹"),
                "playerId", MatchFixture.uid(mServer, MatchFixture.LEOPARD_PLAYER), "minute", "12");

        open(matchId, null, "王前锋");
        assertTrue(shown().contains("tvVisitName: 北京雄鹰"));
        assertTrue(shown().contains("tvScore: 2 - 1"));
        assertTrue(shown().contains("tvLeagueName: 京城业余联赛"));
        // The visitors' absence count is waited for on its own, as it may arrive after the rest of
        // the match.
        assertTrue(Screens.waitFor(() -> shown().contains("tvPendingVisit: 缺勤（2）")));
        assertTrue(shown().contains("tvPending: 缺勤（2）"));
    }

    @Test
    public void shareWithoutTheMatchLoadedDoesNothing() throws Exception {
        // With the server stopped the match never loads, and clicking share must not open any
        // popup.
        mServer.stop();
        mActivity = Robolectric.buildActivity(MatchDetailActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                MatchDetailActivity.class).putExtra("matchId", "m1")).setup().get();
        view(R.id.btnShare).performClick();
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
    }

    @Test
    public void playerSignsUpCancelsAndAsksForLeave() throws Exception {
        String leopard = MatchFixture.teamId(mServer, "北京猎豹");
        String matchId = MatchFixture.createMatch(mServer, MatchFixture.LEOPARD_LEADER, "北京猎豹",
                "visitingTeamName", "老男孩", "address", "朝阳公园");
        MatchFixture.logIn(mServer, MatchFixture.LEOPARD_PLAYER);
        open(matchId, leopard, "tvVisitName: 老男孩");
        // The buttons show with the match, and work once the player's status has come.
        assertTrue(Screens.waitFor(() -> view(R.id.btnSign).hasOnClickListeners()));
        assertTrue(view(R.id.btnSign).isShown());
        Store.Match match = mServer.store().matches.get(matchId);

        clickAndWaitForToast(R.id.btnSign, "报名成功");
        // A sign-up is stored with appear "0"; a leave request, below, with appear "2".
        assertEquals("0", match.applies.get(0).appear);
        assertTrue(Screens.waitFor(() -> shown().contains("tvHasSign: 已报名（1）")));
        assertTrue(view(R.id.btnCancelSign).isShown());

        clickAndWaitForToast(R.id.btnCancelSign, "取消成功");
        // Cancelling removes the application entirely, so the leave request becomes the first
        // application again.
        assertTrue(match.applies.isEmpty());

        clickAndWaitForToast(R.id.btnAskForLeave, "请假成功");
        assertEquals("2", match.applies.get(0).appear);
        assertTrue(Screens.waitFor(() -> shown().contains("tvAskLeave: 已请假（1）")));
        assertTrue(view(R.id.btnCancelAskLeave).isShown());
    }

    @Test
    public void teamAnswersAChallengeAndTheHostPicksIt() throws Exception {
        String eagle = MatchFixture.teamId(mServer, "北京雄鹰");
        String matchId = MatchFixture.createMatch(mServer, MatchFixture.LEOPARD_LEADER, "北京猎豹");
        Store.Match match = mServer.store().matches.get(matchId);

        MatchFixture.logIn(mServer, MatchFixture.EAGLE_LEADER);
        open(matchId, null, "tvHostName: 北京猎豹");
        // The challenger's finished matches: the league match of the data file.
        assertTrue(Screens.waitFor(() -> shown().contains("tvInfo: 2 - 1")));
        assertTrue(view(R.id.btnResponseBattle).isShown());
        view(R.id.btnResponseBattle).performClick();
        assertTrue(Screens.waitFor(() -> ShadowDialog.getLatestDialog() instanceof LeaderTeamsSelectDialog));
        ListView teams = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listView);
        // The challenging leader leads one team, so the picker has one row.
        assertEquals(1, teams.getAdapter().getCount());
        // Clicking position 0 with no view chooses that team as the challenger.
        teams.performItemClick(null, 0, 0);
        assertTrue(Screens.waitFor(() -> shown().contains("tvHasSignTitle: 已报名球队（1）")));
        assertEquals("报名挑战赛成功", ShadowToast.getTextOfLatestToast());
        assertEquals(eagle, match.challengers.get(0));

        MatchFixture.logIn(mServer, MatchFixture.LEOPARD_LEADER);
        // The host's leader now sees the challenger in the signed-up team list.
        open(matchId, null, "team_list_item_name: 北京雄鹰");
        final ListView signed = (ListView) view(R.id.lvHasSign);
        assertTrue(Screens.waitFor(() -> signed.getChildCount() > 0));
        // The operation icon on the first signed-up team is shown to the host and opens a menu.
        View icon = signed.getChildAt(0).findViewById(R.id.ivOperationIcon);
        assertTrue(icon.isShown());
        icon.performClick();
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        menu.getContentView().findViewById(R.id.rlResponse).performClick();
        assertTrue(Screens.waitFor(() -> shown().contains("tvVisitName: 北京雄鹰")));
        assertEquals("选定应战球队成功", ShadowToast.getTextOfLatestToast());
        // Accepting makes the challenger the visitor and sets the match status to "0".
        assertEquals(eagle, match.visitor);
        assertEquals("0", match.status);
    }

    @Test
    public void creatorMovesAndCancelsAMatchAndCancelsAnActivity() throws Exception {
        String leopard = MatchFixture.teamId(mServer, "北京猎豹");
        String matchId = MatchFixture.createMatch(mServer, MatchFixture.LEOPARD_LEADER, "北京猎豹",
                "visitingTeamName", "老男孩", "address", "朝阳公园");
        Store.Match match = mServer.store().matches.get(matchId);
        MatchFixture.logIn(mServer, MatchFixture.LEOPARD_LEADER);
        open(matchId, leopard, "tvVisitName: 老男孩");
        assertTrue(view(R.id.ivEditTime).isShown());

        view(R.id.ivEditTime).performClick();
        // pickTime(6) returns the time string that match.date must equal after the change is
        // confirmed.
        String time = MatchFixture.pickTime(6);
        ShadowToast.reset();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnOk).performClick();
        assertTrue(Screens.waitFor(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(time, match.date);

        view(R.id.ivEditAddress).performClick();
        // Editing the address starts an activity for a result; receiveResult sends back a city and
        // address as if one had been picked, and a confirm dialog follows.
        Intent location = shadowOf(mActivity).getNextStartedActivityForResult().intent;
        shadowOf(mActivity).receiveResult(location, Activity.RESULT_OK,
                new Intent().putExtra("city", "北京市").putExtra("address", "工人体育场"));
        ShadowToast.reset();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnOk).performClick();
        assertTrue(Screens.waitFor(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals("工人体育场", match.address);

        // The same button reads as cancelling a match here and cancelling an activity below, and
        // each gives a different success toast.
        assertEquals("取消比赛", ((TextView) view(R.id.btnMatchCancle)).getText().toString());
        view(R.id.btnMatchCancle).performClick();
        giveReason("场地没了");
        assertTrue(Screens.waitFor(mActivity::isFinishing));
        assertEquals("取消比赛成功！", ShadowToast.getTextOfLatestToast());
        assertTrue(match.cancelled);

        String answer = Screens.post(Constants.Urls.createActivity, "uid", MatchFixture.uid(mServer, MatchFixture.LEOPARD_LEADER),
                "homeTeam", leopard, "matchTitle", "聚餐", "matchDate", MatchFixture.inDays(4));
        // This regex takes any characters up to the closing quote, not only digits, for the
        // activity's id.
        Store.Match party = mServer.store().matches.get(answer.replaceAll(".*\"matchId\":\"([^\"]+)\".*", "$1"));
        open(party.id, leopard, "tvActivityTitle: 聚餐");
        assertEquals("取消活动", ((TextView) view(R.id.btnMatchCancle)).getText().toString());
        view(R.id.btnMatchCancle).performClick();
        giveReason("下雨");
        assertTrue(Screens.waitFor(mActivity::isFinishing));
        assertEquals("活动取消成功", ShadowToast.getTextOfLatestToast());
        assertTrue(party.cancelled);
    }
}
