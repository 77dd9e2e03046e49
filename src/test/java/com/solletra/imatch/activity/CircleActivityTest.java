/*
 * Drives the friend-circle screen against an in-process backend stub. The first test seeds posts
 * through the HTTP endpoint and checks what the list shows unfiltered, filtered by team and
 * filtered by league. The second test follows a post from the write button, through the team
 * picker and the upload service, back into the circle list. The stub's store is then read directly
 * to confirm what reached it. Photo picks go through the static Bimp list, so each test must leave
 * it empty for the next one.
 */
package com.solletra.imatch.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.solletra.backendstub.BackendServer;
import com.solletra.backendstub.Store;
import com.solletra.imatch.R;
import com.solletra.imatch.Screens;
import com.solletra.imatch.constant.Constants;
import com.solletra.imatch.service.FriendCircleUploadService;
import com.solletra.imatch.widget.photo.util.Bimp;
import com.solletra.imatch.widget.photo.util.ImageItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

/** The friend circle: all posts, a team's and a league's; writing a post with a photo. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class CircleActivityTest {

    /**
     * A fresh stub per test: setUp starts it and tearDown stops it, so no test sees another's
     * posts or media.
     */
    private BackendServer mServer;

    @Before
    public void setUp() {
        mServer = BackendServer.start();
    }

    @After
    public void tearDown() {
        // Bimp.tempPhotoBitmap is static and outlives the activity, so a photo picked here would
        // otherwise still be waiting in the next test's writer.
        Bimp.tempPhotoBitmap.clear();
        mServer.stop();
    }

    private String uid(String phone) {
        // Relies on the phone number being one of the stub's seeded users.
        return mServer.store().userByPhone(phone).uid;
    }

    private String teamId(String name) {
        // Linear scan by display name; the first team with that name wins. If none matches, the
        // AssertionError carries the name, so a missing seed fails the test with a readable
        // message.
        for (Store.Team t : mServer.store().teams.values()) {
            if (t.name.equals(name)) return t.id;
        }
        throw new AssertionError(name);
    }

    private static String shown(CircleActivity activity) {
        // Flattens the post list's views to text; every assertion about what is on screen searches
        // this string.
        return Screens.dump(activity.findViewById(R.id.invitation_game_list));
    }

    /** A picked photo, as the album leaves it in Bimp. */
    static void pickPhoto(String id) throws Exception {
        // A real 2x2 JPEG on disk, so the upload service has an actual file whose byte length the
        // last test can compare with what the stub received.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), id + ".jpg");
        ImageIO.write(new BufferedImage(2, 2, BufferedImage.TYPE_INT_RGB), "jpg", file);
        ImageItem item = new ImageItem();
        item.imageId = id;
        item.imagePath = file.getPath();
        Bimp.tempPhotoBitmap.add(item);
    }

    @Test
    public void browsesAllPostsATeamsAndALeagues() throws Exception {
        // Whichever league the store's key iteration yields first; the test only needs one that
        // exists.
        String league = mServer.store().leagues.keySet().iterator().next();
        // Three posts by three users: one tagged with a team, one with a league and one with
        // neither, so each filter has something to keep and something to drop.
        Screens.post(Constants.Urls.SendSaySay, "uid", uid("13900000002"), "content", "猎豹周末训练",
                "teamId", teamId("北京猎豹"));
        Screens.post(Constants.Urls.SendSaySay, "uid", uid("13900000001"), "content", "联赛第二轮预告",
                "leagueId", league);
        Screens.post(Constants.Urls.SendSaySay, "uid", uid("13900000003"), "content", "今天天气不错");

        CircleActivity all = Robolectric.buildActivity(CircleActivity.class).setup().get();
        // Loading is asynchronous, so the test waits for the first post to show; waitFor is
        // asserted true, so a post that never appears fails here.
        assertTrue(Screens.waitFor(() -> shown(all).contains("猎豹周末训练")));
        String text = shown(all);
        // The untagged post was sent last yet sits above the league post, which shows the list
        // puts newer posts first.
        assertTrue(text.indexOf("今天天气不错") < text.indexOf("联赛第二轮预告"));
        // Tagged posts carry a "from" line naming their team or league. The league's name is the
        // one the seeded store holds.
        assertTrue(text.contains("from: 来自：北京猎豹"));
        assertTrue(text.contains("from: 来自：京城业余联赛"));
        // The footer text the list shows once no further page is available.
        assertTrue(text.contains("没有更多内容了"));

        // With a teamId extra the screen lists only that team's posts and drops the "from" line,
        // since every post shown belongs to the same team.
        Intent team = new Intent(RuntimeEnvironment.getApplication(), CircleActivity.class)
                .putExtra("teamId", teamId("北京猎豹"));
        CircleActivity teams = Robolectric.buildActivity(CircleActivity.class, team).setup().get();
        assertTrue(Screens.waitFor(() -> shown(teams).contains("猎豹周末训练")));
        assertFalse(shown(teams).contains("今天天气不错"));
        assertFalse(shown(teams).contains("来自"));

        Intent byLeague = new Intent(RuntimeEnvironment.getApplication(), CircleActivity.class)
                .putExtra("leagueId", league);
        // Same check for the leagueId extra: the team post must not leak in.
        CircleActivity leagues = Robolectric.buildActivity(CircleActivity.class, byLeague).setup().get();
        assertTrue(Screens.waitFor(() -> shown(leagues).contains("联赛第二轮预告")));
        assertFalse(shown(leagues).contains("猎豹周末训练"));
    }

    @Test
    public void aLeaderPostsTextAndAPhotoToTheTeam() throws Exception {
        // Logged in as the leopards' leader, whose team appears in the picker below.
        Screens.logIn("13900000002", "123456");
        CircleActivity circle = Robolectric.buildActivity(CircleActivity.class).setup().get();
        circle.findViewById(R.id.btnSelectFinish).performClick();
        // The write screen is started for a result, so the shadow records it as a
        // started-for-result intent rather than a plain start.
        Intent write = shadowOf(circle).getNextStartedActivityForResult().intent;
        assertEquals(UploadFriendCircleActivity.class.getName(), write.getComponent().getClassName());

        UploadFriendCircleActivity upload = Robolectric.buildActivity(UploadFriendCircleActivity.class, write)
                .setup().get();
        // The condition never holds, so this call only lets pending work run for the whole wait,
        // such as loading the team list, before the picker is opened. Its result is ignored on
        // purpose.
        Screens.waitFor(() -> false);
        upload.findViewById(R.id.select_team_layout).performClick();
        Dialog teams = ShadowDialog.getLatestDialog();
        ListView list = (ListView) teams.findViewById(R.id.listView);
        // The leader's dialog lists two entries, and position 1 is the leopards, as the next
        // assertion confirms.
        assertEquals(2, list.getAdapter().getCount());
        shadowOf(list).performItemClick(1);
        assertEquals("北京猎豹", ((android.widget.TextView) upload.findViewById(R.id.team_name)).getText().toString());

        // The photo is picked only after the team, the same order in which the album would fill
        // Bimp.
        pickPhoto("31");
        ((EditText) upload.findViewById(R.id.etContent)).setText("新球衣到了");
        upload.findViewById(R.id.btnSendSaySay).performClick();
        // Sending hands the work to FriendCircleUploadService and closes the writer at once.
        // Robolectric records the service start but does not run it, so the test builds and starts
        // the service itself next.
        Intent service = shadowOf(upload).getNextStartedService();
        assertEquals(FriendCircleUploadService.class.getName(), service.getComponent().getClassName());
        assertTrue(upload.isFinishing());

        Robolectric.buildService(FriendCircleUploadService.class, service).create().startCommand(0, 1);
        // The circle activity from the start of the test is still alive and must show the new post
        // once the service finishes.
        assertTrue(Screens.waitFor(() -> shown(circle).contains("新球衣到了")));
        // The first forum in the store is taken as the new post; this holds because this test
        // posted nothing else.
        Store.Forum post = mServer.store().forums.values().iterator().next();
        assertEquals(teamId("北京猎豹"), post.teamId);
        assertEquals(1, post.photos.size());
        // Bimp is still filled at this point, because tearDown clears it only after the test. The
        // uploaded bytes must match the picked file's length exactly.
        assertEquals(new File(Bimp.tempPhotoBitmap.get(0).imagePath).length(),
                mServer.store().media.get(post.photos.get(0).path).length);
    }
}
