/*
 * Logs in as a member and opens the 北京猎豹 album with the extras TeamAdapter passes, then waits for
 * the grid's end text. It picks three photos, two of them with no image id, and delivers the
 * picker's result to the album. The upload screen that follows is built and submitted, and the
 * upload service is run by hand. The test then waits for the stub store to hold three photos and
 * the grid to reach six items. Picked photos live in the static Bimp.tempPhotoBitmap list, which
 * tearDown clears so the picks do not outlast the test.
 */
package com.solletra.imatch.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.solletra.backendstub.BackendServer;
import com.solletra.backendstub.Store;
import com.solletra.imatch.R;
import com.solletra.imatch.Screens;
import com.solletra.imatch.service.TeamPhotoUploadService;
import com.solletra.imatch.util.Tools;
import com.solletra.imatch.widget.photo.util.Bimp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The team album: a member picks a photo, uploads it and sees it under its date. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class TeamPhotosActivityTest {

    private BackendServer mServer;

    @Before
    public void setUp() {
        mServer = BackendServer.start();
    }

    @After
    public void tearDown() {
        // Bimp.tempPhotoBitmap is static and is filled by the picks below, so it is emptied here
        // before the server stops.
        Bimp.tempPhotoBitmap.clear();
        mServer.stop();
    }

    /** The album as TeamAdapter opens it. */
    static TeamPhotosActivity open(Store.Team team, boolean operator) {
        // Sends teamId, the isOperator flag and isTeamMember fixed at true, then runs the activity
        // through setup so it is created, started and resumed before it is returned.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TeamPhotosActivity.class)
                .putExtra("teamId", team.id).putExtra("isOperator", operator).putExtra("isTeamMember", true);
        return Robolectric.buildActivity(TeamPhotosActivity.class, intent).setup().get();
    }

    static Store.Team team(BackendServer server, String name) {
        // Linear search by name that returns the first match. An unknown name throws an
        // AssertionError carrying that name, so the test fails at the lookup rather than later on
        // a null.
        for (Store.Team t : server.store().teams.values()) {
            if (t.name.equals(name)) return t;
        }
        throw new AssertionError(name);
    }

    @Test
    public void aMemberUploadsAPhotoAndTheAlbumShowsItUnderItsDate() throws Exception {
        Screens.logIn("13900000004", "123456");
        Store.Team team = team(mServer, "北京猎豹");
        TeamPhotosActivity album = open(team, false);
        RecyclerView grid = (RecyclerView) album.findViewById(R.id.rvTeamPhotos);
        // The count of 2 is read only after the grid shows its end text "没有更多内容了", that is, once
        // loading has stopped.
        assertTrue(Screens.waitFor(() -> Screens.dump(grid).contains("没有更多内容了")));
        assertEquals(2, grid.getAdapter().getItemCount());

        album.findViewById(R.id.upload_layout).performClick();
        Intent pick = shadowOf(album).getNextStartedActivityForResult().intent;
        assertEquals(AlbumActivity.class.getName(), pick.getComponent().getClassName());
        // The three picks land at indexes 0, 1 and 2 of Bimp.tempPhotoBitmap; the next lines null
        // the image ids at indexes 1 and 2.
        CircleActivityTest.pickPhoto("41");
        // Two camera photos have no image id: both go up as the part Imgnull.
        CircleActivityTest.pickPhoto("c1");
        CircleActivityTest.pickPhoto("c2");
        Bimp.tempPhotoBitmap.get(1).imageId = null;
        Bimp.tempPhotoBitmap.get(2).imageId = null;
        // Delivering RESULT_OK from the picker makes the album start TeamPhotoUploadActivity with
        // a plain startActivity, which is read next.
        shadowOf(album).receiveResult(pick, Activity.RESULT_OK, null);
        Intent write = shadowOf(album).getNextStartedActivity();
        assertEquals(TeamPhotoUploadActivity.class.getName(), write.getComponent().getClassName());

        TeamPhotoUploadActivity upload = Robolectric.buildActivity(TeamPhotoUploadActivity.class, write)
                .setup().get();
        upload.findViewById(R.id.btnSendSaySay).performClick();
        Intent service = shadowOf(upload).getNextStartedService();
        assertEquals(TeamPhotoUploadService.class.getName(), service.getComponent().getClassName());
        // Robolectric records started services without running them, so the service is built and
        // given onStartCommand with flags 0 and start id 1.
        Robolectric.buildService(TeamPhotoUploadService.class, service).create().startCommand(0, 1);

        // The store is checked first, then the grid is polled separately, since it refreshes only
        // after the upload; it goes from 2 items to 6.
        assertTrue(Screens.waitFor(() -> team.photos.size() == 3));
        assertTrue(Screens.waitFor(() -> grid.getAdapter().getItemCount() == 6));
        // The first stored photo must belong to the logged-in player, and its date must appear in
        // the grid as a "date:" entry.
        assertEquals(Tools.getPlayerId(album), team.photos.get(0).uid);
        assertTrue(Screens.dump(grid).contains("date: " + team.photos.get(0).date));
    }
}
