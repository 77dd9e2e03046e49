/*
 * Checks that a player's invitation game list shows the games the player started and the games the
 * player joined, but not another player's game they did not join. Three games are created through
 * MatchFixture, and one of them is joined through the join URL before login.
 */
package com.solletra.imatch.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.solletra.backendstub.BackendServer;
import com.solletra.imatch.MatchFixture;
import com.solletra.imatch.Screens;
import com.solletra.imatch.constant.Constants;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A player's invitation games: those started and those joined. */
@RunWith(RobolectricTestRunner.class)
public class MyInvitationGameActivityTest {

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
    public void listsTheGamesThePlayerStartedAndJoined() throws Exception {
        String me = MatchFixture.uid(mServer, MatchFixture.LEOPARD_PLAYER);
        // Starts a game as the viewing player, so it belongs on the list as a started game.
        MatchFixture.createGame(mServer, MatchFixture.LEOPARD_PLAYER, "北京市", "朝阳公园");
        // The returned id is kept so that the join request can name this game.
        String joined = MatchFixture.createGame(mServer, MatchFixture.EAGLE_LEADER, "北京市", "工人体育场");
        // The join goes through the backend URL directly, so no join screen is involved.
        Screens.post(Constants.Urls.JOIN_DATEMATCH, "uid", me, "dateMatchId", joined);
        // A third game by the same originator that nobody joins; it must stay off the list.
        MatchFixture.createGame(mServer, MatchFixture.EAGLE_LEADER, "北京市", "海淀体育场");

        MatchFixture.logIn(mServer, MatchFixture.LEOPARD_PLAYER);
        // The "me" tab passes the player id of the profile.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyInvitationGameActivity.class)
                .putExtra("playerId", me);
        final MyInvitationGameActivity activity = Robolectric.buildActivity(MyInvitationGameActivity.class, intent)
                .setup().get();
        // Polls for the joined game's venue because the list fills only after its load completes.
        assertTrue(Screens.waitFor(() -> Screens.dump(activity.getWindow().getDecorView()).contains("工人体育场")));
        String shown = Screens.dump(activity.getWindow().getDecorView());
        // The row of the game the player started shows its venue in the address field.
        assertTrue(shown.contains("tvAddress: 朝阳公园"));
        // The joined game's row names its originator, the eagles leader, rather than the viewing
        // player.
        assertTrue(shown.contains("tvTitle: 发起者：李雄鹰"));
        assertFalse(shown.contains("海淀体育场"));
    }
}
