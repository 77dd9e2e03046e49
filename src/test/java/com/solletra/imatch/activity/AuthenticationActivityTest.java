/*
 * Runs the real-name authentication form with a logged-in account. addPhoto stands in for the
 * gallery and the system cropper by answering the activity's started-for-result intents through
 * the shadow. It writes the crop output file itself. The submit is tried three times: with no
 * photos, with the account removed from the server's users, and with the account restored. Only
 * the last one succeeds and updates the stored user.
 */
package com.solletra.imatch.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;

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

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * Real-name authentication: name, ID number and three cropped photos go to review.
 */
@RunWith(RobolectricTestRunner.class)
public class AuthenticationActivityTest {

    private BackendServer mServer;

    @Before
    public void setUp() {
        mServer = BackendServer.start();
    }

    @After
    public void tearDown() {
        mServer.stop();
    }

    /** Picks a gallery photo for the view; the system cropper writes its output file. */
    private static void addPhoto(AuthenticationActivity activity, int view) throws Exception {
        // Clicking a photo view opens a dialog whose gallery button starts the picker for a
        // result.
        activity.findViewById(view).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.gallery_btn).performClick();
        Uri photo = RegisterActivityTest.photo();
        // The first pending result request is the gallery pick; answering it with the photo's Uri
        // makes the activity start the crop.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent,
                Activity.RESULT_OK, new Intent().setData(photo));
        Intent crop = shadowOf(activity).getNextStartedActivityForResult().intent;
        // The crop intent's "output" extra names the file the activity expects; with no cropper
        // running, the test copies the photo there itself.
        File output = new File(((Uri) crop.getParcelableExtra("output")).getPath());
        output.getParentFile().mkdirs();
        Files.copy(new File(photo.getPath()).toPath(), output.toPath(), StandardCopyOption.REPLACE_EXISTING);
        // The crop result carries no data; the activity relies on the output file written above.
        shadowOf(activity).receiveResult(crop, Activity.RESULT_OK, null);
    }

    @Test
    public void theNameNumberAndThreePhotosGoToReview() throws Exception {
        Screens.logIn("13900000004", "123456");
        final AuthenticationActivity auth = Robolectric.buildActivity(AuthenticationActivity.class).setup().get();
        ((EditText) auth.findViewById(R.id.tvName)).setText("王前锋");
        ((EditText) auth.findViewById(R.id.tvId)).setText("110101199302200011");
        auth.findViewById(R.id.btnSelectFinish).performClick();
        // With name and number filled in but no photos, the front-of-card photo is the first thing
        // reported missing.
        assertEquals("请上传身份证正面照", ShadowToast.getTextOfLatestToast());

        addPhoto(auth, R.id.card_face);
        addPhoto(auth, R.id.card_back);
        addPhoto(auth, R.id.player_hold_card);
        // An account that the server no longer has is refused, and the form stays open.
        Store.User me = mServer.store().users.remove(mServer.store().userByPhone("13900000004").uid);
        auth.findViewById(R.id.btnSelectFinish).performClick();
        // The refusal arrives asynchronously, so the looper is run until the failure toast shows.
        assertTrue(Screens.waitFor(() -> "上传失败".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(auth.isFinishing());
        // Restoring the same object means the assertions below read the record that the successful
        // submit updated.
        mServer.store().users.put(me.uid, me);

        auth.findViewById(R.id.btnSelectFinish).performClick();
        assertTrue(Screens.waitFor(auth::isFinishing));
        // On success the activity finishes with RESULT_OK, and the server holds certification 1,
        // the ID number and all three photos.
        assertEquals(Activity.RESULT_OK, shadowOf(auth).getResultCode());
        Store.User user = mServer.store().userByPhone("13900000004");
        assertEquals(1, user.certification);
        assertEquals("110101199302200011", user.idCardNum);
        assertEquals(3, user.idCardPhotos.size());
    }
}
