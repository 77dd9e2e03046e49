/*
 * Exercises the team form in both modes: creating a team, where the finish button checks the icon
 * and then the jersey colours before submitting, and editing an existing team opened from the team
 * page's edit button. Sub-screens such as the name, address and introduction editors are never
 * built; answer catches the intent they are started with and feeds a result back. The image pick
 * and crop flow is played the same way, with real PNG files written where the activity reads them.
 * The helpers all act on mActivity, so each test assigns it before calling them.
 */
package com.solletra.imatch.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.ListView;
import android.widget.TextView;

import com.solletra.backendstub.BackendServer;
import com.solletra.backendstub.Store;
import com.solletra.imatch.R;
import com.solletra.imatch.Screens;
import com.solletra.imatch.util.DialogUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/** Creating a team from the "new" menu, and its leader editing it from the team page. */
@RunWith(RobolectricTestRunner.class)
public class TeamCreateActivityTest {

    private BackendServer mServer;
    /**
     * The form under test, shared by answer, pickColor and text.
     */
    private TeamCreateActivity mActivity;

    @Before
    public void setUp() {
        mServer = BackendServer.start();
    }

    @After
    public void tearDown() {
        mServer.stop();
    }

    /** Clicks a row and answers the screen it opens with the given result. */
    private void answer(int row, Intent result) {
        mActivity.findViewById(row).performClick();
        Intent started = shadowOf(mActivity).getNextStartedActivityForResult().intent;
        shadowOf(mActivity).receiveResult(started, Activity.RESULT_OK, result);
    }

    /**
     * Colours are chosen in a popup list, taken as the application's latest popup; the row view is
     * inflated so the click has a real view to pass.
     */
    private void pickColor(int row, int position) {
        mActivity.findViewById(row).performClick();
        ListView list = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.team_list);
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    private String text(int id) {
        return ((TextView) mActivity.findViewById(id)).getText().toString();
    }

