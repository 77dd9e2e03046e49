/*
 * Logs in, opens the profile editor and changes each field the way the screen offers it. The
 * nickname goes through WriteLeagueNameActivity, whose result is handed back; sex and height come
 * from list popups; the birthday from the date dialog; the city from a delivered result; and the
 * head from a gallery result followed by ClipActivity's result. The user is then removed from the
 * stub store, so that a save fails and the form stays open. After the user is restored, a second
 * save must finish the screen with RESULT_OK, and every stored field is checked. The check
 * includes that the head value is a key of the store's media map.
 */
package com.solletra.imatch.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.solletra.backendstub.BackendServer;
import com.solletra.backendstub.Store;
import com.solletra.imatch.R;
import com.solletra.imatch.Screens;
import com.solletra.imatch.widget.headercirclecrop.ClipActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

/**
 * Editing my profile: nickname, sex, height, birthday, city and a new head, sent with the head file.
 */
@RunWith(RobolectricTestRunner.class)
public class UserInfoActivityTest {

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
     * Clicks a profile row, then clicks the given position in the list inside the newest popup
     * window, found by the id team_list. With a null view, performItemClick passes the position as
     * the id as well.
     */
    private static void pickInPopup(UserInfoActivity activity, int row, int position) {
        activity.findViewById(row).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView list = (ListView) popup.getContentView().findViewById(R.id.team_list);
        list.performItemClick(null, position, position);
    }

    @Test
    public void theEditedProfileAndHeadReachTheServer() throws Exception {
        Screens.logIn("13900000004", "123456");
        final UserInfoActivity info = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        final TextView nick = (TextView) info.findViewById(R.id.user_nick_name);
        assertTrue(Screens.waitFor(() -> "王前锋".equals(nick.getText().toString())));
        assertEquals("男", ((TextView) info.findViewById(R.id.user_sex)).getText().toString());

        info.findViewById(R.id.nickname_layout).performClick();
        ShadowActivity.IntentForResult toName = shadowOf(info).getNextStartedActivityForResult();
        WriteLeagueNameActivity name = Robolectric.buildActivity(WriteLeagueNameActivity.class, toName.intent).setup().get();
        ((EditText) name.findViewById(R.id.etLeagueName)).setText("王大锋");
        name.findViewById(R.id.btnSelectFinish).performClick();
        // Hands the name screen's result code and data back to the editor as if that screen had
        // returned.
        shadowOf(info).receiveResult(toName.intent, shadowOf(name).getResultCode(), shadowOf(name).getResultIntent());
        assertEquals("王大锋", nick.getText().toString());

        // The chosen positions are not the stored values: sex position 1 must end up stored as
        // "2", and height position 30 as "180".
        pickInPopup(info, R.id.sex_layout, 1);
        pickInPopup(info, R.id.height_layout, 30);
        // The birthday, thirty years back.
        int year = Calendar.getInstance().get(Calendar.YEAR) - 30;
        info.findViewById(R.id.age_layout).performClick();
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        ((DatePicker) picker.findViewById(R.id.dpTimePickerDate)).updateDate(year, 4, 1);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work posted to the main looper after the positive click, so the birthday text
        // is updated before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(year + "-05-01", ((TextView) info.findViewById(R.id.user_age)).getText().toString());
        info.findViewById(R.id.city_layout).performClick();
        // The city screen is never built. A RESULT_OK carrying the "city" extra is delivered
        // straight to the editor.
        shadowOf(info).receiveResult(shadowOf(info).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra("city", "上海市"));

        // A gallery photo goes to ClipActivity, whose result is the cropped file.
        info.findViewById(R.id.head_layout).performClick();
        // The gallery button starts a picker for result. Its answer carries the photo URI from
        // RegisterActivityTest, after which the editor starts ClipActivity for result.
        ShadowDialog.getLatestDialog().findViewById(R.id.gallery_btn).performClick();
        shadowOf(info).receiveResult(shadowOf(info).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(RegisterActivityTest.photo()));
        Intent toClip = shadowOf(info).getNextStartedActivityForResult().intent;
        assertEquals(ClipActivity.class.getName(), toClip.getComponent().getClassName());
        shadowOf(info).receiveResult(toClip, Activity.RESULT_OK,
                new Intent().putExtra("path", RegisterActivityTest.photo().getPath()));

        // An account that the server no longer has is refused, and the form stays open.
        Store.User me = mServer.store().users.remove(mServer.store().userByPhone("13900000004").uid);
        info.findViewById(R.id.btnSelectFinish).performClick();
        assertTrue(Screens.waitFor(() -> "上传失败".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(info.isFinishing());
        mServer.store().users.put(me.uid, me);

        // The same form is saved again, now with the user restored.
        info.findViewById(R.id.btnSelectFinish).performClick();
        assertTrue(Screens.waitFor(info::isFinishing));
        assertEquals("上传成功", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(info).getResultCode());
        Store.User user = mServer.store().userByPhone("13900000004");
        assertEquals("王大锋", user.nickName);
        assertEquals("2", user.sex);
        assertEquals("180", user.height);
        assertEquals("上海市", user.city);
        assertEquals(year + "-05-01", user.birthday);
        // The head must name an entry in the store's media map, which shows that the head file
        // itself was uploaded, not only the text fields.
        assertTrue(mServer.store().media.containsKey(user.head));
    }
}
