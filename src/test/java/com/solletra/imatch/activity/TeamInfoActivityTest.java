/*
 * Runs against a stub backend and logs in as the 北京猎豹 account before opening that team's page. The
 * page starts the profile for a result; the test waits for the details and honours, opens and
 * cancels the share popup, then confirms disbanding in a dialog. The disband outcome is checked in
 * the toast and in the team record kept from the stub store, whose disbanded flag must turn true.
 * Last, the profile's result code is fed back to the team page, which must then finish.
 */
package com.solletra.imatch.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;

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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The team profile from the team page: its details, sharing it, and its leader disbanding the team. */
@RunWith(RobolectricTestRunner.class)
public class TeamInfoActivityTest {

    private BackendServer mServer;

    @Before
    public void setUp() {
        mServer = BackendServer.start();
    }

    @After
    public void tearDown() {
        mServer.stop();
    }

    private static String screen(Activity activity) {
        return Screens.dump(activity.getWindow().getDecorView());
    }

    @Test
    public void theLeaderSeesTheProfileSharesItAndDisbandsTheTeam() throws Exception {
        Store.Team team = TeamActivityTest.team(mServer, "北京猎豹");
        // Login comes before the team page opens, so both screens are built for this account; the
        // disband button is expected to be visible further down.
        Screens.logIn("13900000002", "123456");
        TeamActivity page = TeamActivityTest.open(team);
        page.findViewById(R.id.team_name_layout).performClick();
        // The profile is started for a result, so its intent is taken from
        // getNextStartedActivityForResult. The same intent is handed back when the profile's
        // result is delivered at the end.
        Intent intent = shadowOf(page).getNextStartedActivityForResult().intent;
        final TeamInfoActivity activity = Robolectric.buildActivity(TeamInfoActivity.class, intent).setup().get();
        assertTrue(Screens.waitFor(() -> screen(activity).contains("team_name: 北京猎豹")));
        String text = screen(activity);
        assertTrue(text, text.contains("team_time: 2015-04-01"));
        assertTrue(text, text.contains("team_info: 周末踢球的朋友们。"));
        // The honours that the league web portal gave the team.
        assertTrue(Screens.waitFor(() -> screen(activity).contains("tvGloryTitle: 亚军")));
        // The honours get their own wait instead of being read from the earlier dump, because they
        // may appear after the details. Both the 冠军 and 亚军 entries must then be present.
        text = screen(activity);
        assertTrue(text, text.contains("tvGloryCup: 2024 京城业余联赛秋季赛") && text.contains("tvGloryTitle: 冠军"));

        activity.findViewById(R.id.btnShare).performClick();
        PopupWindow share = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(share.isShowing());
        // Cancelling closes the share popup before the disband button is clicked, so the later
        // dialog lookup is not confused with it.
        share.getContentView().findViewById(R.id.btnCancel).performClick();

        assertEquals(View.VISIBLE, activity.findViewById(R.id.team_dismiss).getVisibility());
        activity.findViewById(R.id.team_dismiss).performClick();
        // Only the OK button of the confirmation dialog sends the disband request. The activity
        // finishes after the server answers, which is why finishing is polled rather than asserted
        // at once.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnOk).performClick();
        assertTrue(Screens.waitFor(() -> activity.isFinishing()));
        assertEquals("操作成功", ShadowToast.getTextOfLatestToast());
        assertTrue(team.disbanded);
        // The team page closes when the profile returns.
        shadowOf(page).receiveResult(intent, shadowOf(activity).getResultCode(), null);
        assertTrue(page.isFinishing());
    }
}
