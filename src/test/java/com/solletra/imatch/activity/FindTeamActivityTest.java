/*
 * Drives the team-finding and team-search screens against a BackendServer that each test starts
 * fresh and stops afterwards, reading every screen as text through Screens.dump and polling
 * asynchronous answers with Screens.waitFor. Each test first seeds the server's store directly,
 * then logs in, then builds the activity, so that the first request already sees the data. The
 * first test filters the list by city through a pop-up, checks the share toast and follows the
 * search button into SearchTeamActivity. The second test opens the list with a league id, and that
 * id then travels through a row click into TeamActivity, whose invite button records a league
 * application in the store.
 */
package com.solletra.imatch.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Finding teams by city, searching them and sharing the app; an organiser inviting a team. */
@RunWith(RobolectricTestRunner.class)
public class FindTeamActivityTest {

    private BackendServer mServer;

    @Before
    public void setUp() {
        // Started before every test because the tests change the store, and each test must begin
        // from the seed data again.
        mServer = BackendServer.start();
    }

    @After
    public void tearDown() {
        // Stopping the server after each test keeps one test's server from answering the next
        // test's requests.
        mServer.stop();
    }

    /** A team that another leader made, in the given city. */
    private Store.Team addTeam(String name, String city, String leaderPhone) {
        Store.Team team = new Store.Team();
        team.id = "t-" + name;
        team.name = name;
        team.address = city;
        Store.Member leader = new Store.Member();
        // userByPhone has to find a seeded user here, so the leader's phone must belong to the
        // data file.
        leader.uid = mServer.store().userByPhone(leaderPhone).uid;
        leader.role = 3;
        leader.joinTime = "2025-01-01 10:00:00";
        team.members.add(leader);
        // Putting the team into the store's map by id makes it visible to the next list request;
        // because the id is built from the name, adding the same name twice replaces the earlier
        // team.
        mServer.store().teams.put(team.id, team);
        return team;
    }

    private static String screen(android.app.Activity activity) {
        // Renders the whole window as text lines of the form "id: text", which is what the
        // contains checks below look for.
        return Screens.dump(activity.getWindow().getDecorView());
    }

