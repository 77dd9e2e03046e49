/*
 * Checks the circle screen's two pages, posts by the signed-in user and posts that user commented
 * on, and then deletes one of the user's posts. Two posts and one comment are created through the
 * app's own request URLs before login. The activity is then built without extras. The two
 * fragments' views are taken from the pager adapter and polled until each list shows its post.
 * Clicking delete and confirming the dialog must then remove the post from the list and from the
 * store.
 */
package com.solletra.imatch.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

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
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** My posts and the posts I commented on; deleting one of mine from the list. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class MyCircleActivityTest {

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
    public void showsMyPostsAndMyCommentsAndDeletesAPost() throws Exception {
        // Only the uids are needed, because the posts are sent with them as form fields.
        String me = mServer.store().userByPhone("13900000002").uid;
        String other = mServer.store().userByPhone("13900000003").uid;
        Screens.post(Constants.Urls.SendSaySay, "uid", other, "content", "新赛季开始了");
        Screens.post(Constants.Urls.SendSaySay, "uid", me, "content", "我的第一帖");
        // The comment goes on the first forum the store iterates; the later checks expect this to
        // be the other user's post.
        Store.Forum others = mServer.store().forums.values().iterator().next();
        Screens.post(Constants.Urls.POST_COMMENT, "uid", me, "forumId", others.id, "content", "加油");
        Screens.logIn("13900000002", "123456");

        // NewMeFragment opens it without a uid: the signed-in user's.
        MyCircleActivity activity = Robolectric.buildActivity(MyCircleActivity.class).setup().get();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.viewPager);
        FragmentPagerAdapter adapter = (FragmentPagerAdapter) pager.getAdapter();
        assertEquals("我的发帖", adapter.getPageTitle(0));
        // Both pages' views are held here so they can be dumped repeatedly while waiting.
        View mine = adapter.getItem(0).getView();
        View commented = adapter.getItem(1).getView();
        // The wait ends only when both lists have loaded their post.
        assertTrue(Screens.waitFor(() -> Screens.dump(mine).contains("我的第一帖")
                && Screens.dump(commented).contains("新赛季开始了")));
        // Each post must appear on one page only: my page shows only my own post, and the
        // commented page shows only the other user's post.
        assertFalse(Screens.dump(mine).contains("新赛季开始了"));
        assertFalse(Screens.dump(commented).contains("我的第一帖"));

        RecyclerView list = (RecyclerView) mine.findViewById(R.id.item_list);
        // Position 0 holds my only post, so this delete button targets it.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.delete).performClick();
        // Confirming the dialog's OK button sends the delete.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnOk).performClick();
        assertTrue(Screens.waitFor(() -> !Screens.dump(mine).contains("我的第一帖")));
        // Two posts were made, so exactly one remaining shows that the delete reached the store.
        assertEquals(1, mServer.store().forums.size());
    }
}
