/*
 * Walks the forgotten-password flow: an unregistered phone is refused, a registered phone gets an
 * SMS code that the server keeps in its store, a wrong code is rejected, and the right one opens
 * ChangePasswordActivity. That screen rejects mismatched passwords and, on a match, finishes and
 * writes the new password into the server's store.
 */
package com.solletra.imatch.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;

import com.solletra.backendstub.BackendServer;
import com.solletra.imatch.R;
import com.solletra.imatch.Screens;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * A forgotten password: the SMS code for a registered phone, then the new password twice.
 */
@RunWith(RobolectricTestRunner.class)
public class ForgetPasswordActivityTest {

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
     * Sets a field's text directly, with no key events; the screens under test read the fields
     * when a button is clicked.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    @Test
    public void theSmsCodeOpensTheNewPasswordScreenWhichChangesIt() throws Exception {
        final ForgetPasswordActivity forget = Robolectric.buildActivity(ForgetPasswordActivity.class).setup().get();
        type(forget, R.id.etPhoneNo, "13800000000");
        forget.findViewById(R.id.tvGetValidateCodeButton).performClick();
        // Asking for a code for a phone the store does not know ends in the not-registered toast.
        assertTrue(Screens.waitFor(() -> "该手机号未注册".equals(ShadowToast.getTextOfLatestToast())));

        type(forget, R.id.etPhoneNo, "13900000004");
        forget.findViewById(R.id.tvGetValidateCodeButton).performClick();
        // Until the code has come back, a typed one is not checked against it.
        type(forget, R.id.etValidateCode, "x");
        // The click is repeated inside the poll, because only after the code request has returned
        // does a wrong code produce the error toast.
        assertTrue(Screens.waitFor(() -> {
            forget.findViewById(R.id.btnOk).performClick();
            return "验证码填写错误".equals(ShadowToast.getTextOfLatestToast());
        }));
        // The code is read from the server's own record of sent codes, so the test never needs a
        // real SMS.
        type(forget, R.id.etValidateCode, mServer.store().smsCodes.get("13900000004"));
        forget.findViewById(R.id.btnOk).performClick();

        final ChangePasswordActivity change = Robolectric.buildActivity(ChangePasswordActivity.class,
                shadowOf(forget).getNextStartedActivity()).setup().get();
        type(change, R.id.etNewPassword, "new1");
        type(change, R.id.etConfirmPassword, "new2");
        change.findViewById(R.id.btnChangePassword).performClick();
        // Mismatched passwords are refused at once, with no request, so no wait is needed.
        assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
        type(change, R.id.etConfirmPassword, "new1");
        change.findViewById(R.id.btnChangePassword).performClick();
        // The screen finishes only after the server has accepted the change, and the final check
        // reads the password straight from the store.
        assertTrue(Screens.waitFor(change::isFinishing));
        assertEquals("修改密码成功", ShadowToast.getTextOfLatestToast());
        assertEquals("new1", mServer.store().userByPhone("13900000004").password);
    }
}
