/*
 * Robolectric tests of the discover tab (index 2) of IMatchActivity against a backend started
 * fresh for each test. showDiscover builds the activity, switches the tab and waits until the shop
 * row exists. find looks for visible text anywhere under a view, which lets the tests locate news
 * rows without knowing their ids. One test pages through the five channels and opens a news item.
 * The other taps the shop first while logged out and then again after a log-in.
 */
package com.solletra.imatch.fragment.subviews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentTabHost;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.solletra.backendstub.BackendServer;
import com.solletra.imatch.R;
import com.solletra.imatch.Screens;
import com.solletra.imatch.activity.IMatchActivity;
import com.solletra.imatch.activity.LoginActivity;
import com.solletra.imatch.activity.NewsActivity;
import com.solletra.imatch.activity.YouzanActivity;
import com.solletra.imatch.constant.Constants;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The discover tab: the five news channels, a news page, and the shop behind the login.
 */
@RunWith(RobolectricTestRunner.class)
public class DiscoverFragmentTest {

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
     * The tab content is attached after setCurrentTab, so the wait for rlYouzan guards every later
     * findViewById.
     */
    private void showDiscover() throws Exception {
        mActivity = Robolectric.buildActivity(IMatchActivity.class).setup().get();
        ((FragmentTabHost) mActivity.findViewById(android.R.id.tabhost)).setCurrentTab(2);
        assertTrue(Screens.waitFor(() -> mActivity.findViewById(R.id.rlYouzan) != null));
    }

    /**
     * Depth-first search that returns the first TextView whose text equals the given text exactly,
     * or null when none matches. Only the matched view's own visibility is tested, so a visible
     * child inside a hidden parent can still be found.
     */
    private static TextView find(View view, String text) {
        if (view.getVisibility() == View.VISIBLE && view instanceof TextView
                && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void eachChannelListsItsNewsAndANewsOpensItsPage() throws Exception {
        showDiscover();
        final ViewPager pager = (ViewPager) mActivity.findViewById(R.id.viewPager);
        // The first title expected on each channel page, in page order 0 to 4.
        String[] firstTitles = {"业余联赛春季赛开幕", "守门员训练", "雨中的比赛", "校园足球联赛报名开始", "一支球队的十年"};
        for (int page = 0; page < firstTitles.length; page++) {
            pager.setCurrentItem(page);
            final String title = firstTitles[page];
            // The title is passed as the message, so a failure names the channel that did not
            // load.
            assertTrue(title, Screens.waitFor(() -> find(pager, title) != null));
        }
        // The search covers the whole pager, so this passes if any loaded page shows the title.
        assertTrue(Screens.waitFor(() -> find(pager, "周末踢球的爸爸们") != null));

        // Page 2 is the channel whose first title is "雨中的比赛".
        pager.setCurrentItem(2);
        assertTrue(Screens.waitFor(() -> find(pager, "雨中的比赛") != null));
        View row = find(pager, "雨中的比赛");
        // The click listener sits on a row container and not on the text, so the search climbs
        // parents until it reaches a view that has one.
        while (!row.hasOnClickListeners()) {
            row = (View) row.getParent();
        }
        row.performClick();
        Intent intent = shadowOf(mActivity).getNextStartedActivity();
        assertEquals(NewsActivity.class.getName(), intent.getComponent().getClassName());
        // The captured intent is used to build NewsActivity by hand, so its title and web view can
        // be checked.
        NewsActivity news = Robolectric.buildActivity(NewsActivity.class, intent).setup().get();
        assertEquals("图集", ((TextView) news.findViewById(R.id.tvTitle)).getText().toString());
        // The web view must load the base URL followed by this item's news path.
        assertEquals(Constants.URL + "public/news/n4",
                shadowOf((WebView) news.findViewById(R.id.wvNews)).getLastLoadedUrl());
    }

    @Test
    public void theShopNeedsALoginAndThenLoadsItsPage() throws Exception {
        showDiscover();
        mActivity.findViewById(R.id.rlYouzan).performClick();
        // Without a log-in the shop row shows a toast and starts LoginActivity for a result
        // instead of opening the shop.
        assertEquals("您还没有登录，请先登录", ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class.getName(),
                shadowOf(mActivity).getNextStartedActivityForResult().intent.getComponent().getClassName());

        // After logging in, a new activity is built so that the tab reads the logged-in state.
        Screens.logIn("13900000002", "123456");
        showDiscover();
        mActivity.findViewById(R.id.rlYouzan).performClick();
        Intent intent = shadowOf(mActivity).getNextStartedActivity();
        assertEquals(YouzanActivity.class.getName(), intent.getComponent().getClassName());
        final YouzanActivity shop = Robolectric.buildActivity(YouzanActivity.class, intent).setup().get();
        assertEquals("爱体育商城", ((TextView) shop.findViewById(R.id.tvTitle)).getText().toString());
        // The URL is checked only after the progress view becomes GONE, which is the activity's
        // signal that the page has loaded.
        assertTrue(Screens.waitFor(() -> shop.findViewById(R.id.progress).getVisibility() == View.GONE));
        assertEquals("https://kdt.im/nhi0gr", shadowOf((WebView) shop.findViewById(R.id.webview)).getLastLoadedUrl());
    }
}
