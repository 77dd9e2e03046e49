/*
 * Robolectric tests of the fifth tab (index 4) of IMatchActivity, each run against a backend
 * server that setUp starts and tearDown stops. showMe builds the activity, switches the tab host,
 * waits for a given text to appear in the window dump, and returns that dump for the assertions.
 * next() takes the next intent the activity started and turns it into one comparable string. Any
 * log-in has to happen before showMe, because the tab loads the profile when it is built.
 */
package com.solletra.imatch.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.FragmentTabHost;
import android.widget.TextView;

import com.solletra.backendstub.BackendServer;
import com.solletra.imatch.R;
import com.solletra.imatch.Screens;
import com.solletra.imatch.activity.AuthenticationActivity;
import com.solletra.imatch.activity.HelpActivity;
import com.solletra.imatch.activity.IMatchActivity;
import com.solletra.imatch.activity.MyHistoryTeamActivity;
import com.solletra.imatch.dialog.SingleImageDialog;
import com.solletra.imatch.util.Tools;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The "me" tab: the profile and record, the big head image, the hotline, its entries, and help.
 */
@RunWith(RobolectricTestRunner.class)
public class NewMeFragmentTest {

    /**
     * Started fresh for each test, so data written in one test never reaches another.
     */
    private BackendServer mServer;
    /**
     * Set only by showMe, so next() and the view lookups need showMe to have run first.
     */
    private IMatchActivity mActivity;

    @Before
    public void setUp() {
        mServer = BackendServer.start();
    }

    @After
    public void tearDown() {
        mServer.stop();
    }

    /**
     * The dump is taken again after the wait, so the returned text is known to contain expected.
     */
    private String showMe(final String expected) throws Exception {
        mActivity = Robolectric.buildActivity(IMatchActivity.class).setup().get();
        ((FragmentTabHost) mActivity.findViewById(android.R.id.tabhost)).setCurrentTab(4);
        // The tab loads its data asynchronously, so the test fails here if expected never shows up
        // in the dump.
        assertTrue(Screens.waitFor(() -> Screens.dump(mActivity.getWindow().getDecorView()).contains(expected)));
        return Screens.dump(mActivity.getWindow().getDecorView());
    }

    private String next() {
        // Each call consumes one started intent, so consecutive calls return the starts in the
        // order they happened.
        Intent intent = shadowOf(mActivity).getNextStartedActivity();
        // Explicit intents become the class name plus the playerId extra; implicit ones become
        // action and data, for example the dial button gives "android.intent.action.DIAL
        // tel:400-000-0000".
        return intent.getComponent() == null ? intent.getAction() + " " + intent.getData()
                : intent.getComponent().getClassName() + " " + intent.getStringExtra("playerId");
    }

    @Test
    public void theProfileRecordAndEntriesOfAPlayer() throws Exception {
        // 张猎豹 played the finished league match of 北京猎豹 (2:1), without a sign-up.
        Screens.logIn("13900000002", "123456");
        // Waiting on the name line ensures the profile has loaded before the other fields are
        // checked.
        String me = showMe("player_name: 张猎豹");
        // Read after log-in; the team-history screen must receive this same id as its playerId
        // extra.
        String uid = Tools.getUserId(mActivity);
        assertTrue(me, me.contains("player_position: CF"));
        assertTrue(me, me.contains("player_height: 178"));
        assertTrue(me, me.contains("match_count: 1"));
        assertTrue(me, me.contains("attenance_rate: 0%"));
        assertTrue(me, me.contains("score_count: 0"));

        // Tapping the avatar opens the big image dialog, which is dismissed so that the next
        // getLatestDialog returns the hotline dialog instead.
        mActivity.findViewById(R.id.player_icon).performClick();
        Dialog big = ShadowDialog.getLatestDialog();
        assertTrue(big instanceof SingleImageDialog && big.isShowing());
        big.dismiss();

        mActivity.findViewById(R.id.contact_us_layout).performClick();
        Dialog call = ShadowDialog.getLatestDialog();
        // The prompt and the number are on two lines of the same text view.
        assertEquals("呼叫客服\n400-000-0000", ((TextView) call.findViewById(R.id.tvText)).getText().toString());
        call.findViewById(R.id.btnOk).performClick();
        // Confirming the call dialog starts a dial intent with a tel: URI rather than calling
        // directly.
        assertEquals(Intent.ACTION_DIAL + " tel:400-000-0000", next());

        mActivity.findViewById(R.id.my_team).performClick();
        assertEquals(MyHistoryTeamActivity.class.getName() + " " + uid, next());
        // The verification row starts AuthenticationActivity for a result, so its intent is read
        // through the for-result record.
        mActivity.findViewById(R.id.confirm_state).performClick();
        assertEquals(AuthenticationActivity.class.getName(),
                shadowOf(mActivity).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    @Test
    public void theHelpRowOpensTheHelpPage() throws Exception {
        // Runs without a log-in; the help row label is enough to show that the tab is ready.
        showMe("新手帮助");
        mActivity.findViewById(R.id.help_layout).performClick();
        // Robolectric does not launch started activities itself, so the captured intent is used to
        // build HelpActivity by hand.
        HelpActivity help = Robolectric.buildActivity(HelpActivity.class,
                shadowOf(mActivity).getNextStartedActivity()).setup().get();
        assertEquals("新手帮助", ((TextView) help.findViewById(R.id.tvTitle)).getText().toString());
        // The page body must contain the help_content string resource in full.
        assertTrue(Screens.dump(help.getWindow().getDecorView()).contains(help.getString(R.string.help_content)));
    }
}
