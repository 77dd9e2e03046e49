/*
 * Each test runs against a stub backend; setUp finds the team named 北京猎豹 and keeps it, together
 * with the store. The leader test writes two applications straight into the store's teamApplies
 * map, accepts the first through its row button and rejects the second. The player test toggles
 * phone visibility in edit mode, then leaves through a confirmation dialog. Outcomes are checked
 * on screen and in the store through member(), which sees only memberships without an outTime.
 */
package com.solletra.imatch.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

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

/** A team's roster: a leader answers applications; a player hides his phone and leaves. */
@RunWith(RobolectricTestRunner.class)
public class TeamPlayerActivityTest {

    private BackendServer mServer;
    private Store mStore;
    /**
     * The 北京猎豹 team as found in setUp. It stays null when the store has no team of that name.
     */
    private Store.Team mTeam;

    @Before
    public void setUp() {
        mServer = BackendServer.start();
        mStore = mServer.store();
        // If several teams shared the name, the loop would keep the last one it met.
        for (Store.Team t : mStore.teams.values()) {
            if (t.name.equals("北京猎豹")) mTeam = t;
        }
    }

    @After
    public void tearDown() {
        mServer.stop();
    }

    /** Opens the roster the way TeamAdapter's players entry does. */
    private TeamPlayerActivity open() {
        // Passes the team id and type 1, as the players entry of TeamAdapter does.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TeamPlayerActivity.class)
                .putExtra("teamId", mTeam.id).putExtra("type", 1);
        return Robolectric.buildActivity(TeamPlayerActivity.class, intent).setup().get();
    }

    /** The rows' texts, all rows laid out. */
    private static String shown(RecyclerView list) {
        // A RecyclerView creates and binds rows only during a layout pass. Measuring, then laying
        // out a 1000×4000 box, puts every row that fits into the view tree before it is dumped.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 4000);
        return Screens.dump(list);
    }

    private static View row(RecyclerView list, int position) {
        // Lays the list out first, because findViewHolderForAdapterPosition returns null for a
        // position with no bound holder.
        shown(list);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The current membership in the team, or null. */
    private Store.Member member(String phone) {
        // Matches on the uid found through the phone number and skips memberships with an outTime,
        // so a player who has left gives null. The first match wins.
        for (Store.Member m : mTeam.members) {
            if (m.uid.equals(mStore.userByPhone(phone).uid) && m.outTime == null) return m;
        }
        return null;
    }

    private void apply(String phone, String message) {
        Store.TeamApply a = new Store.TeamApply();
        // The id is "apply" plus the phone, so a second application from the same phone replaces
        // the first in the map, and the test can read it back by that key.
        a.id = "apply" + phone;
        a.teamId = mTeam.id;
        a.uid = mStore.userByPhone(phone).uid;
        a.message = message;
        mStore.teamApplies.put(a.id, a);
    }

    @Test
    public void theLeaderAcceptsOneApplicationAndRejectsAnother() throws Exception {
        apply("13900000005", "我想加入");
        apply("13900000001", "我也想");
        Screens.logIn("13900000002", "123456");
        final TeamPlayerActivity activity = open();
        final RecyclerView list = (RecyclerView) activity.findViewById(R.id.player_list);
        // Two applications above the two players.
        assertTrue(Screens.waitFor(() -> list.getAdapter().getItemCount() == 4));
        assertEquals("编辑", ((Button) activity.findViewById(R.id.btnSelectFinish)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.invite_player).getVisibility());
        assertTrue(shown(list).contains("我想加入"));

        // Row 0 is the application from 13900000005. Accepting it turns that applicant into a
        // player: the count stays 4 (one application and three players), 赵门将 appears and "我想加入"
        // goes away.
        row(list, 0).findViewById(R.id.tvAgree).performClick();
        assertTrue(Screens.waitFor(() -> list.getAdapter().getItemCount() == 4
                && shown(list).contains("赵门将") && !shown(list).contains("我想加入")));
        assertEquals("操作成功", ShadowToast.getTextOfLatestToast());
        assertNotNull(member("13900000005"));

        // Row 0 is now the remaining application, from 13900000001. Rejecting it drops the count
        // to 3 and leaves status 2 on its stored record.
        row(list, 0).findViewById(R.id.tvReject).performClick();
        assertTrue(Screens.waitFor(() -> list.getAdapter().getItemCount() == 3));
        assertEquals(2, mStore.teamApplies.get("apply13900000001").status);
    }

    @Test
    public void aPlayerHidesHisPhoneAndLeavesTheTeam() throws Exception {
        Screens.logIn("13900000004", "123456");
        final TeamPlayerActivity activity = open();
        final Button edit = (Button) activity.findViewById(R.id.btnSelectFinish);
        // A non-leader's edit button reads "设置" instead of "编辑". Its text is set only after
        // loading, hence the wait.
        assertTrue(Screens.waitFor(() -> "设置".equals(edit.getText().toString())));
        assertTrue(Screens.waitFor(() -> ((RecyclerView) activity.findViewById(R.id.player_list))
                .getAdapter().getItemCount() == 2));
        assertTrue(member("13900000004").showPhone);

        // The first click enters settings mode and shows setting_layout. After the switch is
        // toggled, the second click saves, and the save is confirmed by the toast.
        edit.performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.setting_layout).getVisibility());
        activity.findViewById(R.id.switch_visiable).performClick();
        edit.performClick();
        assertTrue(Screens.waitFor(() -> "操作成功".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(member("13900000004").showPhone);

        activity.findViewById(R.id.give_up).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnOk).performClick();
        // Leaving only happens through the dialog's OK button, and the screen finishes once the
        // server has answered.
        assertTrue(Screens.waitFor(activity::isFinishing));
        assertEquals("离队成功", ShadowToast.getTextOfLatestToast());
        assertNull(member("13900000004"));
    }
}
