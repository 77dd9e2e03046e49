/*
 * Exercises IMatchActivity, the five-tab main screen, against a fresh BackendServer for each test.
 * launch builds the activity and keeps its FragmentTabHost, and showTab switches a tab and then
 * polls the dumped window until an expected text arrives from the server. The tests then check
 * which header views each tab shows, how the header depends on whether a user is logged in, the
 * unread dot in the message tab, the calendar and "new" menu, each of which sends a logged-out
 * user to LoginActivity, and the two-press exit.
 */
package com.solletra.imatch.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentTabHost;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.solletra.backendstub.BackendServer;
import com.solletra.imatch.R;
import com.solletra.imatch.Screens;
import com.solletra.imatch.constant.Constants;
import com.solletra.imatch.util.Tools;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * The main screen: its five tabs with their titles, header buttons and first answers from the
 * stand-in, the unread-message dot, the "new" menu and calendar icon, and the double back press.
 */
@RunWith(RobolectricTestRunner.class)
public class IMatchActivityTest {

    private BackendServer mServer;
    /**
     * Both fields are set by launch, so every helper that reads them needs launch to have run
     * first.
     */
    private IMatchActivity mActivity;
    private FragmentTabHost mTabHost;

    @Before
    public void setUp() {
        mServer = BackendServer.start();
    }

    @After
    public void tearDown() {
        mServer.stop();
    }

    private void launch() {
        mActivity = Robolectric.buildActivity(IMatchActivity.class).setup().get();
        mTabHost = (FragmentTabHost) mActivity.findViewById(android.R.id.tabhost);
    }

    /**
     * Switching tabs starts that tab's requests, so the dump is returned only after the expected
     * text has appeared.
     */
    private String showTab(int index, final String expected) throws Exception {
        mTabHost.setCurrentTab(index);
        assertTrue(Screens.waitFor(() -> Screens.dump(mActivity.getWindow().getDecorView()).contains(expected)));
        return Screens.dump(mActivity.getWindow().getDecorView());
    }

