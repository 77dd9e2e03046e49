/*
 * Walks a team leader through PlayerEditListActivity and PlayerEditActivity against a fresh
 * backend, checking each edit against the Store's member record. The operations pop-up on the
 * player's row starts the edit form for result. The form's three choices come from PopupWindow
 * lists, and its photo comes from gallery and crop results fed back by hand, with a small JPEG
 * written to the crop output. A first save is made to fail by marking the member as gone and a
 * second one succeeds. The form's result is then handed back to the list, whose second operation
 * removes the player.
 */
package com.solletra.imatch.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;
import android.widget.PopupWindow;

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
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/** A leader edits a player's number, position, role and photo, then removes him from the team. */
@RunWith(RobolectricTestRunner.class)
public class PlayerEditListActivityTest {

    private BackendServer mServer;
    /**
     * The team found by name in setUp; it stays null if no fixture team has that name.
     */
    private Store.Team mTeam;
    /**
     * The uid of the player being edited; member() matches on it.
     */
    private String mPlayerId;

    @Before
    public void setUp() {
        mServer = BackendServer.start();
        for (Store.Team t : mServer.store().teams.values()) {
            if (t.name.equals("北京猎豹")) mTeam = t;
        }
        mPlayerId = mServer.store().userByPhone("13900000004").uid;
    }

    @After
    public void tearDown() {
        mServer.stop();
    }

    /**
     * Returns the player's current membership, the one with a null outTime, so earlier stays are
     * ignored; it returns null once he has been removed.
     */
    private Store.Member member() {
        for (Store.Member m : mTeam.members) {
            if (m.uid.equals(mPlayerId) && m.outTime == null) return m;
        }
        return null;
    }

    /**
     * Robolectric lays nothing out by itself; a 4000-pixel height makes the RecyclerView bind
     * enough rows for both the dump and findViewHolderForAdapterPosition.
     */
    private static String shown(RecyclerView list) {
        list.measure(0, 0);
        list.layout(0, 0, 1000, 4000);
        return Screens.dump(list);
    }

    /** Opens the operations pop-up of the player's row (the second, after the leader's). */
    private static PopupWindow operations(RecyclerView list) {
        // Without this layout pass, position 1 has no view holder and the lookup returns null.
        shown(list);
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.player_operate).performClick();
        // The pop-up is whatever PopupWindow the application shadow saw last, so it must be read
        // right after the click.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /**
     * Opens the PopupWindow behind one of the form's rows and clicks the given index in its list,
     * passing the index as both the position and the id.
     */
    private static void choose(Activity activity, int layout, int position) {
        activity.findViewById(layout).performClick();
        ListView list = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.team_list);
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    @Test
    public void theLeaderEditsAPlayerAndRemovesHim() throws Exception {
        Screens.logIn("13900000002", "123456");
        // As TeamPlayerActivity's edit button opens it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlayerEditListActivity.class)
                .putExtra("teamId", mTeam.id).putExtra("role", 3);
        final PlayerEditListActivity activity = Robolectric.buildActivity(PlayerEditListActivity.class, intent)
                .setup().get();
        final RecyclerView list = (RecyclerView) activity.findViewById(R.id.player_list);
        // Dumping inside the wait lays the list out again each time, until the player's row is
        // bound.
        assertTrue(Screens.waitFor(() -> shown(list).contains("王前锋")));

        // operate1 opens the edit form for result, and next keeps that request so the form's
        // result can be routed back to the list later.
        operations(list).getContentView().findViewById(R.id.operate1_layout).performClick();
        ShadowActivity.IntentForResult next = shadowOf(activity).getNextStartedActivityForResult();
        final PlayerEditActivity edit = Robolectric.buildActivity(PlayerEditActivity.class, next.intent).setup().get();
        // Indices into each pop-up: 10 for the number, 9 for the position, 3 for the role; the
        // Store checks below expect number "10", position "CB" and role 7.
        choose(edit, R.id.no_layout, 10);
        choose(edit, R.id.site_layout, 9);
        choose(edit, R.id.role_layout, 3);
        // A photo from the gallery, through the system's cropper, which writes the file it is given.
        edit.findViewById(R.id.face_icon).performClick();
        // The photo chooser is a Dialog, not a PopupWindow.
        ShadowDialog.getLatestDialog().findViewById(R.id.gallery_btn).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(edit).getNextStartedActivityForResult();
        // The gallery result is delivered by hand with a content URI, and the form answers by
        // starting the cropper, which is picked up next.
        shadowOf(edit).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/1")));
        ShadowActivity.IntentForResult crop = shadowOf(edit).getNextStartedActivityForResult();
        // The cropper's output extra is a Uri to the file the form will read, so a real 4x4 JPEG
        // is written there after its parent folder is created.
        File cropped = new File(((Uri) crop.intent.getParcelableExtra("output")).getPath());
        cropped.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(cropped)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // A null data Intent is enough here, because the image is already in the file the form
        // named.
        shadowOf(edit).receiveResult(crop.intent, Activity.RESULT_OK, null);
        // A player who has left meanwhile is refused, and the form stays open.
        Store.Member player = member();
        // Setting outTime on the live member record is what the save is expected to be refused
        // for.
        player.outTime = "2025-01-01";
        edit.findViewById(R.id.btnSelectFinish).performClick();
        assertTrue(Screens.waitFor(() -> "上传失败".equals(ShadowToast.getTextOfLatestToast())));
        // The form must stay open on failure, because the same form is saved again below.
        assertFalse(edit.isFinishing());
        // Restored before the retry so the second save meets a current member.
        player.outTime = null;

        edit.findViewById(R.id.btnSelectFinish).performClick();
        // Success shows as the form finishing; the toast and the Store fields confirm it.
        assertTrue(Screens.waitFor(edit::isFinishing));
        assertEquals("上传成功", ShadowToast.getTextOfLatestToast());
        assertEquals("10", member().no);
        assertEquals("CB", member().site);
        assertEquals(7, member().role);
        // The photo key must name a stored media entry, which shows that the upload reached the
        // backend.
        assertTrue(mServer.store().media.containsKey(member().photo));

        // Routes the form's result code back through the request the list started it with; the
        // wait below expects the list to show the new role label.
        shadowOf(activity).receiveResult(next.intent, shadowOf(edit).getResultCode(), null);
        assertTrue(Screens.waitFor(() -> shown(list).contains("队长")));

        // operate2 is the removal entry, and it asks for confirmation in a dialog first.
        operations(list).getContentView().findViewById(R.id.operate2_layout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnOk).performClick();
        // A count of 1 leaves only the leader's row.
        assertTrue(Screens.waitFor(() -> list.getAdapter().getItemCount() == 1));
        assertEquals("操作成功", ShadowToast.getTextOfLatestToast());
        // null here means the player no longer has any membership without an outTime.
        assertNull(member());
        assertFalse(shown(list).contains("王前锋"));
    }
}
