/*
 * Drives an organiser's session end to end against an in-process backend stub. The test first adds
 * a second league and a pending team application straight into the stub's store, then logs in. It
 * walks from the league list into one league's console, the application review, the invite and
 * scheduling entries, and finally another league's round list. Each next screen is built by follow
 * from the intent the previous one started, and checked through text dumps of its view tree.
 * Replies from the stub arrive asynchronously, so most checks poll with Screens.waitFor; the
 * server is started and stopped around every test so store edits never carry over.
 */
package com.solletra.imatch.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.facebook.drawee.view.SimpleDraweeView;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * The organiser's console: his leagues, approving a team's application, the rounds, inviting teams
 * and the tip for the web portal.
 */
@RunWith(RobolectricTestRunner.class)
public class SponsorWizardActivityTest {

    /**
     * Backend stub for one test; its store is edited directly to arrange data before any screen
     * loads it.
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

    private static String text(Activity activity) {
        return Screens.dump(activity.getWindow().getDecorView());
    }

    /**
     * Takes the intent the given activity last started, checks that it targets the expected class,
     * and builds, creates and resumes that activity from the same intent, doing the system's
     * navigation by hand; if nothing was started, next is null and the call throws.
     */
    private static <T extends Activity> T follow(Activity from, Class<T> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }

    /**
     * Inflates the first league row afresh and returns the string form of its first sponsor
     * image's controller, which the assertions search for the image path currently shown.
     */
    private static String sponsor(ListView leagues) {
        View row = leagues.getAdapter().getView(0, null, leagues);
        return String.valueOf(((SimpleDraweeView) row.findViewById(R.id.ivSponsor1)).getController());
    }

    @Test
    public void theOrganiserApprovesAnApplicationAndBrowsesTheRounds() throws Exception {
        Store store = mServer.store();
        // The new cup reuses the seeded league's sponsor, so the logged-in organiser owns both and
        // the list shows two leagues.
        Store.League seeded = store.leagues.values().iterator().next();
        Store.League cup = new Store.League();
        cup.id = "L1";
        cup.name = "京城春季杯";
        cup.sponsorUid = seeded.sponsorUid;
        store.leagues.put(cup.id, cup);
        Store.LeagueApply apply = new Store.LeagueApply();
        apply.id = "A1";
        apply.leagueId = cup.id;
        // The team's id comes from the stub, so it is found by name; if no team matches, teamId
        // stays unset.
        for (Store.Team t : store.teams.values()) {
            if (t.name.equals("北京雄鹰")) apply.teamId = t.id;
        }
        store.leagueApplies.put(apply.id, apply);
        Screens.logIn("13900000001", "123456");

        final SponsorWizardActivity wizard = Robolectric.buildActivity(SponsorWizardActivity.class).setup().get();
        // The count in the title comes from the server reply, so the test waits until both leagues
        // are listed.
        assertTrue(Screens.waitFor(() -> text(wizard).contains("tvListTitle: 我主办的赛事 (2)")));
        ListView leagues = (ListView) wizard.findViewById(R.id.lvMyLeagues);
        // The sponsors of a row rotate once a minute.
        assertTrue(sponsor(leagues).contains("seed/sponsor1.png"));
        // Advancing the main looper's clock by one minute fires the rotation without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        assertTrue(sponsor(leagues).contains("seed/sponsor2.png"));
        // Position 1 is the cup added above; no row view is passed.
        leagues.performItemClick(null, 1, 1);
        SponsorActivity console = follow(wizard, SponsorActivity.class);
        assertTrue(text(console).contains("tvTitle: 京城春季杯"));
        console.findViewById(R.id.rlCheckTeams).performClick();
        final CheckTeamsActivity check = follow(console, CheckTeamsActivity.class);
        assertTrue(Screens.waitFor(() -> text(check).contains("team_list_item_name: 北京雄鹰")));
        ListView teams = (ListView) check.findViewById(R.id.leagueteams_list);
        // The row is inflated and its agree button clicked directly, since the list is never laid
        // out here.
        teams.getAdapter().getView(0, null, teams).findViewById(R.id.btnAgree).performClick();
        assertTrue(Screens.waitFor(() -> "审核成功".equals(ShadowToast.getTextOfLatestToast())));
        // The stub records the approval in the application's status, and the approved team then
        // drops out of the list.
        assertEquals(1, apply.status);
        assertEquals(0, teams.getAdapter().getCount());

        console.findViewById(R.id.rlInviteTeams).performClick();
        // The invite entry opens a team search, tied to this league only through the leagueId
        // extra.
        Intent invite = shadowOf(console).getNextStartedActivity();
        assertEquals(FindTeamActivity.class.getName(), invite.getComponent().getClassName());
        assertEquals(cup.id, invite.getStringExtra("leagueId"));
        // Scheduling opens a dialog pointing to the web portal's login page rather than a screen
        // in the app.
        console.findViewById(R.id.rlDoSchedule).performClick();
        assertTrue(Screens.dump(ShadowDialog.getLatestDialog().getWindow().getDecorView())
                .contains("http://www.league-portal.example/loginindex"));

        // Position 0 is the seeded league, which has the rounds; the same wizard is reused, so
        // follow reads the next intent it started.
        leagues.performItemClick(null, 0, 0);
        console = follow(wizard, SponsorActivity.class);
        console.findViewById(R.id.rlRecordScore).performClick();
        final LeagueMatchListActivity rounds = follow(console, LeagueMatchListActivity.class);
        assertTrue(Screens.waitFor(() -> text(rounds).contains("tvHostTeamName: 北京猎豹")));
        assertTrue(text(rounds).contains("tvMonthNumber: 第1轮"));
        // Each plus click moves on one round and reloads it, so the host team shown changes with
        // every step and the last step reaches the final.
        rounds.findViewById(R.id.ivPlusMonth).performClick();
        assertTrue(Screens.waitFor(() -> text(rounds).contains("tvHostTeamName: 北京雄鹰")));
        rounds.findViewById(R.id.ivPlusMonth).performClick();
        assertTrue(Screens.waitFor(() -> text(rounds).contains("tvHostTeamName: 北京猎豹")));
        assertTrue(text(rounds).contains("tvMonthNumber: 决赛"));
    }
}
