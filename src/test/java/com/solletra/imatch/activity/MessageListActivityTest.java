/*
 * Registers a fresh user in setUp, has fixture users act toward that user through stub posts that
 * produce messages, then opens MessageListActivity for one category and answers them. open() logs
 * in as the new user and waits until the adapter holds one more item than the expected messages.
 * messages() counts that user's messages of a category in the stub's store, so each answer is
 * checked on screen and on the server. The 2000dp-tall screen lets the rows be laid out at once,
 * which findViewHolderForAdapterPosition needs in order to return a holder rather than null.
 */
package com.solletra.imatch.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** One category's messages: opening a message's target, deleting one, answering invitations. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class MessageListActivityTest {

    private BackendServer mServer;
    private MessageListActivity mActivity;
    /**
     * The uid of the user registered in setUp, which messages() filters on.
     */
    private String mMe;

    @Before
    public void setUp() throws Exception {
        mServer = BackendServer.start();
        Screens.post(Constants.Urls.registerUrl, "phoneNo", "13800000009", "password", "pw", "nickName", "小王");
        // Looked up after registering, since the stub assigns the uid.
        mMe = mServer.store().userByPhone("13800000009").uid;
    }

    @After
    public void tearDown() {
        mServer.stop();
    }

    private String uid(String phone) {
        return mServer.store().userByPhone(phone).uid;
    }

    /** As MessageFragment opens a category. */
    private RecyclerView open(int type, int rows) throws Exception {
        // Logs in each time a list is opened, so the screen loads the messages of the registered
        // user.
        Screens.logIn("13800000009", "pw");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MessageListActivity.class)
                .putExtra("type", type);
        mActivity = Robolectric.buildActivity(MessageListActivity.class, intent).setup().get();
        RecyclerView list = (RecyclerView) mActivity.findViewById(R.id.listView);
        // The adapter holds one item beyond the messages, so rows + 1 means rows messages have
        // loaded.
        assertTrue(Screens.waitFor(() -> list.getAdapter().getItemCount() == rows + 1));
        return list;
    }

    private static View view(RecyclerView list, int position, int id) {
        // Throws NullPointerException if the row at that position has not been laid out.
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    private static void confirm() {
        ShadowDialog.getLatestDialog().findViewById(R.id.btnOk).performClick();
    }

    private int messages(int category) {
        int n = 0;
        for (Store.Message m : mServer.store().messages.values()) {
            // Counts only this user's messages in the given category.
            if (m.uid.equals(mMe) && m.category == category) n++;
        }
        return n;
    }

    @Test
    public void aCircleMessageOpensThePostIsMarkedReadAndIsDeletedByLongClick() throws Exception {
        Screens.post(Constants.Urls.SendSaySay, "uid", mMe, "content", "第一次踢球");
        Store.Forum post = mServer.store().forums.values().iterator().next();
        // Another user liking the user's post creates the category-4 message that the test opens.
        Screens.post(Constants.Urls.POST_FAVOR, "uid", uid("13900000003"), "forumId", post.id);
        Store.Message like = mServer.store().messages.values().stream().filter(m -> m.category == 4)
                .findFirst().get();
        RecyclerView list = open(4, 1);
        assertTrue(Screens.dump(list).contains("tvMessage: 李雄鹰赞了您的动态"));

        view(list, 0, R.id.rlContainer).performClick();
        Intent target = shadowOf(mActivity).getNextStartedActivity();
        assertEquals(CircleInfoActivity.class.getName(), target.getComponent().getClassName());
        assertEquals(post.id, target.getStringExtra("forumId"));
        // Opening the target marks the message read in the store, which may happen after the click
        // returns.
        assertTrue(Screens.waitFor(() -> like.read));

        view(list, 0, R.id.rlContainer).performLongClick();
        confirm();
        // A count of 1 leaves only the extra item, and the store check confirms the deletion
        // reached the server.
        assertTrue(Screens.waitFor(() -> list.getAdapter().getItemCount() == 1));
        assertEquals(0, messages(4));
    }

    @Test
    public void invitationsAndApplicationsAreAnsweredAndLeaveTheList() throws Exception {
        // Three posts follow: a league invitation to the new team, a match invitation from another
        // team and a player's request to join; each leaves a category-5 message.
        Screens.post(Constants.Urls.createteam, "uid", mMe, "teamName", "北京飞鱼");
        Store.Team team = mServer.store().teams.values().stream().filter(t -> t.name.equals("北京飞鱼"))
                .findFirst().get();
        Store.League league = mServer.store().leagues.values().iterator().next();
        Screens.post(Constants.Urls.SponsorInviteTeam, "uid", uid("13900000001"), "leagueId", league.id,
                "teamId", team.id);
        Store.Team leopards = mServer.store().teams.values().iterator().next();
        Screens.post(Constants.Urls.createMatch, "uid", uid("13900000002"), "homeTeam", leopards.id,
                "visitingTeam", team.id, "matchDate", "2099-05-01 15:00", "address", "朝阳体育中心");
        Screens.post(Constants.Urls.joinTeam, "uid", uid("13900000005"), "teamId", team.id);
        RecyclerView list = open(5, 3);

        // Newest first: the player's application opens the player.
        assertTrue(Screens.dump(list).contains("tvDetails: 赵门将申请加入北京飞鱼"));
        // The newest message is at position 0, and clicking it starts a screen for the applying
        // player.
        view(list, 0, R.id.llContainer).performClick();
        assertEquals(uid("13900000005"),
                shadowOf(mActivity).getNextStartedActivity().getStringExtra("playerId"));
        view(list, 0, R.id.btnAgree).performClick();
        confirm();
        // Each answered message drops out of the list, from 3 messages to 2 here, plus the extra
        // item.
        assertTrue(Screens.waitFor(() -> list.getAdapter().getItemCount() == 3));
        assertTrue(team.members.stream().anyMatch(m -> m.uid.equals(uid("13900000005"))));

        assertTrue(Screens.dump(list).contains("北京猎豹邀请北京飞鱼进行比赛"));
        view(list, 0, R.id.btnReject).performClick();
        confirm();
        assertTrue(Screens.waitFor(() -> list.getAdapter().getItemCount() == 2));
        // The invited match is the first one in the store with no visitor; after the rejection its
        // status is "3".
        Store.Match match = mServer.store().matches.values().stream().filter(m -> m.visitor == null)
                .findFirst().get();
        assertEquals("3", match.status);

        assertTrue(Screens.dump(list).contains("京城业余联赛邀请北京飞鱼参加赛事"));
        view(list, 0, R.id.btnAgree).performClick();
        confirm();
        assertTrue(Screens.waitFor(() -> list.getAdapter().getItemCount() == 1));
        // Agreeing sets the team's league application to status 1, and no category-5 messages
        // remain in the store.
        assertEquals(1, mServer.store().leagueApplies.values().stream()
                .filter(a -> a.teamId.equals(team.id)).findFirst().get().status);
        assertEquals(0, messages(5));
    }
}
