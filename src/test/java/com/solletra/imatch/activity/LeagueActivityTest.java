/*
 * Tests LeagueActivity and the screens it opens, against a fresh BackendServer for each test. open
 * waits until a seeded team appears in the league's list, button reaches the button row at adapter
 * position 1, and follow builds whichever activity was started last, so the screens are chained
 * one click at a time. The tests cover the intro, rules, schedule (stepped back to the month of
 * the played match), data web page, circle and teams list; a leader signing a team up twice for a
 * league that is open to sign-ups; and the share pop-up.
 */
package com.solletra.imatch.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.PopupWindow;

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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

/**
 * A league's page with its intro, rules, schedule, data, circle and teams; signing a team up; sharing it.
 */
@RunWith(RobolectricTestRunner.class)
public class LeagueActivityTest {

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
     * Looks a seeded league up by name and fails with the name if it is absent.
     */
    private String leagueId(String name) {
        for (Store.League l : mServer.store().leagues.values()) {
            if (l.name.equals(name)) return l.id;
        }
        throw new AssertionError(name);
    }

    private LeagueActivity open(String leagueId) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LeagueActivity.class);
        intent.putExtra("league_id", leagueId);
        final LeagueActivity activity = Robolectric.buildActivity(LeagueActivity.class, intent).setup().get();
        // The wait ends once the team list has loaded, which is the last part of the page to fill.
        assertTrue(Screens.waitFor(() -> text(activity).contains("team_list_item_name: 北京猎豹")));
        return activity;
    }

    private static String text(Activity activity) {
        return Screens.dump(activity.getWindow().getDecorView());
    }

    /**
     * Uses getNextStartedActivity, so each call takes the oldest intent that has not yet been
     * read.
     */
    private static <T extends Activity> T follow(Activity from, Class<T> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }

    private static View button(LeagueActivity activity, int id) {
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.recyclerView);
        // The buttons sit in the second item after the poster; findViewHolderForAdapterPosition
        // returns null if that item is not laid out.
        return list.findViewHolderForAdapterPosition(1).itemView.findViewById(id);
    }

    @Test
    public void theLeaguePageShowsItsTeamsAndOpensIntroRulesScheduleDataAndCircle() throws Exception {
        String id = leagueId("京城业余联赛");
        LeagueActivity league = open(id);
        String page = text(league);
        assertTrue(page.contains("tvTitle: 京城业余联赛"));
        assertTrue(page.contains("team_group: A组"));
        // The poster, the buttons and the two teams; the second lies below the screen.
        assertEquals(4, ((RecyclerView) league.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
        assertEquals(View.GONE, league.findViewById(R.id.btnSignUp).getVisibility());

        button(league, R.id.tvBriefIntroduction).performClick();
        final BriefIntroductionActivity brief = follow(league, BriefIntroductionActivity.class);
        page = text(brief);
        assertTrue(page.contains("tvLeagueTypeContent: 联赛"));
        assertTrue(page.contains("tvFormatContent: 7人制"));
        assertTrue(page.contains("tvCityContent: 北京市"));
        brief.findViewById(R.id.btnLeagueRule).performClick();
        final LeagueRuleActivity rule = follow(brief, LeagueRuleActivity.class);
        assertTrue(Screens.waitFor(() -> text(rule).contains("tvLeagueRule: 每场两个半场，每半场三十分钟。")));

        // The schedule opens on this month; the data file's played match is in March.
        button(league, R.id.tvSchedule).performClick();
        final LeagueScheduleActivity schedule = follow(league, LeagueScheduleActivity.class);
        // Counts the back clicks from this month to March, wrapping past January: in July, MONTH
        // is 6, and 6+1-3+12 = 16, 16 % 12 = 4 clicks; in March it gives 0.
        int back = (Calendar.getInstance().get(Calendar.MONTH) + 1 - 3 + 12) % 12;
        for (int i = 0; i < back; i++) {
            schedule.findViewById(R.id.ivMinusMonth).performClick();
            // Each month change sends a request, and it must finish before the next click.
            assertTrue(Screens.waitForRequests());
        }
        assertTrue(Screens.waitFor(() -> text(schedule).contains("tvInfo: 2 - 1")));
        page = text(schedule);
        assertTrue(page.contains("tvMonthNumber: 3"));
        assertTrue(page.contains("tvRound: 第1轮"));
        // Compares characters 5 and 6 of each stored match date, the month in a date that begins
        // "yyyy-MM", and counts every match in the store from that month.
        long inMarch = mServer.store().matches.values().stream().filter(m -> m.date.startsWith("03", 5)).count();
        assertEquals(inMarch, ((RecyclerView) schedule.findViewById(R.id.lvSchedule)).getAdapter().getItemCount());

        button(league, R.id.tvDatas).performClick();
        LeagueDatasActivity datas = follow(league, LeagueDatasActivity.class);
        WebView web = (WebView) datas.findViewById(R.id.wvLeagueData);
        // The data screen only loads the rank page with the league id as a query parameter.
        assertEquals(Constants.RankWebURL + "?id=" + id, shadowOf(web).getLastLoadedUrl());

        button(league, R.id.tvFriendCircle).performClick();
        Intent circle = shadowOf(league).getNextStartedActivity();
        assertEquals(CircleActivity.class.getName(), circle.getComponent().getClassName());
        assertEquals(id, circle.getStringExtra("leagueId"));

        // The league's teams on their own screen, as the league circle's teams button opens it.
        Intent teams = new Intent(RuntimeEnvironment.getApplication(), LeagueTeamsActivity.class).putExtra("leagueId", id);
        final LeagueTeamsActivity list = Robolectric.buildActivity(LeagueTeamsActivity.class, teams).setup().get();
        assertTrue(Screens.waitFor(() -> text(list).contains("team_list_item_name: 北京猎豹")));
    }

    @Test
    public void aLeaderSignsHisTeamUpOnceWhileTheLeagueTakesSignUps() throws Exception {
        // A new league with schedule "0", which the page treats as open to sign-ups, as the
        // visible button shows; it keeps the seeded league's sponsor.
        Store.League open = new Store.League();
        open.id = "L1";
        open.name = "京城春季杯";
        open.city = "北京市";
        open.schedule = "0";
        open.sponsorUid = mServer.store().leagues.get(leagueId("京城业余联赛")).sponsorUid;
        mServer.store().leagues.put(open.id, open);
        Screens.logIn("13900000002", "123456");

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LeagueActivity.class);
        intent.putExtra("league_id", open.id);
        final LeagueActivity cup = Robolectric.buildActivity(LeagueActivity.class, intent).setup().get();
        assertTrue(Screens.waitFor(() -> cup.findViewById(R.id.btnSignUp).getVisibility() == View.VISIBLE));
        // The same sign-up is done twice: the first is accepted and the second gets the
        // already-submitted answer.
        for (String answer : new String[] {"申请信息已发送，请等待赛事主办方审核", "已经提交过，请等待处理"}) {
            cup.findViewById(R.id.btnSignUp).performClick();
            assertTrue(Screens.waitFor(() -> ShadowDialog.getLatestDialog() != null
                    && ShadowDialog.getLatestDialog().findViewById(R.id.listView) != null));
            final Dialog teams = ShadowDialog.getLatestDialog();
            ListView list = (ListView) teams.findViewById(R.id.listView);
            // The leader's only team is the single choice in the dialog.
            assertEquals(1, list.getAdapter().getCount());
            list.performItemClick(null, 0, 0);
            // Waits for the answer dialog, which replaces the team dialog once the request
            // returns.
            assertTrue(Screens.waitFor(() -> ShadowDialog.getLatestDialog() != teams));
            String tip = Screens.dump(ShadowDialog.getLatestDialog().getWindow().getDecorView());
            assertTrue(tip, tip.contains(answer));
        }

        int pending = 0;
        for (Store.LeagueApply a : mServer.store().leagueApplies.values()) {
            if (a.leagueId.equals(open.id)) {
                assertEquals("北京猎豹", mServer.store().teams.get(a.teamId).name);
                assertEquals(0, a.status);
                pending++;
            }
        }
        // The repeated sign-up created no second application, so exactly one application, still
        // pending with status 0, belongs to the new league.
        assertEquals(1, pending);
    }

    @Test
    public void sharingTheLeagueGoesToWeChatOrQqThroughTheirSdks() throws Exception {
        LeagueActivity league = open(leagueId("京城业余联赛"));
        league.findViewById(R.id.btnShare).performClick();
        PopupWindow share = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(share.isShowing());
        share.getContentView().findViewById(R.id.tvWexinFriend).performClick();
        assertEquals("分享失败，这可能是因为您还没有安装微信", ShadowToast.getTextOfLatestToast());
        // The QQ click is not checked, and cancel has to close the pop-up afterwards.
        share.getContentView().findViewById(R.id.tvQzone).performClick();
        share.getContentView().findViewById(R.id.btnCancel).performClick();
        assertFalse(share.isShowing());
    }
}
