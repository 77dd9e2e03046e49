/*
 * Seeds matches and invitation games in the stub backend through MatchFixture, then opens
 * IMatchActivity on its second tab. page() finds the child fragment of the wanted type there and
 * waits for some expected text. Each test checks which rows show before a city is picked, narrows
 * them with the city popup and checks what remains. The first two tests also check the intent
 * started by clicking the first row; the third pages once before picking a city. mActivity is set
 * only by page(), so page() must run before any getNextStartedActivity check on it.
 */
package com.solletra.imatch.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTabHost;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.support.v7.widget.RecyclerView;

import com.solletra.backendstub.BackendServer;
import com.solletra.imatch.MatchFixture;
import com.solletra.imatch.R;
import com.solletra.imatch.Screens;
import com.solletra.imatch.activity.IMatchActivity;
import com.solletra.imatch.activity.InvitationGameDetailsActivity;
import com.solletra.imatch.activity.MatchDetailActivity;
import com.solletra.imatch.constant.Constants;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The match tab's challenge and invitation-game lists: open ones, by city, each row opening its page. */
@RunWith(RobolectricTestRunner.class)
public class MatchFragmentNewTest {

    private BackendServer mServer;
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
     * Builds the activity and switches the tab host to index 1. Idling the main looper lets the
     * tab's fragment commit before the fragment manager is queried.
     */
    private View page(Class<? extends Fragment> type, final String expected) throws Exception {
        mActivity = Robolectric.buildActivity(IMatchActivity.class).setup().get();
        ((FragmentTabHost) mActivity.findViewById(android.R.id.tabhost)).setCurrentTab(1);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Fragment tab = mActivity.getSupportFragmentManager().findFragmentById(R.id.tabContent);
        View page = null;
        // Scans the tab's child fragments for the requested type. If several match, the last one's
        // view is kept.
        for (Fragment f : tab.getChildFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                page = f.getView();
            }
        }
        // The lambda needs an effectively final copy, because page is assigned inside the loop.
        // Waiting for the expected text means the first page of data has arrived.
        final View found = page;
        assertTrue(Screens.waitFor(() -> Screens.dump(found).contains(expected)));
        return page;
    }

    /**
     * Renders each adapter row with getView and reads its dumped text, rather than relying on the
     * popup's laid-out children. Every row whose text contains the city gets clicked.
     */
    private void pickCity(View page, String city) throws Exception {
        page.findViewById(R.id.tvCitySelector).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        final ListView cities = (ListView) popup.getContentView().findViewById(R.id.listViewCity);
        assertTrue(Screens.waitFor(() -> cities.getAdapter().getCount() > 0));
        for (int i = 0; i < cities.getAdapter().getCount(); i++) {
            View row = cities.getAdapter().getView(i, null, cities);
            if (Screens.dump(row).contains(city)) {
                cities.performItemClick(row, i, i);
            }
        }
    }

    private void openFirstRow(View page, int listId) {
        RecyclerView list = (RecyclerView) page.findViewById(listId);
        // Lays out a 1000×2000 box so the RecyclerView has bound child 0. Clicking its llContainer
        // is what starts the detail screen.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        list.getChildAt(0).findViewById(R.id.llContainer).performClick();
    }

    @Test
    public void challengesShowOpenOnesOfThePickedCityAndOpenTheMatch() throws Exception {
        // One challenge in 北京市 and one in 上海市 with fee 50. The fee later shows as "tvCost: 50 AA".
        MatchFixture.createMatch(mServer, MatchFixture.LEOPARD_LEADER, "北京猎豹", "matchCity", "北京市",
                "address", "朝阳体育中心");
        String shanghai = MatchFixture.createMatch(mServer, MatchFixture.EAGLE_LEADER, "北京雄鹰",
                "matchCity", "上海市", "address", "虹口足球场", "matchFee", "50");
        // A friendly match is no challenge.
        MatchFixture.createMatch(mServer, MatchFixture.EAGLE_LEADER, "北京雄鹰", "visitingTeamName", "老男孩");

        // Before any city is picked, challenges from both cities show.
        View page = page(ChallengeListFragment.class, "北京雄鹰的挑战");
        String shown = Screens.dump(page);
        assertTrue(shown.contains("北京猎豹的挑战"));
        assertFalse(shown.contains("老男孩"));

        pickCity(page, "上海市");
        // After picking 上海市 the Beijing challenge disappears, leaving the Shanghai one as the
        // first row opened below.
        assertTrue(Screens.waitFor(() -> !Screens.dump(page).contains("北京猎豹的挑战")));
        assertTrue(Screens.dump(page).contains("tvCost: 50 AA"));

        openFirstRow(page, R.id.challenge_list);
        Intent next = shadowOf(mActivity).getNextStartedActivity();
        assertEquals(MatchDetailActivity.class.getName(), next.getComponent().getClassName());
        // The started intent must carry the Shanghai match's id as "matchId".
        assertEquals(shanghai, next.getStringExtra("matchId"));
    }

    @Test
    public void invitationGamesShowOpenOnesOfThePickedCityAndOpenTheGame() throws Exception {
        MatchFixture.createGame(mServer, MatchFixture.LEOPARD_PLAYER, "北京市", "工人体育场");
        String xiamen = MatchFixture.createGame(mServer, MatchFixture.EAGLE_LEADER, "厦门市", "白鹭体育场");
        String closed = MatchFixture.createGame(mServer, MatchFixture.EAGLE_LEADER, "厦门市", "海沧体育中心");
        // The game is closed through the server's CLOSE_DATEMATCH endpoint, posted as its
        // originator, so it must not appear among the open games.
        Screens.post(Constants.Urls.CLOSE_DATEMATCH, "uid", MatchFixture.uid(mServer, MatchFixture.EAGLE_LEADER),
                "dateMatchId", closed);

        View page = page(InviteGameListFragment.class, "白鹭体育场");
        String shown = Screens.dump(page);
        assertTrue(shown.contains("工人体育场"));
        assertFalse(shown.contains("海沧体育中心"));

        pickCity(page, "厦门市");
        assertTrue(Screens.waitFor(() -> !Screens.dump(page).contains("工人体育场")));
        // The remaining Xiamen row shows its originator's name in tvTitle.
        assertTrue(Screens.dump(page).contains("tvTitle: 发起者：李雄鹰"));

        openFirstRow(page, R.id.invitation_game_list);
        Intent next = shadowOf(mActivity).getNextStartedActivity();
        assertEquals(InvitationGameDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(xiamen, next.getStringExtra("dateMatchId"));
        // The row opens its game with the game id as "dateMatchId" and the originator's uid as
        // "originator".
        assertEquals(MatchFixture.uid(mServer, MatchFixture.EAGLE_LEADER), next.getStringExtra("originator"));
    }
    @Test
    public void aCityPickedAfterPagingStartsAgainAtTheFirstPage() throws Exception {
        // This seeds eleven Beijing challenges and one Shanghai challenge. The first load gives 11
        // adapter items, and loading the next page raises the count to 13.
        for (int i = 0; i < 11; i++) {
            MatchFixture.createMatch(mServer, MatchFixture.LEOPARD_LEADER, "北京猎豹", "matchCity", "北京市");
        }
        MatchFixture.createMatch(mServer, MatchFixture.EAGLE_LEADER, "北京雄鹰", "matchCity", "上海市");
        View page = page(ChallengeListFragment.class, "的挑战");
        final RecyclerView list = (RecyclerView) page.findViewById(R.id.challenge_list);
        assertEquals(11, list.getAdapter().getItemCount());
        // The large scrollBy reaches the end of the list. The short smooth scroll and stopScroll
        // also move the list through scroll state changes, ending at idle, for listeners that
        // react to those.
        list.scrollBy(0, 100000);
        list.smoothScrollBy(0, 1);
        list.stopScroll();
        assertTrue(Screens.waitFor(() -> list.getAdapter().getItemCount() == 13));

        pickCity(page, "上海市");
        // After paging, picking 上海市 must bring the count down to 2, which shows the list reloaded
        // from the first page instead of adding to the pages already loaded.
        assertTrue(Screens.waitFor(() -> list.getAdapter().getItemCount() == 2));
    }
}