    @Test
    public void theOrganiserCreatesATeamWithIconColoursAndDate() throws Exception {
        Screens.logIn("13900000001", "123456");
        mActivity = Robolectric.buildActivity(TeamCreateActivity.class).setup().get();
        // No icon yet, so the icon check fires first.
        mActivity.findViewById(R.id.btnSelectFinish).performClick();
        assertEquals("请上传头像", ShadowToast.getTextOfLatestToast());

        // The icon: picked from the gallery, then cropped into the file the crop was asked for.
        mActivity.findViewById(R.id.rlTeamIcon).performClick();
        // The dialog's gallery button starts the pick request answered below.
        ShadowDialog.getLatestDialog().findViewById(R.id.gallery_btn).performClick();
        // A small real PNG, so decoding the picked image succeeds.
        File picked = new File(mActivity.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent pick = shadowOf(mActivity).getNextStartedActivityForResult().intent;
        // Returning the pick makes the activity start the crop request next.
        shadowOf(mActivity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        Intent crop = shadowOf(mActivity).getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // The crop target path is kept in DialogUtils' path map under "cropImg"; the test writes
        // an image there itself before returning the crop result.
        File cropped = new File((String) DialogUtils.getPathMap().get("cropImg"));
        // The directory of the crop target may not exist yet.
        cropped.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(cropped)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The crop result carries no data; the activity reads the file it asked for.
        shadowOf(mActivity).receiveResult(crop, Activity.RESULT_OK, new Intent());

        answer(R.id.rlTeamName, new Intent().putExtra("result", "北京飞虎"));
        answer(R.id.rlAddress, new Intent().putExtra("city", "北京市").putExtra("address", "工人体育场"));
        mActivity.findViewById(R.id.rlCreateTime).performClick();
        // Confirms the date dialog with the date it already shows.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The date field is filled asynchronously, so it is polled until not empty.
        assertTrue(Screens.waitFor(() -> !text(R.id.tvCreateTimeContent).isEmpty()));
        mActivity.findViewById(R.id.btnSelectFinish).performClick();
        // Icon, name, address and date are set, so the jersey check is the one that fires now.
        assertEquals("请选择球衣", ShadowToast.getTextOfLatestToast());
        pickColor(R.id.rlHostCloth, 1);
        pickColor(R.id.rlVisitCloth, 0);
        // The contact defaults to the logged-in user's phone.
        assertEquals("13900000001", text(R.id.tvContactContent));

        mActivity.findViewById(R.id.btnSelectFinish).performClick();
        // Creating goes through the server, so the activity's finishing is polled.
        assertTrue(Screens.waitFor(() -> mActivity.isFinishing()));
        assertEquals("创建成功", ShadowToast.getTextOfLatestToast());
        Store.Team team = TeamActivityTest.team(mServer, "北京飞虎");
        assertEquals("北京市", team.address);
        assertEquals("工人体育场", team.hostField);
        assertEquals(text(R.id.tvCreateTimeContent), team.constructedDate);
        assertFalse(team.icon.isEmpty() || team.hostColor.isEmpty() || team.visitorColor.isEmpty());
        // The creator becomes the first member, with role value 3.
        assertEquals(mServer.store().userByPhone("13900000001").uid, team.members.get(0).uid);
        assertEquals(3, team.members.get(0).role);

        // The same name again is refused.
        mActivity = Robolectric.buildActivity(TeamCreateActivity.class).setup().get();
        mActivity.findViewById(R.id.rlTeamIcon).performClick();
        // The pick result is delivered against an ACTION_PICK image intent, reusing the picture
        // written above.
        shadowOf(mActivity).receiveResult(new Intent(Intent.ACTION_PICK).setType("image/*"), Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(picked)));
        // The crop request that follows is answered at once with an empty result.
        shadowOf(mActivity).receiveResult(shadowOf(mActivity).getNextStartedActivityForResult().intent,
                Activity.RESULT_OK, new Intent());
        answer(R.id.rlTeamName, new Intent().putExtra("result", "北京飞虎"));
        answer(R.id.rlAddress, new Intent().putExtra("city", "北京市").putExtra("address", "工人体育场"));
        mActivity.findViewById(R.id.rlCreateTime).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(Screens.waitFor(() -> !text(R.id.tvCreateTimeContent).isEmpty()));
        pickColor(R.id.rlHostCloth, 1);
        pickColor(R.id.rlVisitCloth, 0);
        mActivity.findViewById(R.id.btnSelectFinish).performClick();
        // The server refuses a second team with the same name, and the form stays open.
        assertTrue(Screens.waitFor(() -> "球队已存在".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(mActivity.isFinishing());
    }

    @Test
    public void theLeaderEditsTheTeamFromItsPage() throws Exception {
        Store.Team team = TeamActivityTest.team(mServer, "北京猎豹");
        Screens.logIn("13900000002", "123456");
        TeamActivity page = TeamActivityTest.open(team);
        // The button reads as an edit button only once the page knows the user leads this team.
        assertTrue(Screens.waitFor(() -> "编辑".contentEquals(((TextView) page.findViewById(R.id.btnSelectFinish)).getText())));
        page.findViewById(R.id.btnSelectFinish).performClick();
        // Edit is started for result; building the form from that same intent opens it in edit
        // mode, filled with the team's data.
        Intent edit = shadowOf(page).getNextStartedActivityForResult().intent;
        mActivity = Robolectric.buildActivity(TeamCreateActivity.class, edit).setup().get();
        assertEquals("编辑球队", text(R.id.tvTitle));
        assertTrue(Screens.waitFor(() -> "北京猎豹".equals(text(R.id.tvTeamNameContent))));
        assertEquals("周末踢球的朋友们。", text(R.id.tvIntroductionContent));

        answer(R.id.rlTeamName, new Intent().putExtra("result", "北京猎豹队"));
        answer(R.id.rlIntroduction, new Intent().putExtra("introduction", "每周六下午踢球。"));
        mActivity.findViewById(R.id.rlCreateTime).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The seeded creation date is replaced by the picker's date.
        assertTrue(Screens.waitFor(() -> !"2015-04-01".equals(text(R.id.tvCreateTimeContent))));
        mActivity.findViewById(R.id.btnSelectFinish).performClick();
        assertTrue(Screens.waitFor(() -> mActivity.isFinishing()));
        assertEquals("更新成功", ShadowToast.getTextOfLatestToast());
        // The form reports RESULT_OK back to the page that started it.
        assertEquals(Activity.RESULT_OK, shadowOf(mActivity).getResultCode());
        assertEquals("北京猎豹队", team.name);
        assertEquals("每周六下午踢球。", team.summary);
        assertEquals(text(R.id.tvCreateTimeContent), team.constructedDate);
        // Fields that were not edited keep their stored values, such as the home ground.
        assertEquals("朝阳体育中心", team.hostField);
    }
}
