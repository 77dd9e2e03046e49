/*
 * Checks the finance screens of one seeded team against bills written straight into the stub's
 * store. open reaches the screen the way the app does, through the team page's header row; child,
 * returnResult and clickRow let a test walk into a form, fill it and hand its result back as the
 * system would. The bill list is checked through text dumps, and forms through their validation
 * toasts and the Finance records the stub saves. The store and the team are fields set in setUp,
 * so addBill, bill and the screens all work on the same team.
 */
package com.solletra.imatch.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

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
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Team finances: the bill list with the totals and my fees, an expense, an income with fees per
 * player, and one bill's detail.
 */
@RunWith(RobolectricTestRunner.class)
public class TeamFinancialActivityTest {

    private BackendServer mServer;
    /**
     * The stub's live store; bills added here are what the screens load.
     */
    private Store mStore;
    /**
     * The team every test reads and writes bills for, found by name in setUp; it stays null if no
     * team has that name.
     */
    private Store.Team mTeam;

    @Before
    public void setUp() {
        mServer = BackendServer.start();
        mStore = mServer.store();
        for (Store.Team t : mStore.teams.values()) {
            if (t.name.equals("北京猎豹")) mTeam = t;
        }
    }

    @After
    public void tearDown() {
        mServer.stop();
    }

