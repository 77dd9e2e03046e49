/*
 * Drives the league creation form from start to finish, beginning with an empty submit that must
 * be refused. Each row is then filled by running its real editor activity, choosing from a list
 * dialog, using the date picker dialog or picking a province and city. Editor screens are built
 * from the intent the form started, and their results are passed back by hand. For this reason
 * openEditor stores that intent in mStarted for returnResult to use. After the confirm dialog, the
 * form must finish, the user must count as a host, and the stored league must hold each chosen
 * value.
 */
package com.solletra.imatch.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;

import com.solletra.backendstub.BackendServer;
import com.solletra.backendstub.Store;
import com.solletra.imatch.R;
import com.solletra.imatch.Screens;
import com.solletra.imatch.util.Tools;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

/**
 * Creating a league: each row filled through its editor screen, dialog or the province/city
 * picker, then sent to the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class NewLeagueActivityTest {

    private BackendServer mServer;
    /**
     * The form under test, shared by the helpers below.
     */
    private NewLeagueActivity mActivity;
    /**
     * The intent of the last editor the form started, which returnResult needs to route its result
     * back.
     */
    private Intent mStarted;

    @Before
    public void setUp() {
        mServer = BackendServer.start();
    }

    @After
    public void tearDown() {
        mServer.stop();
    }

    /** Clicks a row, runs the screen it starts and hands its result back. */
    private <T extends Activity> T openEditor(int row, Class<T> type) {
        mActivity.findViewById(row).performClick();
        // Robolectric records the started intent instead of launching it, so the test builds that
        // screen itself.
        mStarted = shadowOf(mActivity).getNextStartedActivityForResult().intent;
        // Guards that the row opened the expected editor before the test drives it.
        assertEquals(type.getName(), mStarted.getComponent().getClassName());
        // Building from the started intent gives the editor the same extras the form sent.
        return Robolectric.buildActivity(type, mStarted).setup().get();
    }

    private void write(int row, Class<? extends Activity> type, int field, String value) {
        // Runs the editor screen itself rather than faking its result, so the editor's own
        // handling of the text is covered.
        Activity editor = openEditor(row, type);
        ((EditText) editor.findViewById(field)).setText(value);
        // The editor's finish button sets its result and finishes.
        editor.findViewById(R.id.btnSelectFinish).performClick();
        returnResult(editor);
    }

    private void returnResult(Activity editor) {
        // The result is read only after the editor has finished.
        assertTrue(editor.isFinishing());
        // The editor's own result code and intent are delivered to the form under the intent it
        // started.
        shadowOf(mActivity).receiveResult(mStarted, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
    }

    private void pick(int row, int position) {
        // Opens the row's choice dialog and clicks the list item at the position.
        mActivity.findViewById(row).performClick();
        ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listView)).performItemClick(null, position, position);
    }

    private String text(int id) {
        // Reads a row's shown value from the form.
        return ((android.widget.TextView) mActivity.findViewById(id)).getText().toString();
    }

    @Test
    public void aUserFillsEveryRowAndCreatesTheLeague() throws Exception {
        // Logs in as a user who is not yet a host, which the final check relies on.
        Screens.logIn("13900000005", "123456");
        mActivity = Robolectric.buildActivity(NewLeagueActivity.class).setup().get();
        // An empty form is refused, with the name as the first field checked.
        mActivity.findViewById(R.id.btnSelectFinish).performClick();
        assertEquals("请填写赛事名称", ShadowToast.getTextOfLatestToast());

        // The name has spaces around it, but the shown and stored name has none, so the input ends
        // up trimmed.
        write(R.id.rlLeagueName, WriteLeagueNameActivity.class, R.id.etLeagueName, " 苏州周末杯 ");
        // List positions are stored as the values checked at the end: type position 1 becomes "1",
        // rule position 2 becomes form 5, and real-name position 0 becomes certification true.
        pick(R.id.rlLeagueType, 1);
        pick(R.id.rlLeagueRule, 2);
        pick(R.id.rlNeedRealName, 0);
        write(R.id.rlContact, WriteContactActivity.class, R.id.etContact, "0512-6666");
        write(R.id.rlIntroduction, WriteIntroductionActivity.class, R.id.etIntroduction, "周末的杯赛");

        // A day before today is refused, a later one taken.
        Calendar day = Calendar.getInstance();
        // Picks yesterday first, which must be refused, then a week ahead; day keeps the last pick
        // for the expected text.
        for (int offset : new int[] {-1, 7}) {
            mActivity.findViewById(R.id.rlStartTime).performClick();
            AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
            // Recomputed from now on each pass, so the offsets never add up.
            day = Calendar.getInstance();
            day.add(Calendar.DAY_OF_MONTH, offset);
            ((DatePicker) picker.findViewById(R.id.dpTimePickerDate)).updateDate(day.get(Calendar.YEAR),
                    day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
            // The positive button submits the date the picker now shows.
            picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            // Idling the main looper runs posted work, so the toast and row text are set before
            // they are read.
            shadowOf(Looper.getMainLooper()).idle();
            if (offset < 0) {
                assertEquals("请选择今天以后的日期", ShadowToast.getTextOfLatestToast());
            }
        }
        // The accepted day formatted the way the row shows it.
        String date = new java.text.SimpleDateFormat("yyyy-MM-dd").format(day.getTime());
        assertEquals(date, text(R.id.tvStartTimeContent));

        // The area screen is driven for real: its province and city lists fill after loading.
        final ProvinceActivity areas = openEditor(R.id.rlAddress, ProvinceActivity.class);
        final ListView provinces = (ListView) areas.findViewById(R.id.lvProvince);
        final ListView cities = (ListView) areas.findViewById(R.id.lvCity);
        // Waits for the six provinces to load before clicking index 4.
        assertTrue(Screens.waitFor(() -> provinces.getAdapter().getCount() == 6));
        provinces.performItemClick(null, 4, 4);
        // Province 4 has two cities, and index 1 is the one expected as 苏州市.
        assertTrue(Screens.waitFor(() -> cities.getAdapter().getCount() == 2));
        cities.performItemClick(null, 1, 1);
        // The area screen has finished with its city, and that result is returned to the form.
        returnResult(areas);

        // The shown name is already trimmed, and the address shows the city only.
        assertEquals("苏州周末杯", text(R.id.tvLeagueTitleContent));
        assertEquals("苏州市", text(R.id.tvAddressContent));
        mActivity.findViewById(R.id.btnSelectFinish).performClick();
        // Waits until the form has finished or a dialog with an OK button is showing; the next
        // line confirms that dialog.
        assertTrue(Screens.waitFor(() -> mActivity.isFinishing() || ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.btnOk) != null));
        ShadowDialog.getLatestDialog().findViewById(R.id.btnOk).performClick();
        // The form finishing after the confirm marks the league as created.
        assertTrue(Screens.waitFor(() -> mActivity.isFinishing()));
        // The user info was refreshed: he now hosts a league.
        assertTrue(Tools.userIsHost(mActivity));

        // The league is found by its name, because its id is assigned by the backend.
        Store.League league = null;
        for (Store.League l : mServer.store().leagues.values()) {
            if (l.name.equals("苏州周末杯")) league = l;
        }
        // Each stored value is checked against the row it came from.
        assertEquals("1", league.type);
        assertEquals(5, league.form);
        assertEquals(date, league.date);
        assertEquals("苏州市", league.city);
        assertEquals("0512-6666", league.contact);
        assertEquals("周末的杯赛", league.intro);
        // Real-name position 0 is stored as true.
        assertTrue(league.certification);
    }
}
