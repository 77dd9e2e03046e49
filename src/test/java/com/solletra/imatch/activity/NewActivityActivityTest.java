/*
 * Walks a team leader through creating a team activity. The name comes from an editor screen's
 * result, the start time from the time picker, the place from a location screen's result and the
 * fee from a dialog. A past time, a submit without a start time and an empty fee are each refused
 * with a toast. The final submit must finish the activity and leave a type "4" match in the store
 * holding every entered value.
 */
package com.solletra.imatch.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.solletra.backendstub.BackendServer;
import com.solletra.backendstub.Store;
import com.solletra.imatch.MatchFixture;
import com.solletra.imatch.R;
import com.solletra.imatch.Screens;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** A leader creates a team activity; a past time and an empty fee are refused. */
@RunWith(RobolectricTestRunner.class)
public class NewActivityActivityTest {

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
    public void leaderCreatesATeamActivity() throws Exception {
        // Logs in as the leader because the form is expected to load the leader's team.
        MatchFixture.logIn(mServer, MatchFixture.LEOPARD_LEADER);
        final NewActivityActivity activity = Robolectric.buildActivity(NewActivityActivity.class).setup().get();
        final TextView team = (TextView) activity.findViewById(R.id.tvMyTeamContent);
        // Polls because the team name appears only after the form loads it.
        assertTrue(Screens.waitFor(() -> "北京猎豹".equals(team.getText().toString())));

        activity.findViewById(R.id.rlName).performClick();
        // The editor screen is not run; its result is handed back directly, as if it had returned.
        Intent name = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(name, Activity.RESULT_OK, new Intent().putExtra("result", "周末聚餐"));

        activity.findViewById(R.id.rlStartTime).performClick();
        // A negative offset picks a time before now, which the toast then refuses.
        MatchFixture.pickTime(-2);
        assertEquals("请选择当前时间以后的时间", ShadowToast.getTextOfLatestToast());
        // Because the past time was refused, submitting now reports a missing start date.
        activity.findViewById(R.id.btnSelectFinish).performClick();
        assertEquals("请选择开始日期", ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.rlStartTime).performClick();
        // pickTime returns the picked time's text, which is compared with the stored date at the
        // end.
        String time = MatchFixture.pickTime(3);

        activity.findViewById(R.id.rlAddress).performClick();
        // The location screen is skipped the same way, returning a city and an address.
        Intent location = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(location, Activity.RESULT_OK,
                new Intent().putExtra("city", "北京市").putExtra("address", "簋街"));

        activity.findViewById(R.id.rlFee).performClick();
        Dialog fee = ShadowDialog.getLatestDialog();
        // Pressing OK with the field empty is refused, and the same dialog is reused below.
        fee.findViewById(R.id.btnOk).performClick();
        assertEquals("请输入费用", ShadowToast.getTextOfLatestToast());
        ((EditText) fee.findViewById(R.id.edit_content)).setText("60");
        fee.findViewById(R.id.btnOk).performClick();

        activity.findViewById(R.id.btnSelectFinish).performClick();
        // Finishing the activity marks a successful create, so the store checks can follow.
        assertTrue(Screens.waitFor(activity::isFinishing));
        assertEquals("创建活动成功，请到球队主页面查看", ShadowToast.getTextOfLatestToast());
        // The created record is looked up as the first store match whose type is "4".
        Store.Match party = mServer.store().matches.values().stream()
                .filter(m -> "4".equals(m.type)).findFirst().get();
        // The home side must be the leader's team shown in the form.
        assertEquals(MatchFixture.teamId(mServer, "北京猎豹"), party.home);
        assertEquals("周末聚餐", party.title);
        assertEquals(time, party.date);
        assertEquals("簋街", party.address);
        // The fee is stored as a number, matching the "60" typed into the dialog.
        assertEquals(60, party.fee);
    }
}
