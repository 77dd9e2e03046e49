/*
 * Checks the feedback screen against the backend stub: an empty submission only shows a prompt
 * toast and keeps the screen open, while a filled one finishes the screen, thanks the user and
 * stores the text prefixed with the sender's user id. The store is written after the screen has
 * already finished, so that last check is polled.
 */
package com.solletra.imatch.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.solletra.backendstub.BackendServer;
import com.solletra.imatch.R;
import com.solletra.imatch.Screens;
import com.solletra.imatch.util.Tools;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Feedback: blank text is refused, other text reaches the server with the sender.
 */
@RunWith(RobolectricTestRunner.class)
public class SuggestActivityTest {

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
    public void feedbackReachesTheServer() throws Exception {
        Screens.logIn("13900000002", "123456");
        SuggestActivity suggest = Robolectric.buildActivity(SuggestActivity.class).setup().get();
        // Nothing has been typed yet, so the submission is refused and the activity must not
        // finish.
        suggest.findViewById(R.id.btnOk).performClick();
        assertEquals("请输入您的意见或者建议", ShadowToast.getTextOfLatestToast());
        assertFalse(suggest.isFinishing());

        ((EditText) suggest.findViewById(R.id.tvSuggest)).setText("希望增加球场预订");
        suggest.findViewById(R.id.btnOk).performClick();
        assertTrue(suggest.isFinishing());
        assertEquals("谢谢您的建议，我们一定会努力改正", ShadowToast.getTextOfLatestToast());
        // The stub stores each suggestion as the user id, a colon and a space, then the text.
        final String expected = Tools.getUserId(suggest) + ": 希望增加球场预订";
        // The request completes after finishing, so the suggestion list is polled rather than read
        // once.
        assertTrue(Screens.waitFor(() -> mServer.store().suggestions.contains(expected)));
    }
}
