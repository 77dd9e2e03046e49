/*
 * Walks a player through creating an invitation game. A submit with nothing filled is refused
 * first. Time, place, fee and notes are then set through the time picker, a location result, a fee
 * dialog and an introduction screen's result. After the second submit the activity must finish,
 * and the first game in the store must carry the player as originator and contact along with each
 * entered value.
 */
package com.solletra.imatch.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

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

/** A player starts an invitation game. */
@RunWith(RobolectricTestRunner.class)
public class NewInvitationGameActivityTest {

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
    public void playerCreatesAnInvitationGame() throws Exception {
        // Logs in first, since the originator and contact are checked against this account.
        MatchFixture.logIn(mServer, MatchFixture.LEOPARD_PLAYER);
        final NewInvitationGameActivity activity = Robolectric.buildActivity(NewInvitationGameActivity.class).setup().get();

        // An empty form is refused before any field is filled.
        activity.findViewById(R.id.title_create).performClick();
        assertEquals("内容不完整，请填写完整后再创建", ShadowToast.getTextOfLatestToast());

        activity.findViewById(R.id.invitation_time).performClick();
        // Keeps the text of the picked time to compare it with the stored date.
        String time = MatchFixture.pickTime(2);
        activity.findViewById(R.id.invitation_address).performClick();
        // The location screen is not run; its city and address are handed back as its result.
        Intent location = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(location, Activity.RESULT_OK,
                new Intent().putExtra("city", "北京市").putExtra("address", "朝阳公园"));
        activity.findViewById(R.id.invitation_coast).performClick();
        Dialog fee = ShadowDialog.getLatestDialog();
        ((EditText) fee.findViewById(R.id.edit_content)).setText("20");
        fee.findViewById(R.id.btnOk).performClick();
        activity.findViewById(R.id.invitation_introduction).performClick();
        Intent note = shadowOf(activity).getNextStartedActivityForResult().intent;
        // The introduction comes back under the extra key "introduction".
        shadowOf(activity).receiveResult(note, Activity.RESULT_OK, new Intent().putExtra("introduction", "缺两个后卫"));

        activity.findViewById(R.id.title_create).performClick();
        // The activity finishing shows the create succeeded.
        assertTrue(Screens.waitFor(activity::isFinishing));
        assertEquals("创建成功", ShadowToast.getTextOfLatestToast());
        // The store's first game is taken as the one just created.
        Store.DateMatch game = mServer.store().dateMatches.values().iterator().next();
        assertEquals(MatchFixture.uid(mServer, MatchFixture.LEOPARD_PLAYER), game.originator);
        assertEquals(time, game.date);
        assertEquals("北京市", game.city);
        assertEquals("朝阳公园", game.address);
        assertEquals(20, game.fee);
        assertEquals("缺两个后卫", game.info);
        // The contact must equal the same fixture constant that was used to log in.
        assertEquals(MatchFixture.LEOPARD_PLAYER, game.contact);
    }
}
