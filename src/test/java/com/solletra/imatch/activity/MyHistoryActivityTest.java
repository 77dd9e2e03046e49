/*
 * Checks that the match history screen, opened with the signed-in player's id, lists a finished
 * match of that player's team along with host team, score and league.
 */
package com.solletra.imatch.activity;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.solletra.backendstub.BackendServer;
import com.solletra.imatch.Screens;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** My match history: the finished matches of the teams I have played in. */
@RunWith(RobolectricTestRunner.class)
public class MyHistoryActivityTest {

    private BackendServer mServer;

    @Before
    public void setUp() {
        mServer = BackendServer.start();
    }

    @After
    public void tearDown() {
        mServer.stop();
    }

    @Test
    public void myFinishedMatchesAreListed() throws Exception {
        // Logs in before building the activity, so the screen's requests run as this user.
        Screens.logIn("13900000004", "123456");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyHistoryActivity.class)
                .putExtra("playerId", mServer.store().userByPhone("13900000004").uid);
        final MyHistoryActivity activity = Robolectric.buildActivity(MyHistoryActivity.class, intent).setup().get();
        // Polls for a team name because the list fills only after its load completes.
        assertTrue(Screens.waitFor(() -> Screens.dump(activity.getWindow().getDecorView()).contains("北京雄鹰")));
        String screen = Screens.dump(activity.getWindow().getDecorView());
        // Dump lines take the form "view id: text", so each check ties the text to one particular
        // field.
        assertTrue(screen.contains("tvHostTeamName: 北京猎豹"));
        assertTrue(screen.contains("tvInfo: 2 - 1"));
        assertTrue(screen.contains("tvLeagueName: 京城业余联赛"));
    }
}
