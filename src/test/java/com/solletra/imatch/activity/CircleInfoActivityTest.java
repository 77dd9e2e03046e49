/*
 * Opens one friend-circle post on its detail screen and exercises likes, comments, replies and
 * deletions against the backend stub. Each test logs in and seeds a post through the endpoint,
 * then opens the screen by forumId. Rows are reached through the RecyclerView's view holders:
 * position 0 holds the post itself and later positions hold comments in the order the list shows
 * them. Dialog-driven steps use the latest dialog, so each helper must run right after the click
 * that opened it.
 */
package com.solletra.imatch.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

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
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** A post opened from the list: likes, comments and replies, deleting a comment and the post. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class CircleInfoActivityTest {

    /**
     * Started in setUp and stopped in tearDown, so each test gets a fresh store.
     */
    private BackendServer mServer;
    /**
     * Set by open; row and shown both read it, so open must run first.
     */
    private CircleInfoActivity mActivity;

    @Before
    public void setUp() {
        mServer = BackendServer.start();
    }

    @After
    public void tearDown() {
        mServer.stop();
    }

    /**
     * findViewHolderForAdapterPosition only finds rows that are laid out, which the tall h2000dp
     * screen makes likely for these short lists. Position 0 is the post and position 1 onward are
     * its comments.
     */
    private View row(int position, int id) {
        RecyclerView list = (RecyclerView) mActivity.findViewById(R.id.comment_list);
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    private String shown() {
        return Screens.dump(mActivity.findViewById(R.id.comment_list));
    }

    private void send(String text) {
        // Types into whatever dialog opened last, so it must follow the click that opens the
        // input.
        Dialog input = ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.edit)).setText(text);
        input.findViewById(R.id.btnOk).performClick();
    }

    private static void confirm() {
        ShadowDialog.getLatestDialog().findViewById(R.id.btnOk).performClick();
    }

    /**
     * Takes the first forum in the store, which is the new one only while the store starts with no
     * posts, as it does in each of these tests.
     */
    private Store.Forum open(String authorPhone, String content) throws Exception {
        Screens.post(Constants.Urls.SendSaySay, "uid", mServer.store().userByPhone(authorPhone).uid,
                "content", content);
        Store.Forum post = mServer.store().forums.values().iterator().next();
        // As CircleListAdapter opens it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CircleInfoActivity.class)
                .putExtra("forumId", post.id);
        mActivity = Robolectric.buildActivity(CircleInfoActivity.class, intent).setup().get();
        // Waits for the post's text, so later row lookups find a bound list.
        assertTrue(Screens.waitFor(() -> shown().contains(content)));
        return post;
    }

    @Test
    public void likesCommentsRepliesAndDeletesAComment() throws Exception {
        Screens.logIn("13900000002", "123456");
        Store.Forum post = open("13900000003", "周六谁来踢球");
        String me = mServer.store().userByPhone("13900000002").uid;
        // The logged-in user is not the author, so the post's delete button is hidden.
        assertEquals(View.GONE, row(0, R.id.delete).getVisibility());

        // Like toggles: the first click adds this user to likes and the count shows 1, and the
        // second click removes them and the count goes back to 0.
        row(0, R.id.favor).performClick();
        assertTrue(Screens.waitFor(() -> shown().contains("favor_count: 1个赞：")));
        assertTrue(post.likes.contains(me));
        row(0, R.id.favor).performClick();
        assertTrue(Screens.waitFor(() -> shown().contains("favor_count: 0个赞：")));
        assertTrue(post.likes.isEmpty());

        // The author writes a comment meanwhile; it shows when the list reloads after mine.
        Screens.post(Constants.Urls.POST_COMMENT, "uid", post.uid, "forumId", post.id, "content", "八点开始");
        // Tapping the edit field opens the input dialog that send fills.
        mActivity.findViewById(R.id.edit).performClick();
        send("我来");
        assertTrue(Screens.waitFor(() -> shown().contains("comment_content: 我来")));
        // After the reload, position 1 is the author's earlier comment, so this reply targets it.
        // The stored reply's parentId is that comment's id, and its text is prefixed with the
        // author's name.
        row(1, R.id.comment).performClick();
        send("好的");
        assertTrue(Screens.waitFor(() -> shown().contains("comment_content: 回复@李雄鹰  好的")));
        assertEquals(post.comments.get(0).id, post.comments.get(2).parentId);

        // Only my own comments can be deleted on another's post.
        assertEquals(View.GONE, row(1, R.id.comment_delete).getVisibility());
        // Position 2 is this user's own comment. After confirming, two comments remain: the
        // author's comment and the reply.
        row(2, R.id.comment_delete).performClick();
        confirm();
        assertTrue(Screens.waitFor(() -> !shown().contains("comment_content: 我来")));
        assertEquals(2, post.comments.size());
    }

    @Test
    public void theAuthorDeletesThePost() throws Exception {
        Screens.logIn("13900000003", "123456");
        open("13900000003", "旧帖子");
        // As author, the post's delete button works. Confirming closes the screen with RESULT_OK
        // and empties the store.
        row(0, R.id.delete).performClick();
        confirm();
        assertTrue(Screens.waitFor(() -> mActivity.isFinishing()));
        assertTrue(mServer.store().forums.isEmpty());
        assertEquals(Activity.RESULT_OK, shadowOf(mActivity).getResultCode());
    }
}
