/*
 * Drives PlayerActivity under Robolectric against a BackendServer that is started for each test
 * and stopped after it, checking both what the page shows and what it changes in the server's
 * Store. Each test logs in through Screens and opens the page with a playerId extra looked up in
 * the Store. It then waits with Screens.waitFor until the asynchronous load has filled the name.
 * The follow test clicks the toggle twice and reads the Store user's followPlayers. The invitation
 * test reaches the page from InvitePlayerActivity's list, goes through the team dialog and the
 * message dialog, and inspects the TeamApply the Store recorded.
 */
package com.solletra.imatch.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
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

/** A player's page: the profile, following the player, and a leader's invitation to a team. */
@RunWith(RobolectricTestRunner.class)
public class PlayerActivityTest {

    /**
     * Started in setUp and stopped in tearDown, so every test gets its own backend and Store.
     */
    private BackendServer mServer;
    private Store mStore;

    @Before
    public void setUp() {
        mServer = BackendServer.start();
        // Holding the Store lets a test seed data before an activity loads and assert on server
        // state afterwards without going through HTTP.
        mStore = mServer.store();
    }

    @After
    public void tearDown() {
        // JUnit runs this after every test, passed or failed, so the server started in setUp is
        // always stopped.
        mServer.stop();
    }

    /** Opens the page the way the player lists do: with the playerId. */
    private PlayerActivity open(String phone) throws Exception {
        // The playerId extra carries the Store uid, not the phone number.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlayerActivity.class)
                .putExtra("playerId", mStore.userByPhone(phone).uid);
        // setup() runs the create, start and resume steps, which is what starts the page's load.
        final PlayerActivity activity = Robolectric.buildActivity(PlayerActivity.class, intent).setup().get();
        // The profile arrives asynchronously, and a non-empty name marks it as bound, so every
        // later assertion reads loaded data.
        assertTrue(Screens.waitFor(() -> text(activity, R.id.player_name).length() > 0));
        return activity;
    }

    /**
     * The id must name a TextView, or the cast throws.
     */
    private static String text(PlayerActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void theProfileShowsThePlayersDetails() throws Exception {
        Screens.logIn("13900000004", "123456");
        PlayerActivity activity = open("13900000003");
        assertEquals("李雄鹰", text(activity, R.id.player_name));
        assertEquals("CB", text(activity, R.id.player_position));
        assertEquals("182", text(activity, R.id.player_height));
        assertEquals("76", text(activity, R.id.player_weight));
        // A count of 0 here is what lets the follow test expect exactly 1 after a single follow.
        assertEquals("0", text(activity, R.id.favor_count));
        // Only a team leader sees the invitation entry.
        assertEquals(View.GONE, activity.findViewById(R.id.invite_layout).getVisibility());
    }

    @Test
    public void aPlayerFollowsAndUnfollowsAnother() throws Exception {
        Screens.logIn("13900000004", "123456");
        final PlayerActivity activity = open("13900000003");
        Store.User me = mStore.userByPhone("13900000004");
        String other = mStore.userByPhone("13900000003").uid;
        final View favor = activity.findViewById(R.id.favor);
        final View cancel = activity.findViewById(R.id.favor_cancel);
        // The follow button must be visible before it is clicked; the assertion fails if
        // Screens.waitFor gives up before it shows.
        assertTrue(Screens.waitFor(() -> favor.getVisibility() == View.VISIBLE));

        favor.performClick();
        // The cancel button can appear before the follow request has finished, so waitForRequests
        // drains pending requests before the count and the Store are checked.
        assertTrue(Screens.waitFor(() -> cancel.getVisibility() == View.VISIBLE));
        assertTrue(Screens.waitForRequests());
        assertEquals(View.GONE, favor.getVisibility());
        assertEquals("1", text(activity, R.id.favor_count));
        assertTrue(me.followPlayers.contains(other));

        cancel.performClick();
        assertTrue(Screens.waitFor(() -> favor.getVisibility() == View.VISIBLE));
        assertTrue(Screens.waitForRequests());
        assertEquals("0", text(activity, R.id.favor_count));
        // isEmpty, rather than a check that the uid is gone, also proves the viewer follows nobody
        // else afterwards.
        assertTrue(me.followPlayers.isEmpty());
    }

    @Test
    public void aLeaderInvitesThePlayerToHisTeam() throws Exception {
        // The team's invite entry lists the players the leader follows; a row opens the player's page.
        mStore.userByPhone("13900000003").followPlayers.add(mStore.userByPhone("13900000004").uid);
        // The leader, who was seeded above to follow the other player, is the one who logs in;
        // InvitePlayerActivity is built without any intent extras.
        Screens.logIn("13900000003", "123456");
        final InvitePlayerActivity invite = Robolectric.buildActivity(InvitePlayerActivity.class).setup().get();
        final RecyclerView followed = (RecyclerView) invite.findViewById(R.id.player_list);
        // Exactly one row is expected, so the fixture leader must follow no one besides the uid
        // just added.
        assertTrue(Screens.waitFor(() -> followed.getAdapter().getItemCount() == 1));
        // Robolectric lays nothing out on its own; measuring and laying out the RecyclerView makes
        // it bind a holder for position 0, which findViewHolderForAdapterPosition would otherwise
        // return as null.
        followed.measure(0, 0);
        followed.layout(0, 0, 1000, 1000);
        followed.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.content).performClick();
        // The click only records an Intent, and the page is built from it, so the page sees
        // exactly the extras the row put on it.
        final PlayerActivity activity = Robolectric.buildActivity(PlayerActivity.class,
                shadowOf(invite).getNextStartedActivity()).setup().get();
        // Waiting for the exact name also proves that the row opened the right player.
        assertTrue(Screens.waitFor(() -> text(activity, R.id.player_name).equals("王前锋")));
        activity.findViewById(R.id.invite_layout).performClick();
        // Both the dialog and its listView are awaited, so an earlier dialog cannot be mistaken
        // for the team list.
        assertTrue(Screens.waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.listView) != null));
        Dialog teams = ShadowDialog.getLatestDialog();
        ListView list = (ListView) teams.findViewById(R.id.listView);
        // One entry: the leader has a single team in the fixture.
        assertEquals(1, list.getAdapter().getCount());
        // performItemClick needs a row view; getView with a null convertView inflates one for
        // position 0.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);

        // Choosing a team opens a second dialog, which is now the latest; teams keeps the first
        // one so its closing can be awaited.
        Dialog input = ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.edit_content)).setText("来踢球吧");
        input.findViewById(R.id.btnOk).performClick();
        // The team dialog closing marks the end of the send, and only then is the tips dialog the
        // latest one.
        assertTrue(Screens.waitFor(() -> !teams.isShowing()));
        Dialog tips = ShadowDialog.getLatestDialog();
        assertEquals("申请信息已发送，请等待领队审核", ((TextView) tips.findViewById(R.id.tvText)).getText().toString());

        // Takes the first TeamApply, which assumes the Store held none before this test.
        Store.TeamApply sent = mStore.teamApplies.values().iterator().next();
        // invite marks this apply as the leader's invitation; the remaining checks tie it to the
        // chosen team, the invited player and the typed message.
        assertTrue(sent.invite);
        assertEquals("北京雄鹰", mStore.teams.get(sent.teamId).name);
        assertEquals(mStore.userByPhone("13900000004").uid, sent.uid);
        assertEquals("来踢球吧", sent.message);
    }
}
