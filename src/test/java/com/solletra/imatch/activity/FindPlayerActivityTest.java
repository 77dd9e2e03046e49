/*
 * Exercises the free-player list and the player search screen against the backend stub. Two
 * players without a team are registered through the endpoint, and their position and city are then
 * set directly on the stub's user records. The test checks the list shows free players but not
 * team members. It then filters by position through the popup, and finally opens search to show
 * that a name search also finds team members.
 */
package com.solletra.imatch.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.solletra.backendstub.BackendServer;
import com.solletra.backendstub.Store;
import com.solletra.imatch.R;
import com.solletra.imatch.Screens;
import com.solletra.imatch.constant.Constants;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Finding free players by position, and searching all players by name. */
@RunWith(RobolectricTestRunner.class)
public class FindPlayerActivityTest {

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
     * Registration takes only phone, password and nickname, so position and city are written
     * straight into the stub's user record afterwards; the list filters on them.
     */
    private void freePlayer(String phone, String name, String site) throws Exception {
        Screens.post(Constants.Urls.registerUrl, "phoneNo", phone, "password", "pw", "nickName", name);
        Store.User u = mServer.store().userByPhone(phone);
        u.site = site;
        u.city = "北京市";
    }

    @Test
    public void freePlayersAreFilteredByPositionAndAllPlayersSearchedByName() throws Exception {
        freePlayer("13800000011", "小刘", "GK");
        freePlayer("13800000012", "小陈", "CF");
        final FindPlayerActivity activity = Robolectric.buildActivity(FindPlayerActivity.class).setup().get();
        // Waits for the later-registered player, then checks the other one is also shown.
        assertTrue(Screens.waitFor(() -> Screens.dump(activity.getWindow().getDecorView()).contains("小陈")));
        String screen = Screens.dump(activity.getWindow().getDecorView());
        assertTrue(screen.contains("小刘"));
        // Players of a team are not free.
        assertFalse(screen.contains("张猎豹"));

        activity.findViewById(R.id.tvStatusSlector).performClick();
        PopupWindow sites = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView list = (ListView) sites.getContentView().findViewById(R.id.team_list);
        // The adapter's row 1 is passed as the clicked view so the click matches a real tap; that
        // entry sets the filter to CF.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        // After filtering, the goalkeeper drops out while the CF player stays.
        assertTrue(Screens.waitFor(() -> !Screens.dump(activity.getWindow().getDecorView()).contains("小刘")));
        screen = Screens.dump(activity.getWindow().getDecorView());
        assertTrue(screen.contains("tvStatusSlector: CF"));
        assertTrue(screen.contains("小陈"));

        activity.findViewById(R.id.ivSearch).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        final SearchPlayerActivity search = Robolectric.buildActivity(SearchPlayerActivity.class, next).setup().get();
        ((EditText) search.findViewById(R.id.etSearchContent)).setText("猎豹");
        // The search for "猎豹" finds a team member, and exactly one result is listed.
        assertTrue(Screens.waitFor(() -> Screens.dump(search.getWindow().getDecorView()).contains("张猎豹")));
        assertEquals(1, ((RecyclerView) search.findViewById(R.id.recyclerView))
                .getAdapter().getItemCount());
    }
}