    /** Logs in and opens the finances from the team page's finance entry. */
    private TeamFinancialActivity open(String phone) throws Exception {
        Screens.logIn(phone, "123456");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TeamActivity.class).putExtra("teamId", mTeam.id);
        final TeamActivity team = Robolectric.buildActivity(TeamActivity.class, intent).setup().get();
        final RecyclerView page = (RecyclerView) team.findViewById(R.id.team_match_list);
        // Waits for the header row, which shows the team name, before clicking into it.
        assertTrue(Screens.waitFor(() -> Screens.dump(page).contains("北京猎豹")));
        // The finance entry is a button on the list's first row, the header.
        clickRow(page, 0, R.id.team_money);
        Intent next = shadowOf(team).getNextStartedActivity();
        return Robolectric.buildActivity(TeamFinancialActivity.class, next).setup().get();
    }

    /**
     * Checks both the class and the request code, so a test fails when the parent opens the wrong
     * screen or uses another code, then builds the child from the same intent.
     */
    private static <T extends Activity> T child(Activity parent, Class<T> type, int requestCode) {
        ShadowActivity.IntentForResult next = shadowOf(parent).getNextStartedActivityForResult();
        assertEquals(type.getName(), next.intent.getComponent().getClassName());
        assertEquals(requestCode, next.requestCode);
        return Robolectric.buildActivity(type, next.intent).setup().get();
    }

    /** Hands the child's result back to the parent, as the system does when the child finishes. */
    private static void returnResult(Activity parent, Activity child) {
        // The child must have finished, otherwise its result code and intent are not final.
        assertTrue(child.isFinishing());
        // A fresh intent naming the child's class is enough to match the pending request for it.
        Intent started = new Intent(parent, child.getClass());
        shadowOf(parent).receiveResult(started, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Today's date through the form's date picker. */
    private static void pickToday(Activity a) {
        a.findViewById(R.id.date_layout).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper lets the form update its date field before the test continues.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String today() {
        // Same yyyy-MM-dd form the bills are stored with, so it can be compared with a bill's
        // date.
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    private static void clickRow(RecyclerView list, int position, int id) {
        // A RecyclerView has no size until it is measured and laid out; a 1000 by 4000 layout
        // binds enough rows for findViewHolderForAdapterPosition to find the holder, which is null
        // for a row that was not laid out.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 4000);
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(id).performClick();
    }

    /**
     * Returns the first bill whose info matches, or null.
     */
    private Store.Finance bill(String info) {
        for (Store.Finance f : mStore.finances.values()) {
            if (f.info.equals(info)) return f;
        }
        return null;
    }

    /**
     * Ids are "f" plus the store's size plus one, so the third bill becomes "f3". Each payer's fee
     * is money divided by the payer count in integer division: 200 over two payers gives 100 each,
     * 101 over two would give 50 each. With no payers no fee is made, and the loop never divides.
     */
    private Store.Finance addBill(int type, String category, String info, int money, String... payers) {
        Store.Finance f = new Store.Finance();
        f.id = "f" + (mStore.finances.size() + 1);
        f.teamId = mTeam.id;
        f.type = type;
        f.category = category;
        f.info = info;
        f.date = today();
        f.money = money;
        for (String phone : payers) {
            Store.Fee fee = new Store.Fee();
            fee.playerId = mStore.userByPhone(phone).uid;
            fee.playerName = mStore.userByPhone(phone).nickName;
            fee.money = money / payers.length;
            f.fees.add(fee);
        }
        mStore.finances.put(f.id, f);
        return f;
    }

    @Test
    public void aPlayerSeesTheBillsTheBalanceAndWhatHePaid() throws Exception {
        // Type 0 appears as income and type 1 as expense, shown with plus and minus signs below.
        addBill(0, "队费", "三月队费", 200, "13900000002", "13900000004");
        addBill(1, "订场", "租场地", 150);
        // Eleven bills make two pages; the totals still show.
        for (int i = 0; i < 9; i++) {
            addBill(1, "其他", "空账单" + i, 0);
        }
        final TeamFinancialActivity activity = open("13900000004");
        // The bill list and the player's own fees come in separate replies, so both are awaited.
        assertTrue(Screens.waitFor(() -> Screens.dump(activity.getWindow().getDecorView()).contains("租场地")
                && Screens.dump(activity.getWindow().getDecorView()).contains("team_my_coast")));
        String screen = Screens.dump(activity.getWindow().getDecorView());
        // The balance is 200 in minus 150 out, giving 50; the empty bills add nothing.
        assertTrue(screen, screen.contains("team_money: 50.0"));
        assertTrue(screen.contains("team_money_in: 200.0"));
        assertTrue(screen.contains("team_money_out: 150.0"));
        assertTrue(screen.contains("money_num: +200"));
        assertTrue(screen.contains("money_num: -150"));
        // The logged-in player paid half of the 200 fee bill, 100.
        assertTrue(screen.contains("team_my_coast: 100"));
        // A plain player gets no controls to add bills.
        assertEquals(View.GONE, activity.findViewById(R.id.operate_layout).getVisibility());

        // Once the team is disbanded, both replies fail and the screen says so.
        mTeam.disbanded = true;
        // Building the screen again from the same intent repeats its requests, now for a disbanded
        // team.
        Robolectric.buildActivity(TeamFinancialActivity.class, activity.getIntent()).setup();
        assertTrue(Screens.waitForRequests());
        assertEquals("请求服务器失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theLeaderRecordsAnExpenseAndTheListReloads() throws Exception {
        TeamFinancialActivity activity = open("13900000002");
        activity.findViewById(R.id.add_team_out).performClick();
        // The expense form is started for result with request code 57.
        AddTeamCoastActivity form = child(activity, AddTeamCoastActivity.class, 57);
        type(form, R.id.name, "新队服");
        form.findViewById(R.id.btnSelectFinish).performClick();
        // A name alone is not enough; the date is checked before the other fields.
        assertEquals("请输入时间", ShadowToast.getTextOfLatestToast());
        pickToday(form);
        form.findViewById(R.id.type_layout).performClick();
        PopupWindow types = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView list = (ListView) types.getContentView().findViewById(R.id.team_list);
        // Row 1 of the category popup gives the category asserted below.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        type(form, R.id.team_fee, "320");
        form.findViewById(R.id.btnSelectFinish).performClick();
        // Submitting goes through the server, so finishing is polled.
        assertTrue(Screens.waitFor(form::isFinishing));
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        Store.Finance f = bill("新队服");
        assertEquals("队服", f.category);
        assertEquals(320, f.money);
        assertEquals(today(), f.date);

        // Handing the result back makes the list reload, and the new expense shows with a minus
        // sign.
        returnResult(activity, form);
        assertTrue(Screens.waitFor(() -> Screens.dump(activity.getWindow().getDecorView()).contains("-320")));
    }

    @Test
    public void theLeaderCollectsFeesFromPlayersAndAnOtherPayer() throws Exception {
        TeamFinancialActivity activity = open("13900000002");
        activity.findViewById(R.id.add_team_in).performClick();
        // The income form is started with the same request code 57.
        final AddTeamIncomeActivity form = child(activity, AddTeamIncomeActivity.class, 57);
        type(form, R.id.name, "四月队费");
        pickToday(form);
        type(form, R.id.team_fee, "50");
        form.findViewById(R.id.btnSelectFinish).performClick();
        // Name, date and fee are set, but no payer has been added yet.
        assertEquals("请添加球员", ShadowToast.getTextOfLatestToast());
        RecyclerView rows = (RecyclerView) form.findViewById(R.id.recyclerView);

        // Row 0 of the form's list opens the roster picker with request code 55.
        clickRow(rows, 0, R.id.add_player);
        final PlayersSelectActivity select = child(form, PlayersSelectActivity.class, 55);
        final RecyclerView roster = (RecyclerView) select.findViewById(R.id.recyclerView);
        // The team's roster has two players.
        assertTrue(Screens.waitFor(() -> roster.getAdapter().getItemCount() == 2));
        clickRow(roster, 0, R.id.content);
        clickRow(roster, 1, R.id.content);
        select.findViewById(R.id.btnSelectFinish).performClick();
        returnResult(form, select);

        // With two players picked, they fill rows 1 and 2, and row 3 opens the form for another
        // payer with request code 56.
        clickRow(rows, 3, R.id.add_player);
        AddOtherPlayerActivity other = child(form, AddOtherPlayerActivity.class, 56);
        type(other, R.id.name, "老王");
        // An amount beyond int range is not taken, here nor below.
        type(other, R.id.money, "3000000000");
        other.findViewById(R.id.btnSelectFinish).performClick();
        assertEquals("请输入金额", ShadowToast.getTextOfLatestToast());
        type(other, R.id.money, "30");
        other.findViewById(R.id.btnSelectFinish).performClick();
        returnResult(form, other);
        // The total is 50 per roster player plus the other payer's own amount: 50 + 50 + 30 = 130.
        assertEquals("总金额：130", ((TextView) form.findViewById(R.id.total_money)).getText().toString());
        type(form, R.id.team_fee, "60");
        // Changing the fee to 60 gives 60 + 60 + 30 = 150.
        assertEquals("总金额：150", ((TextView) form.findViewById(R.id.total_money)).getText().toString());
        type(form, R.id.team_fee, "3000000000");
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 4000);
        ((EditText) rows.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.edit_money)).setText("3000000000");
        // Out-of-range amounts in the fee field and in a player's row leave the total at the last
        // valid 150.
        assertEquals("总金额：150", ((TextView) form.findViewById(R.id.total_money)).getText().toString());

        form.findViewById(R.id.btnSelectFinish).performClick();
        assertTrue(Screens.waitFor(form::isFinishing));
        Store.Finance f = bill("四月队费");
        assertEquals("队费", f.category);
        assertEquals(150, f.money);
        // Two roster payers in their picked order, then the other payer with the amount typed for
        // him.
        assertEquals(3, f.fees.size());
        assertEquals("张猎豹", f.fees.get(0).playerName);
        assertEquals(mStore.userByPhone("13900000004").uid, f.fees.get(1).playerId);
        assertEquals("老王", f.fees.get(2).playerName);
        assertEquals(30, f.fees.get(2).money);
    }

    @Test
    public void aFeeBillOpensItsDetailWithWhoPaidWhat() throws Exception {
        addBill(1, "聚餐", "赛后聚餐", 300);
        addBill(0, "队费", "五月队费", 160, "13900000002", "13900000004");
        final TeamFinancialActivity activity = open("13900000002");
        final RecyclerView list = (RecyclerView) activity.findViewById(R.id.recyclerView);
        assertTrue(Screens.waitFor(() -> list.getAdapter().getItemCount() == 3));
        // Two rows are clicked but only one starts an activity, the bill detail; the second poll
        // returning null shows no other screen was opened.
        clickRow(list, 0, R.id.content);
        clickRow(list, 1, R.id.content);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(BillDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(null, shadowOf(activity).getNextStartedActivity());

        final BillDetailActivity detail = Robolectric.buildActivity(BillDetailActivity.class, next).setup().get();
        assertTrue(Screens.waitFor(() -> Screens.dump(detail.getWindow().getDecorView()).contains("王前锋")));
        String screen = Screens.dump(detail.getWindow().getDecorView());
        assertTrue(screen, screen.contains("五月队费"));
        assertTrue(screen.contains("张猎豹"));
        // The 160 fee bill split over its two payers gives 80 each, as addBill divides it.
        assertTrue(screen.contains("money: ¥ 80"));
        assertTrue(screen.contains("total_money: ¥160"));
    }
}
