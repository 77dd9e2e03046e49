/*
 * Robolectric test of the message tab (index 3) of IMatchActivity, run on a 2000dp-tall screen
 * against a backend started fresh for the test. Before any screen is built, the data is seeded
 * through HTTP posts: a new user registers and posts, and an existing user likes and comments on a
 * forum item. The new user then logs in. After that, the test checks the per-category flags, opens
 * the circle list, deletes one message in edit mode, marks all as read and checks the server
 * store.
 */
package com.solletra.imatch.fragment.subviews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentTabHost;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.solletra.backendstub.BackendServer;
import com.solletra.backendstub.Store;
import com.solletra.imatch.R;
import com.solletra.imatch.Screens;
import com.solletra.imatch.activity.IMatchActivity;
import com.solletra.imatch.activity.MessageListActivity;
import com.solletra.imatch.constant.Constants;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** The message tab: a new-flag per category; a category's list, batch delete and mark all read. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class MessageFragmentTest {

    /**
     * Started fresh for the test; the assertions read its store directly to find ids and to check
     * reads and deletes.
     */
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
    public void flagsShowNewCategoriesAndAListIsBatchDeletedAndMarkedRead() throws Exception {
        // Registers a new user, whose uid is then looked up in the server store by phone number.
        Screens.post(Constants.Urls.registerUrl, "phoneNo", "13800000009", "password", "pw", "nickName", "小王");
        String me = mServer.store().userByPhone("13800000009").uid;
        Screens.post(Constants.Urls.SendSaySay, "uid", me, "content", "第一次踢球");
        // Takes the first forum in the store's key order; that is the item the other user likes
        // and comments on.
        String forum = mServer.store().forums.keySet().iterator().next();
        String other = mServer.store().userByPhone("13900000003").uid;
        Screens.post(Constants.Urls.POST_FAVOR, "uid", other, "forumId", forum);
        Screens.post(Constants.Urls.POST_COMMENT, "uid", other, "forumId", forum, "content", "欢迎");
        // The log-in comes after seeding, so the tab loads messages that already exist.
        Screens.logIn("13800000009", "pw");

        IMatchActivity main = Robolectric.buildActivity(IMatchActivity.class).setup().get();
        ((FragmentTabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(3);
        // The circle and system flags must be visible and the invite and team flags hidden.
        assertTrue(Screens.waitFor(() -> main.findViewById(R.id.viewHasMsgCircle).getVisibility() == View.VISIBLE));
        assertEquals(View.VISIBLE, main.findViewById(R.id.viewHasMsgSys).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.viewHasMsgInvite).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.viewHasMsgTeam).getVisibility());

        main.findViewById(R.id.rlCircle).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(MessageListActivity.class.getName(), intent.getComponent().getClassName());
        MessageListActivity activity = Robolectric.buildActivity(MessageListActivity.class, intent).setup().get();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.listView);
        // The circle list has to reach three messages, including the other user's comment.
        assertTrue(Screens.waitFor(() -> list.getAdapter().getItemCount() == 3));
        assertTrue(Screens.dump(list).contains("tvMessage: 李雄鹰：欢迎"));

        activity.findViewById(R.id.btnEdit).performClick();
        // Deleting with nothing selected only shows a toast and leaves the list unchanged.
        activity.findViewById(R.id.btnDelete).performClick();
        assertEquals("您还没有选择要删除的消息", ShadowToast.getTextOfLatestToast());
        assertTrue(Screens.waitFor(() -> list.findViewHolderForAdapterPosition(0) != null));
        // In edit mode, tapping rlContainer selects row 0, and the delete then leaves two
        // messages.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rlContainer).performClick();
        activity.findViewById(R.id.btnDelete).performClick();
        assertTrue(Screens.waitFor(() -> list.getAdapter().getItemCount() == 2));
        assertTrue(Screens.dump(list).contains("tvMessage: 李雄鹰赞了您的动态"));

        activity.findViewById(R.id.btnSetAllRead).performClick();
        // The wait ends only when the toast shows and every category-4 message of the user is
        // marked read in the store.
        assertTrue(Screens.waitFor(() -> "操作成功".equals(ShadowToast.getTextOfLatestToast())
                && mServer.store().messages.values().stream().filter(m -> m.uid.equals(me) && m.category == 4)
                .allMatch(m -> m.read)));
        // Exactly one category-4 message of the user remains in the store.
        assertEquals(1, mServer.store().messages.values().stream()
                .filter(m -> m.uid.equals(me) && m.category == 4).count());
        // The back press has to leave edit mode, which shows as btnEdit being visible again.
        activity.onBackPressed();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btnEdit).getVisibility());
    }
}
