/*
 * Opens the team page as different logged-in users and checks what each role sees and can do. The
 * package-visible helpers team and open are reused by other tests here: team finds a seeded team
 * by name and open shows its page, returning only once the team name has appeared, so callers get
 * a page with its header loaded. Each test seeds or reads the stub's store directly and compares
 * it with what the page shows and what it sends back.
 */
package com.solletra.imatch.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The team page: header, operations by role, latest matches, following and applying to join. */
@RunWith(RobolectricTestRunner.class)
public class TeamActivityTest {

    /**
     * Backend stub for one test, started before and stopped after it.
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
     * Linear search over the store's teams; when no name matches it throws an AssertionError
     * carrying the name, so the calling test fails at once instead of later on null.
     */
    static Store.Team team(BackendServer server, String name) {
        for (Store.Team t : server.store().teams.values()) {
            if (t.name.equals(name)) {
                return t;
            }
        }
        throw new AssertionError(name);
    }

    /** Opens the team page the way the team lists do, and waits for its header. */
    static TeamActivity open(Store.Team team) throws Exception {
        // The page gets its team only through the teamId extra.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TeamActivity.class)
                .putExtra("teamId", team.id);
        final TeamActivity activity = Robolectric.buildActivity(TeamActivity.class, intent).setup().get();
        assertTrue(Screens.waitFor(() -> Screens.dump(activity.getWindow().getDecorView()).contains(team.name)));
        return activity;
    }

    private static String screen(TeamActivity activity) {
        return Screens.dump(activity.getWindow().getDecorView());
    }

    @Test
    public void theLeaderSeesHeaderOperationsLatestMatchesAndTheApplicantDot() throws Exception {
        Store.Team team = team(mServer, "北京猎豹");
        // An application waits for the leader's answer.
        Store.TeamApply apply = new Store.TeamApply();
        apply.id = "apply1";
        apply.teamId = team.id;
        // The applicant is another user, so the leader who logs in below has a pending request,
        // shown as the red dot.
        apply.uid = mServer.store().userByPhone("13900000001").uid;
        mServer.store().teamApplies.put(apply.id, apply);

        Screens.logIn("13900000002", "123456");
        final TeamActivity activity = open(team);
        // The dot's view may not exist until the reply arrives, so it is checked for null before
        // its visibility.
        assertTrue(Screens.waitFor(() -> activity.findViewById(R.id.red_point) != null
                && activity.findViewById(R.id.red_point).getVisibility() == View.VISIBLE));
        assertTrue(screen(activity).contains("主场：北京市  朝阳体育中心"));
        // The latest matches below the header: the league's three.
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.team_match_list);
        // Four adapter items: the header row plus the three matches, loaded after the header.
        assertTrue(Screens.waitFor(() -> list.getAdapter().getItemCount() == 4));
        // Scrolling binds the last row so its text appears in the dump.
        list.scrollToPosition(3);
        assertTrue(Screens.waitFor(() -> screen(activity).contains("tvVisitingTeamName: 北京雄鹰")));
        // As leader the user sees the add-member control and an edit button, but not the join
        // button.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.team_add).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.btnSponsorJoin).getVisibility());
        TextView edit = (TextView) activity.findViewById(R.id.btnSelectFinish);
        assertEquals(View.VISIBLE, edit.getVisibility());
        assertEquals("编辑", edit.getText().toString());
    }

    @Test
    public void aPlayerFollowsAndUnfollowsTheTeam() throws Exception {
        Store.Team team = team(mServer, "北京猎豹");
        Screens.logIn("13900000005", "123456");
        String uid = mServer.store().userByPhone("13900000005").uid;
        final TeamActivity activity = open(team);
        // The team object is the stub's live store entry, so the follow shows up in its fans right
        // after the page swaps to the cancel button.
        activity.findViewById(R.id.favor).performClick();
        assertTrue(Screens.waitFor(() -> activity.findViewById(R.id.favor_cancel).getVisibility() == View.VISIBLE));
        assertTrue(team.fans.contains(uid));
        assertEquals("1", ((TextView) activity.findViewById(R.id.favor_count)).getText().toString());

        // Unfollowing reverts both the fans list and the count shown.
        activity.findViewById(R.id.favor_cancel).performClick();
        assertTrue(Screens.waitFor(() -> activity.findViewById(R.id.favor).getVisibility() == View.VISIBLE));
        assertTrue(team.fans.isEmpty());
        assertEquals("0", ((TextView) activity.findViewById(R.id.favor_count)).getText().toString());
    }

    @Test
    public void anOutsiderAppliesToJoinOnce() throws Exception {
        Store.Team team = team(mServer, "北京雄鹰");
        Screens.logIn("13900000004", "123456");
        final TeamActivity activity = open(team);
        // The join button only shows for a non-member once the page has loaded.
        assertTrue(Screens.waitFor(() -> activity.findViewById(R.id.btnSponsorJoin).getVisibility() == View.VISIBLE));
        activity.findViewById(R.id.btnSponsorJoin).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edit_content)).setText("我踢前锋");
        dialog.findViewById(R.id.btnOk).performClick();
        assertTrue(Screens.waitFor(() -> "申请加入球队成功，请等待队长的审核".equals(ShadowToast.getTextOfLatestToast())));
        // The store's only application is the one just sent, with the message typed in the dialog.
        Store.TeamApply apply = mServer.store().teamApplies.values().iterator().next();
        assertEquals(team.id, apply.teamId);
        assertEquals("我踢前锋", apply.message);

        // A second attempt is refused by the server, and the store still holds a single
        // application.
        activity.findViewById(R.id.btnSponsorJoin).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnOk).performClick();
        assertTrue(Screens.waitFor(() -> "您已提交过申请，请等待审核".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(1, mServer.store().teamApplies.size());
    }
}