    /**
     * A depth-first walk that collects every view with the id, in layout order, because
     * findViewById would return only the first one.
     */
    private static void collect(View view, int id, List<View> found) {
        if (view.getId() == id) {
            found.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), id, found);
            }
        }
    }

    private int visibility(int id) {
        return mActivity.findViewById(id).getVisibility();
    }

    private String title() {
        return ((TextView) mActivity.findViewById(R.id.tvTitle)).getText().toString();
    }

    @Test
    public void loggedOutTheFiveTabsShowTheirTitlesHeaderAndFirstAnswers() throws Exception {
        launch();
        String home = showTab(0, "京城业余联赛");
        assertTrue(home.contains("创建球队"));
        ViewPager banner = (ViewPager) mActivity.findViewById(R.id.svpLeagueBanner);
        // The banner's pages come from the server, and three is the count the seed data gives.
        assertTrue(Screens.waitFor(() -> banner.getAdapter().getCount() == 3));

        String match = showTab(1, "暂无挑战");
        assertEquals(View.VISIBLE, visibility(R.id.tabLayout));
        // On the match tab the tab layout takes the title's place, and INVISIBLE rather than GONE
        // keeps the header's layout unchanged.
        assertEquals(View.INVISIBLE, visibility(R.id.tvTitle));
        assertEquals(View.VISIBLE, visibility(R.id.tvEdit));
        assertEquals(View.GONE, visibility(R.id.ivNew));
        assertTrue(match.contains("tvLeagueName: 京城业余联赛"));
        assertTrue(match.contains("暂无约球"));

        showTab(2, "业余联赛春季赛开幕");
        assertEquals("发现", title());
        assertEquals(View.INVISIBLE, visibility(R.id.tabLayout));
        showTab(3, "系统消息");
        assertEquals("消息", title());
        showTab(4, "新手帮助");
        assertEquals("我", title());
        assertEquals(View.VISIBLE, visibility(R.id.login_btn));
        assertEquals("登录", ((TextView) mActivity.findViewById(R.id.tvEdit)).getText().toString());

        showTab(0, "京城业余联赛");
        assertEquals("首页", title());
        assertEquals(View.VISIBLE, visibility(R.id.tvTitle));
        mActivity.findViewById(R.id.tvEdit).performClick();
        // Logging in is started for a result, so the intent is read with
        // getNextStartedActivityForResult.
        Intent login = shadowOf(mActivity).getNextStartedActivityForResult().intent;
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
    }

    @Test
    public void loggedInTheUnreadDotFollowsHasNewMessageAndMeShowsTheProfile() throws Exception {
        // Registering through the server's register URL creates a new account, and the server
        // gives that account an unread system message.
        Screens.post(Constants.Urls.registerUrl, "phoneNo", "13800000002", "password", "pw", "nickName", "小李");
        Screens.logIn("13800000002", "pw");
        // Another phone then logs in as the organiser: this phone still shows its own user.
        Screens.post(Constants.Urls.loginUrl, "phoneNo", "13900000001", "password", "123456");
        launch();
        // The dot of the message tab: each tab's indicator holds one, only the fourth is used.
        List<View> dots = new ArrayList<>();
        collect(mTabHost, R.id.viewNewMessage, dots);
        // Index 3 is the fourth tab, the message tab, because collect returns the dots in tab
        // order.
        final View dot = dots.get(3);
        // The stand-in greets a new account with an unread system message.
        assertTrue(Screens.waitFor(() -> dot.getVisibility() == View.VISIBLE));

        // The read mark is posted to the server directly, and the dot is waited on only after the
        // Me tab has been shown, not checked at once.
        Screens.post(Constants.Urls.setAllHasRead, "uid", Tools.getUserId(mActivity), "type", "0");
        showTab(4, "player_name: 小李");
        assertTrue(Screens.waitFor(() -> dot.getVisibility() == View.GONE));
        assertEquals("编辑", ((TextView) mActivity.findViewById(R.id.tvEdit)).getText().toString());
        assertEquals(View.VISIBLE, visibility(R.id.tvEdit));

        // Logged in, the home tab swaps the edit text for the "new" icon.
        showTab(0, "创建球队");
        assertEquals(View.VISIBLE, visibility(R.id.ivNew));
        assertEquals(View.GONE, visibility(R.id.tvEdit));
    }

    @Test
    public void theNewMenuAndCalendarOpenTheirScreensOrTheLoginScreen() throws Exception {
        launch();
        mActivity.findViewById(R.id.ivCalender).performClick();
        // Logged out, the calendar only shows a toast and starts the login screen for a result.
        assertEquals("您还没有登录，请先登录", ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class.getName(),
                shadowOf(mActivity).getNextStartedActivityForResult().intent.getComponent().getClassName());

        // The organiser of the data file hosts a league and leads no team.
        Screens.logIn("13900000001", "123456");
        launch();
        mActivity.findViewById(R.id.ivCalender).performClick();
        assertEquals(MyScheduleActivity.class.getName(),
                shadowOf(mActivity).getNextStartedActivity().getComponent().getClassName());

        mActivity.findViewById(R.id.ivNew).performClick();
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(menu.isShowing());
        menu.getContentView().findViewById(R.id.tvNewMatch).performClick();
        assertEquals("您没有自己的球队，请先建立一支球队", ShadowToast.getTextOfLatestToast());
        // Refusing a new match, because this user leads no team, leaves the menu open.
        assertTrue(menu.isShowing());
        menu.getContentView().findViewById(R.id.tvNewDateFootball).performClick();
        assertEquals(NewInvitationGameActivity.class.getName(),
                shadowOf(mActivity).getNextStartedActivity().getComponent().getClassName());
        // Opening a screen from the menu also dismisses it.
        assertFalse(menu.isShowing());
    }

    @Test
    public void backPressedTwiceExits() {
        launch();
        mActivity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // The first back press only shows a toast; the second press, sent right after it, finishes
        // the activity.
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(mActivity.isFinishing());
        mActivity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(mActivity.isFinishing());
    }
}
