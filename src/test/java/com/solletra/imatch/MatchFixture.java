package com.solletra.imatch;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.DatePicker;
import android.widget.TimePicker;

import com.solletra.backendstub.BackendServer;
import com.solletra.backendstub.Store;
import com.solletra.imatch.constant.Constants;
import com.solletra.imatch.util.Tools;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/** Shared by the tests of matches and invitation games: the data file's accounts, dates, the time picker. */
public final class MatchFixture {

    public static final String LEOPARD_LEADER = "13900000002";
    public static final String LEOPARD_PLAYER = "13900000004";
    public static final String EAGLE_LEADER = "13900000003";

    private MatchFixture() {
    }

    /** Logs in (password 123456) and waits for this account, as a second login in a test finds the first one's. */
    public static void logIn(BackendServer server, String phone) throws Exception {
        Screens.logIn(phone, "123456");
        final String uid = uid(server, phone);
        if (!Screens.waitFor(() -> uid.equals(Tools.getPlayerId(RuntimeEnvironment.getApplication())))) {
            throw new AssertionError("login of " + phone + " failed");
        }
    }

    public static String uid(BackendServer server, String phone) {
        return server.store().userByPhone(phone).uid;
    }

    public static String teamId(BackendServer server, String name) {
        for (Store.Team t : server.store().teams.values()) {
            if (t.name.equals(name)) {
                return t.id;
            }
        }
        throw new AssertionError("no team " + name);
    }

    /** "yyyy-MM-dd HH:mm", the given number of days from now. */
    public static String inDays(int days) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(System.currentTimeMillis() + days * 86400000L));
    }

    /** Creates a match as another device would; returns its id. */
    public static String createMatch(BackendServer server, String leaderPhone, String homeTeam, String... more)
            throws Exception {
        String[] kv = new String[6 + more.length];
        kv[0] = "uid";
        kv[1] = uid(server, leaderPhone);
        kv[2] = "homeTeam";
        kv[3] = teamId(server, homeTeam);
        kv[4] = "matchDate";
        kv[5] = inDays(3);
        System.arraycopy(more, 0, kv, 6, more.length);
        String answer = Screens.post(Constants.Urls.createMatch, kv);
        return answer.replaceAll(".*\"matchId\":\"([^\"]+)\".*", "$1");
    }

    /** Creates an invitation game as another device would; returns its id. */
    public static String createGame(BackendServer server, String phone, String city, String address) throws Exception {
        String answer = Screens.post(Constants.Urls.CreateInvitationGame, "uid", uid(server, phone),
                "date", inDays(2), "city", city, "address", address, "fee", "30", "contact", phone);
        return answer.replaceAll(".*\"dateMatchId\":\"([^\"]+)\".*", "$1");
    }

    /** Picks that day at 19:30 in the shown time picker; returns it. */
    public static String pickTime(int days) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, days);
        ((DatePicker) dialog.findViewById(R.id.dpTimePickerDate))
                .updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        TimePicker time = (TimePicker) dialog.findViewById(R.id.tpTimePickerTime);
        time.setCurrentHour(19);
        time.setCurrentMinute(30);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime()) + " 19:30";
    }
}