    /** The row of the named team in a team list. */
    private static View row(RecyclerView list, String name) {
        // Only rows that are currently laid out are searched, so a team scrolled off the screen
        // ends in an AssertionError carrying its name.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = (TextView) list.getChildAt(i).findViewById(R.id.team_list_item_name);
            if (text != null && name.contentEquals(text.getText())) {
                // The click goes to the row's content view, which is the view that opens the team.
                return list.getChildAt(i).findViewById(R.id.content);
            }
        }
        throw new AssertionError(name);
    }

    @Test
    public void findsTeamsByCitySearchesThemAndSharesTheApp() throws Exception {
        addTeam("上海蓝鲨", "上海市", "13900000001");
        Screens.logIn("13900000005", "123456");
        // Following a seeded team gives the search screen an entry in its followed-teams section
        // before anything is typed.
        mServer.store().userByPhone("13900000005").followTeams.add(TeamActivityTest.team(mServer, "北京猎豹").id);
        final FindTeamActivity activity = Robolectric.buildActivity(FindTeamActivity.class).setup().get();
        assertTrue(Screens.waitFor(() -> screen(activity).contains("上海蓝鲨")));
        assertTrue(screen(activity).contains("北京猎豹"));

        activity.findViewById(R.id.all_city).performClick();
        PopupWindow areas = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        final ListView cities = (ListView) areas.getContentView().findViewById(R.id.listViewCity);
        // The city list fills asynchronously, and position 3 is checked to be the expected city
        // before it is clicked, so the click below filters by that city.
        assertTrue(Screens.waitFor(() -> cities.getAdapter().getCount() > 3));
        assertTrue(Screens.dump(cities.getAdapter().getView(3, null, cities)).contains("上海市"));
        cities.performItemClick(null, 3, 3);
        // The wait is for the other city's team to disappear, because the list refreshes only
        // after a new request.
        assertTrue(Screens.waitFor(() -> !screen(activity).contains("北京猎豹")));
        assertTrue(screen(activity).contains("all_city: 上海市"));
        assertTrue(screen(activity).contains("上海蓝鲨"));

        activity.findViewById(R.id.invite_player).performClick();
        PopupWindow share = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Without WeChat installed in the test environment, the share action ends in the failure
        // toast.
        share.getContentView().findViewById(R.id.tvWexinFriend).performClick();
        assertEquals("分享失败，这可能是因为您还没有安装微信", ShadowToast.getTextOfLatestToast());

        activity.findViewById(R.id.ivSearch).performClick();
        // Robolectric only records the intent that the search button started, so the search screen
        // is built from that intent by hand.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        final SearchTeamActivity search = Robolectric.buildActivity(SearchTeamActivity.class, intent).setup().get();
        assertTrue(Screens.waitFor(() -> screen(search).contains("我关注的球队")));
        assertTrue(screen(search).contains("北京猎豹"));
        ((EditText) search.findViewById(R.id.etSearchContent)).setText("雄鹰");
        // Typing alone starts the search; the results header shows that the followed list has been
        // replaced.
        assertTrue(Screens.waitFor(() -> screen(search).contains("搜索结果")));
        assertTrue(Screens.waitFor(() -> screen(search).contains("北京雄鹰")));
        assertFalse(screen(search).contains("北京猎豹"));
        ((EditText) search.findViewById(R.id.etSearchContent)).setText("火箭");
        // A term that matches no team gives a toast instead of a results list.
        assertTrue(Screens.waitFor(() -> "未查找到相关结果".equals(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void theOrganiserInvitesATeamToTheLeague() throws Exception {
        Store.Team team = addTeam("北京飞虎", "北京市", "13900000004");
        // Takes the first league in the store; the seed data must hold at least one league, or
        // next() throws.
        Store.League league = mServer.store().leagues.values().iterator().next();
        Screens.logIn("13900000001", "123456");
        // As the organiser's league screen opens the list.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FindTeamActivity.class)
                .putExtra("leagueId", league.id);
        final FindTeamActivity activity = Robolectric.buildActivity(FindTeamActivity.class, intent).setup().get();
        // When a leagueId extra is present, the screen shows the invite heading instead of the
        // plain list.
        assertTrue(screen(activity).contains("邀请球队"));
        assertTrue(Screens.waitFor(() -> screen(activity).contains("北京飞虎")));
        row((RecyclerView) activity.findViewById(R.id.team_list), "北京飞虎").performClick();
        Intent open = shadowOf(activity).getNextStartedActivity();
        // The row click has to forward the league id, since TeamActivity only offers the invite
        // button with it.
        assertEquals(league.id, open.getStringExtra("leagueId"));
        final TeamActivity page = Robolectric.buildActivity(TeamActivity.class, open).setup().get();
        assertEquals(View.VISIBLE, page.findViewById(R.id.btnSponsorInvite).getVisibility());
        page.findViewById(R.id.btnSponsorInvite).performClick();
        assertTrue(Screens.waitFor(() -> "邀请请求发送成功，请等待对方的处理".equals(ShadowToast.getTextOfLatestToast())));
        boolean invited = false;
        // All applications are scanned, and the |= makes any single invite that matches both this
        // team and this league enough.
        for (Store.LeagueApply apply : mServer.store().leagueApplies.values()) {
            invited |= apply.invite && apply.teamId.equals(team.id) && apply.leagueId.equals(league.id);
        }
        assertTrue(invited);

        // A team already in the league: the stand-in's refusal is shown in a tips dialog.
        row((RecyclerView) activity.findViewById(R.id.team_list), "北京猎豹").performClick();
        final TeamActivity inLeague = Robolectric.buildActivity(TeamActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        inLeague.findViewById(R.id.btnSponsorInvite).performClick();
        assertTrue(Screens.waitFor(() -> ShadowDialog.getLatestDialog() != null
                && Screens.dump(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("该球队已经在赛事中")));
    }
}
