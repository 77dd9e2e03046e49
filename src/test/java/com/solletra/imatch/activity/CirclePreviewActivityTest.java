/*
 * Opens a team photo full screen from the team album and uses its operation menu as the team
 * leader. Two photos by one member are placed straight into the stub's store and media map. The
 * test then goes album grid, then preview intent, then popup menu actions. Each menu action
 * reopens the popup, since the click that runs an action leaves the latest popup behind. Results
 * are checked both in the stub's team object and in toasts and saved files.
 */
package com.solletra.imatch.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.solletra.backendstub.BackendServer;
import com.solletra.backendstub.Store;
import com.solletra.imatch.R;
import com.solletra.imatch.Screens;
import com.solletra.imatch.util.SdCardUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;

import javax.imageio.ImageIO;

/** A team photo full screen: set as the team's cover, save it, delete it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class CirclePreviewActivityTest {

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
     * Stores a 2x2 JPEG under the photo's path in the stub's media map and appends the photo to
     * the team, all with the same fixed date, so both photos share one date title in the grid.
     */
    private Store.Photo addPhoto(Store.Team team, String id, String uid) throws Exception {
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(2, 2, BufferedImage.TYPE_INT_RGB), "jpg", jpeg);
        Store.Photo p = new Store.Photo();
        p.id = id;
        p.path = "upload/team/" + id + ".jpg";
        p.uid = uid;
        p.date = "2025-03-08";
        mServer.store().media.put(p.path, jpeg.toByteArray());
        team.photos.add(p);
        return p;
    }

    /**
     * Every call clicks the operation button again and returns the newest popup, so each action
     * gets a freshly opened menu.
     */
    private static PopupWindow menu(CirclePreviewActivity preview) {
        preview.findViewById(R.id.operation).performClick();
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    @Test
    public void theLeaderSetsACoverSavesAndDeletesAMembersPhoto() throws Exception {
        Store.Team team = TeamPhotosActivityTest.team(mServer, "北京猎豹");
        String player = mServer.store().userByPhone("13900000004").uid;
        // The photos are added in order 901 then 902, and the grid shows 902 first as the newer
        // one.
        Store.Photo older = addPhoto(team, "901", player);
        addPhoto(team, "902", player);
        Screens.logIn("13900000002", "123456");

        TeamPhotosActivity album = TeamPhotosActivityTest.open(team, true);
        RecyclerView grid = (RecyclerView) album.findViewById(R.id.rvTeamPhotos);
        // Head, date title, the newer photo, the older one, footer.
        assertTrue(Screens.waitFor(() -> grid.getAdapter().getItemCount() == 5));
        // Position 3 is the older photo, which the intent passes on as index 1.
        grid.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.item).performClick();
        Intent intent = shadowOf(album).getNextStartedActivity();
        assertEquals(1, intent.getIntExtra("index", -1));

        CirclePreviewActivity preview = Robolectric.buildActivity(CirclePreviewActivity.class, intent).setup().get();
        // The counter is index plus one over the photo count: 1 + 1 = 2, of 2.
        assertEquals("2/2", ((TextView) preview.findViewById(R.id.index)).getText().toString());
        assertEquals("王前锋\n上传时间：2025-03-08",
                ((TextView) preview.findViewById(R.id.photo_info)).getText().toString());

        PopupWindow menu = menu(preview);
        // The item with the camera id is the set-as-cover action, and it is visible to the leader.
        View cover = menu.getContentView().findViewById(R.id.item_popupwindows_camera);
        assertEquals(View.VISIBLE, cover.getVisibility());
        cover.performClick();
        assertTrue(Screens.waitFor(() -> "操作成功".equals(ShadowToast.getTextOfLatestToast())));
        // The cover becomes the previewed photo's media path.
        assertEquals(older.path, team.cover);

        // Saving needs external storage to report as mounted; afterwards the image cache directory
        // holds exactly the one saved file.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        menu(preview).getContentView().findViewById(R.id.item_popupwindows_Photo).performClick();
        assertTrue(Screens.waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("图片已保存到目录")));
        File saved = new File(SdCardUtils.getImageCachePath(preview));
        assertEquals(1, saved.listFiles().length);

        menu(preview).getContentView().findViewById(R.id.item_delete).performClick();
        // Delete asks for confirmation first, and only then is the older photo removed, leaving
        // 902.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnOk).performClick();
        assertTrue(Screens.waitFor(() -> team.photos.size() == 1));
        assertEquals("902", team.photos.get(0).id);
    }
}
