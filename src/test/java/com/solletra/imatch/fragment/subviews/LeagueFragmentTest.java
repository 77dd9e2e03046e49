/*
 * Robolectric test of the leagues tab (index 1) of IMatchActivity against a backend started fresh
 * for the test. screen() gives a current text dump of the window, and popup() gives the pop-up
 * most recently shown by the app. The single test checks the default list, narrows it by picking a
 * province and city in the area pop-up, brings the league back by choosing again, filters by
 * status through a second pop-up, and finally opens a row.
 */
package com.solletra.imatch.fragment.subviews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentTabHost;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.solletra.backendstub.BackendServer;
import com.solletra.imatch.R;
import com.solletra.imatch.Screens;
import com.solletra.imatch.activity.IMatchActivity;
import com.solletra.imatch.activity.LeagueActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The leagues tab: filtered by a city from the areas pop-up and by a status; a row opens the league.
 */
@RunWith(RobolectricTestRunner.class)
public class LeagueFragmentTest {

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
     * Re-dumped on each call, so the waits below see the list as it is at that moment.
     */
    private String screen() {
        return Screens.dump(mActivity.getWindow().getDecorView());
    }

    private PopupWindow popup() {
        // Returns the latest pop-up, so it has to be read right after the click that opens it.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    @Test
    public void leaguesAreFilteredByCityAndStatusAndARowOpensTheLeague() throws Exception {
        mActivity = Robolectric.buildActivity(IMatchActivity.class).setup().get();
        ((FragmentTabHost) mActivity.findViewById(android.R.id.tabhost)).setCurrentTab(1);
        // By default the list shows the ongoing league "京城业余联赛", with its rule and status.
        assertTrue(Screens.waitFor(() -> screen().contains("tvLeagueName: 京城业余联赛")));
        assertTrue(screen().contains("tvRule: 联赛 7人制"));
        assertTrue(screen().contains("tvLeagueDate: 进行中"));

        // A city of another province, loaded from the stand-in's area list.
        mActivity.findViewById(R.id.rlCitySelector).performClick();
        final PopupWindow areas = popup();
        final ListView provinces = (ListView) areas.getContentView().findViewById(R.id.listviewProvince);
        final ListView cities = (ListView) areas.getContentView().findViewById(R.id.listViewCity);
        // The province list loads asynchronously and must reach six entries before it can be
        // clicked.
        assertTrue(Screens.waitFor(() -> provinces.getAdapter().getCount() == 6));
        // Selects the fourth province (position and id 3), which reloads the city list to three
        // entries.
        provinces.performItemClick(null, 3, 3);
        assertTrue(Screens.waitFor(() -> cities.getAdapter().getCount() == 3));
        // Picking the second city closes the pop-up and reloads the list for that city.
        cities.performItemClick(null, 1, 1);
        assertFalse(areas.isShowing());
        // The list has reloaded once the league is gone, and only then is the selector label
        // checked.
        assertTrue(Screens.waitFor(() -> !screen().contains("京城业余联赛")));
        assertTrue(screen().contains("tvCitySelector: 深圳市"));

        mActivity.findViewById(R.id.rlCitySelector).performClick();
        // A new pop-up is opened here, so its city list is looked up again instead of reusing the
        // old one.
        final ListView allCities = (ListView) popup().getContentView().findViewById(R.id.listViewCity);
        assertTrue(Screens.waitFor(() -> allCities.getAdapter().getCount() > 0));
        // Choosing position 1 in the reopened list has to bring the league back.
        allCities.performItemClick(null, 1, 1);
        assertTrue(Screens.waitFor(() -> screen().contains("京城业余联赛")));

        mActivity.findViewById(R.id.rlStatusSelector).performClick();
        // "报名中" hides the ongoing league and becomes the label of the status selector.
        popup().getContentView().findViewById(R.id.tvSigning).performClick();
        assertTrue(Screens.waitFor(() -> !screen().contains("京城业余联赛")));
        assertTrue(screen().contains("tvStatusSlector: 报名中"));
        mActivity.findViewById(R.id.rlStatusSelector).performClick();
        // Switching to the ongoing status brings the league back.
        popup().getContentView().findViewById(R.id.tvFighting).performClick();
        assertTrue(Screens.waitFor(() -> screen().contains("京城业余联赛")));

        RecyclerView list = (RecyclerView) mActivity.findViewById(R.id.lvLeagues);
        // The click listener is on llLeague inside the row, and row 0 has a view holder because
        // the list is already laid out.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.llLeague).performClick();
        Intent intent = shadowOf(mActivity).getNextStartedActivity();
        assertEquals(LeagueActivity.class.getName(), intent.getComponent().getClassName());
        // The league_id extra must be a key of the server's league map, so it comes from backend
        // data.
        assertTrue(mServer.store().leagues.containsKey(intent.getStringExtra("league_id")));
    }
}
