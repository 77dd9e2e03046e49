/*
 * Logs in through LoginActivity against the backend stub. The first try uses a wrong password and
 * expects the refusal toast. The second uses the right one and expects the session, result code 4,
 * a finishing activity and the stored user id. A second LoginActivity then types part of the phone
 * and expects the remembered account in the field's drop-down, and that row fills in both phone
 * and password.
 */
package com.solletra.imatch.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListAdapter;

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
 * Logging in: a wrong password is refused, the right one stores the session, and the account
 * comes back in the drop-down of the phone field next time.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    /**
     * Started before and stopped after each test; its store gives the uid that the session must
     * hold.
     */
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
    public void logInStoresTheSessionAndTheDropDownOffersTheAccountAgain() throws Exception {
        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.mUserNameView.setText("13900000002");
        login.mPassWordView.setText("wrong");
        login.findViewById(R.id.login_btn).performClick();
        assertTrue(Screens.waitFor(() -> "登录失败： 密码错误".equals(ShadowToast.getTextOfLatestToast())));

        login.mPassWordView.setText("123456");
        login.findViewById(R.id.login_btn).performClick();
        // Waits for Tools.isLogining to report a session before checking the toast, result code
        // and finish.
        assertTrue(Screens.waitFor(() -> Tools.isLogining(login)));
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        assertEquals(4, shadowOf(login).getResultCode());
        assertTrue(login.isFinishing());
        assertEquals(mServer.store().userByPhone("13900000002").uid, Tools.getUserId(login));

        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The password is cleared first, so the last assertion can only pass if picking the row
        // fills it in.
        again.mPassWordView.setText("");
        // Typing a prefix of the stored phone makes the drop-down filter; a count of 1 means
        // exactly one remembered account matches.
        again.mUserNameView.setText("1390");
        final ListAdapter accounts = again.mUserNameView.getAdapter();
        assertTrue(Screens.waitFor(() -> accounts.getCount() == 1));
        // Builds the row straight from the adapter with no parent, then clicks its container as a
        // user would.
        View row = accounts.getView(0, null, null);
        row.findViewById(R.id.rlContainer).performClick();
        assertEquals("13900000002", again.mUserNameView.getText().toString());
        assertEquals("123456", again.mPassWordView.getText().toString());
    }
}
