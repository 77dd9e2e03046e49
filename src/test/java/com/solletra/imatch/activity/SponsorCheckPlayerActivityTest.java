/*
 * Builds a line-up on a fresh backend and then drives an organiser through
 * CheckPlayerMatchesActivity and SponsorCheckPlayerActivity. Setup works on the Store and through
 * Screens.post directly. It picks the round-2 match, adds a member to the visiting team, signs
 * three players up and names the first two applies as starters. The organiser then opens the
 * match, looks at the visitors' fragment, rejects their line-up and finishes. Each step is checked
 * against the Store's applies, messages and match status.
 */
package com.solletra.imatch.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Before kick-off the organiser looks through both teams' starting and substitute
 * players, sends a line-up back, and starts the match.
 */
@RunWith(RobolectricTestRunner.class)
public class SponsorCheckPlayerActivityTest {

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
    public void theOrganiserChecksTheLineUpsRejectsOneAndStartsTheMatch() throws Exception {
        Store store = mServer.store();
        // The first league in the Store, whose matches the list is opened for.
        Store.League league = store.leagues.values().iterator().next();
        Store.Match match = null;
        // Keeps the last match whose round is "2"; if there is none, match stays null and the code
        // below throws a NullPointerException.
        for (Store.Match m : store.matches.values()) {
            if ("2".equals(m.round)) match = m;
        }
        // The visitors (北京猎豹), joined by a keeper, sign up three players and name two to start.
        String leader = store.userByPhone("13900000002").uid;
        // The new member has only a uid set; adding him to the visitors lets him sign up for them
        // below.
        Store.Member keeper = new Store.Member();
        keeper.uid = store.userByPhone("13900000005").uid;
        store.teams.get(match.visitor).members.add(keeper);
        // Each sign-up adds an Apply to the match, and the line-up call below relies on their
        // order in match.applies.
        for (String phone : new String[]{"13900000002", "13900000004", "13900000005"}) {
            Screens.post(Constants.Urls.signUpMatch, "uid", store.userByPhone(phone).uid, "matchId", match.id,
                    "teamId", match.visitor);
        }
        // matchApplyIdList is comma-separated with a trailing comma; the first two applies become
        // starters, leaving the third as the only substitute.
        Screens.post(Constants.Urls.setFirstLine, "uid", leader, "matchId", match.id, "teamId", match.visitor,
                "matchApplyIdList", match.applies.get(0).id + "," + match.applies.get(1).id + ",");
        // The organiser logs in only now; the posts above carry their own uid.
        Screens.logIn("13900000001", "123456");

        // SponsorActivity's 上场球员审核 lists the matches still to play.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CheckPlayerMatchesActivity.class)
                .putExtra("leagueId", league.id);
        CheckPlayerMatchesActivity list = Robolectric.buildActivity(CheckPlayerMatchesActivity.class, intent)
                .setup().get();
        RecyclerView matches = (RecyclerView) list.findViewById(R.id.lvMatches);
        // Two child views once the load has been bound; child 0 is expected to be the round-2
        // match.
        assertTrue(Screens.waitFor(() -> matches.getChildCount() == 2));
        assertEquals("第2轮", ((TextView) matches.getChildAt(0).findViewById(R.id.tvRound)).getText().toString());
        // It lies ahead: its kick-off time shows, not 待录入.
        assertEquals("15:00", ((TextView) matches.getChildAt(0).findViewById(R.id.tvInfo)).getText().toString());
        // llContainer is the clickable part of the row.
        matches.getChildAt(0).findViewById(R.id.llContainer).performClick();
        Intent check = shadowOf(list).getNextStartedActivity();
        SponsorCheckPlayerActivity activity = Robolectric.buildActivity(SponsorCheckPlayerActivity.class, check)
                .setup().get();
        assertEquals("北京雄鹰", ((TextView) activity.findViewById(R.id.tvHostName)).getText().toString());
        assertEquals("北京猎豹", ((TextView) activity.findViewById(R.id.tvVisitName)).getText().toString());

        // The fragment at index 1 is taken as the visitors' page.
        Fragment visitors = activity.getSupportFragmentManager().getFragments().get(1);
        ListView starting = (ListView) visitors.getView().findViewById(R.id.lvPlayers);
        ListView substitutes = (ListView) visitors.getView().findViewById(R.id.lvPlayersAlternate);
        // Starters are counted through the adapter and substitutes through laid-out children: two
        // starters and one substitute in all.
        assertTrue(Screens.waitFor(() -> starting.getAdapter().getCount() == 2));
        assertTrue(Screens.waitFor(() -> substitutes.getChildCount() == 1));
        assertTrue(Screens.dump(substitutes).contains("player_name: 赵门将"));
        // The second starter's photo opens with his name and place in the header.
        starting.performItemClick(null, 1, 1);
        String header = Screens.dump(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        // The header is also the assertion message, so a failure shows what the dialog contained.
        assertTrue(header, header.contains("号 - 王前锋") && header.contains("2 / 2"));
        ShadowDialog.getLatestDialog().dismiss();

        // Rejecting the visitors' line-up is expected to clear first on the second starter and
        // send the leader a message.
        visitors.getView().findViewById(R.id.btnReject).performClick();
        assertTrue(Screens.waitFor(() -> "首发名单不通过".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(match.applies.get(1).first);
        // Scans every message and sets told if any one belongs to the leader and has the rejection
        // title.
        boolean told = false;
        for (Store.Message m : store.messages.values()) {
            told |= m.uid.equals(leader) && "首发被驳回".equals(m.title);
        }
        assertTrue(told);

        // Finishing the check is expected to start the match, which the Store shows as status "1".
        activity.findViewById(R.id.btnSelectFinish).performClick();
        assertTrue(Screens.waitFor(activity::isFinishing));
        assertEquals("审核球员完毕，比赛开始", ShadowToast.getTextOfLatestToast());
        assertEquals("1", match.status);
    }
}
