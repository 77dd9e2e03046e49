/*
 * Walks a team leader through the create-match form against the backend stub and checks the stored
 * match field by field. fillForm logs in and waits for the leader's team to load. It then fills
 * time, place, form and fee in order, with an early tap on create to show the missing-time check.
 * Pickers that are separate screens are answered by feeding results back through the activity's
 * shadow. The two tests then diverge only in how the opponent is chosen: a registered team
 * returned by id, or a free-typed name from the search screen.
 */
package com.solletra.imatch.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.solletra.backendstub.BackendServer;
import com.solletra.backendstub.Store;
import com.solletra.imatch.MatchFixture;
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

/** A leader creates a match from the "new" menu against a registered opponent or a named one. */
@RunWith(RobolectricTestRunner.class)
public class CreateMatchActivityTest {

    /**
     * A fresh stub per test, started in setUp and stopped in tearDown.
     */
    private BackendServer mServer;
    /**
     * Written by fillForm and read by the first test to compare against the stored match date.
     */
    private String mTime;

    @Before
    public void setUp() {
        mServer = BackendServer.start();
    }

    @After
    public void tearDown() {
        mServer.stop();
    }

    /** Logs in the leader and fills the form; the picked time goes to mTime. */
    private CreateMatchActivity fillForm() throws Exception {
        MatchFixture.logIn(mServer, MatchFixture.LEOPARD_LEADER);
        final CreateMatchActivity activity = Robolectric.buildActivity(CreateMatchActivity.class).setup().get();
        // The leader's team name loads asynchronously, and creating needs it as the home team.
        assertTrue(Screens.waitFor(() -> "北京猎豹".equals(((TextView) activity.findViewById(R.id.tvMyTeam)).getText().toString())));

        // Tapping create before any field is filled is refused with the missing-time toast, so
        // validation runs before any request.
        activity.findViewById(R.id.title_create).performClick();
        assertEquals("请填写比赛时间", ShadowToast.getTextOfLatestToast());

        activity.findViewById(R.id.challenge_begintime).performClick();
        // The text MatchFixture returns for the picked time is kept so the stored date can be
        // compared with it.
        mTime = MatchFixture.pickTime(5);

        activity.findViewById(R.id.challenge_address).performClick();
        // The place picker is started for a result, and Robolectric does not return one, so the
        // test hands back a city and address itself.
        Intent location = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(location, Activity.RESULT_OK,
                new Intent().putExtra("city", "北京市").putExtra("address", "奥林匹克体育中心"));

        activity.findViewById(R.id.challenge_type).performClick();
        ListView forms = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listView);
        // Item 4 in the form list sets the field to 7.
        forms.performItemClick(null, 4, 4);
        assertEquals("7", ((TextView) activity.findViewById(R.id.challenge_type)).getText().toString());

        activity.findViewById(R.id.challenge_coast).performClick();
        Dialog fee = ShadowDialog.getLatestDialog();
        ((EditText) fee.findViewById(R.id.edit_content)).setText("40");
        fee.findViewById(R.id.btnOk).performClick();
        return activity;
    }

    @Test
    public void leaderInvitesARegisteredOpponent() throws Exception {
        final CreateMatchActivity activity = fillForm();
        String eagle = MatchFixture.teamId(mServer, "北京雄鹰");
        activity.findViewById(R.id.add_team).performClick();
        // The team search is started with the home team's id, presumably so it can exclude that
        // team.
        Intent search = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(MatchFixture.teamId(mServer, "北京猎豹"), search.getStringExtra("hostTeamId"));
        shadowOf(activity).receiveResult(search, Activity.RESULT_OK,
                new Intent().putExtra("teamId", eagle).putExtra("teamName", "北京雄鹰"));

        activity.findViewById(R.id.title_create).performClick();
        assertTrue(Screens.waitFor(activity::isFinishing));
        assertEquals("创建比赛成功，请等待对手的应战", ShadowToast.getTextOfLatestToast());
        // The new match is the only one without a league; seeded league matches all carry one.
        Store.Match match = mServer.store().matches.values().stream()
                .filter(m -> m.leagueId == null).findFirst().get();
        assertEquals(MatchFixture.teamId(mServer, "北京猎豹"), match.home);
        assertEquals(eagle, match.visitor);
        assertEquals("4", match.status);
        assertEquals(mTime, match.date);
        assertEquals("北京市", match.city);
        assertEquals("奥林匹克体育中心", match.address);
        assertEquals(7, match.form);
        assertEquals(40, match.fee);
        assertEquals(MatchFixture.LEOPARD_LEADER, match.contact);
    }

    @Test
    public void leaderNamesAnUnregisteredOpponent() throws Exception {
        final CreateMatchActivity activity = fillForm();
        activity.findViewById(R.id.add_team).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivityForResult().intent;
        // Here the search screen actually runs. Tapping the not-found option with a typed name
        // sets that activity's result, which the test then forwards by hand to the creator.
        SearchTeamActivity search = Robolectric.buildActivity(SearchTeamActivity.class, intent).setup().get();
        ((EditText) search.findViewById(R.id.etSearchContent)).setText("北京飞鱼");
        search.findViewById(R.id.tvTeamNotSearch).performClick();
        shadowOf(activity).receiveResult(intent, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
        assertEquals("北京飞鱼", ((TextView) activity.findViewById(R.id.team_name)).getText().toString());

        activity.findViewById(R.id.title_create).performClick();
        assertTrue(Screens.waitFor(activity::isFinishing));
        Store.Match match = mServer.store().matches.values().stream()
                .filter(m -> m.leagueId == null).findFirst().get();
        assertEquals("北京飞鱼", match.visitorName);
        // An unregistered opponent is stored by name only, with no team id.
        assertEquals(null, match.visitor);
    }
}
