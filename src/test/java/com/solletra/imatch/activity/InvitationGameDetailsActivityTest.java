/*
 * Tests InvitationGameDetailsActivity for a pick-up game that MatchFixture creates on the server.
 * Each open builds a new activity and waits for an expected text, so logging in as another user
 * and calling open again gives that user's view of the same game. A player signs up and follows
 * the history list into another game, whose sign-up button is offered, and then the organiser
 * stops the game, which the store records as status "2".
 */
package com.solletra.imatch.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** An invitation game's page: a player joins and opens the history; the organiser closes it. */
@RunWith(RobolectricTestRunner.class)
public class InvitationGameDetailsActivityTest {

    private BackendServer mServer;
    private InvitationGameDetailsActivity mActivity;

    @Before
    public void setUp() {
        mServer = BackendServer.start();
    }

    @After
    public void tearDown() {
        mServer.stop();
    }

    /**
     * Replaces mActivity, so later helpers always act on the most recently opened screen.
     */
    private void open(Intent intent, final String expected) throws Exception {
        mActivity = Robolectric.buildActivity(InvitationGameDetailsActivity.class, intent).setup().get();
        assertTrue(Screens.waitFor(() -> shown().contains(expected)));
    }

    /** Opens the game as the list rows do: its id and its organiser. */
    private void open(String gameId, String expected) throws Exception {
        // The extras match what the list rows pass: the game id and the organiser's uid.
        open(new Intent(RuntimeEnvironment.getApplication(), InvitationGameDetailsActivity.class)
                .putExtra("dateMatchId", gameId)
                .putExtra("originator", MatchFixture.uid(mServer, MatchFixture.EAGLE_LEADER)), expected);
    }

    private String shown() {
        return Screens.dump(mActivity.getWindow().getDecorView());
    }

    private void clickAndWaitFor(int id, final String expected) throws Exception {
        // Resetting toasts first makes sure that the success toast checked below comes from this
        // click.
        ShadowToast.reset();
        mActivity.findViewById(id).performClick();
        assertTrue(Screens.waitFor(() -> shown().contains(expected)));
        assertEquals("操作成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void playerJoinsAndOpensTheHistoryAndTheOrganiserCloses() throws Exception {
        // A second game by the same organiser, so that the history list has another game to open.
        String other = MatchFixture.createGame(mServer, MatchFixture.EAGLE_LEADER, "北京市", "海淀体育场");
        String gameId = MatchFixture.createGame(mServer, MatchFixture.EAGLE_LEADER, "北京市", "工人体育场");
        Store.DateMatch game = mServer.store().dateMatches.get(gameId);

        MatchFixture.logIn(mServer, MatchFixture.LEOPARD_PLAYER);
        open(gameId, "game_detail_address: 工人体育场");
        assertTrue(shown().contains("game_detail_originator: 发起者：李雄鹰"));
        assertTrue(shown().contains("game_detail_coast: 30 AA"));
        // The stop button is hidden from a player who did not organise the game.
        assertFalse(mActivity.findViewById(R.id.btnStop).isShown());
        clickAndWaitFor(R.id.btnSignUp, "已经报名球员(1)");
        // The server stores the joiner's uid as the first entry of the game's joiners.
        assertEquals(MatchFixture.uid(mServer, MatchFixture.LEOPARD_PLAYER), game.joiners.get(0));

        final ListView history = (ListView) mActivity.findViewById(R.id.game_history);
        assertTrue(Screens.waitFor(() -> history.getChildCount() > 0));
        // The first history row leads to the other game, and its id arrives in the started intent.
        history.getChildAt(0).findViewById(R.id.llContainer).performClick();
        Intent next = shadowOf(mActivity).getNextStartedActivity();
        assertEquals(other, next.getStringExtra("dateMatchId"));
        open(next, "game_detail_address: 海淀体育场");
        assertTrue(mActivity.findViewById(R.id.btnSignUp).isShown());

        MatchFixture.logIn(mServer, MatchFixture.EAGLE_LEADER);
        // The organiser sees the one sign-up but no sign-up button of his own.
        open(gameId, "已经报名球员(1)");
        assertFalse(mActivity.findViewById(R.id.btnSignUp).isShown());
        ShadowToast.reset();
        mActivity.findViewById(R.id.btnStop).performClick();
        assertTrue(Screens.waitFor(() -> mActivity.findViewById(R.id.btnStop).getVisibility() == View.GONE));
        assertEquals("操作成功", ShadowToast.getTextOfLatestToast());
        // The stop request hides the button and sets the stored game's status to "2".
        assertEquals("2", game.status);
    }
}
