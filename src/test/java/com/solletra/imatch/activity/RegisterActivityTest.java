/*
 * Drives registration from LoginActivity through RegisterActivity, RegisterInfoActivity, the terms
 * page and ClipActivity against a fresh backend. Each next screen is built from the Intent the
 * previous one started. The SMS code is read straight from the Store's smsCodes after it is
 * requested, and a wrong code is refused first. The head photo comes from a JPEG written into the
 * cache dir and fed back as the gallery result. The info screen's result is then handed back to
 * the login screen, which must log the new account in.
 */
package com.solletra.imatch.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.EditText;
import android.widget.TextView;

import com.solletra.backendstub.BackendServer;
import com.solletra.backendstub.Store;
import com.solletra.imatch.R;
import com.solletra.imatch.Screens;
import com.solletra.imatch.util.Tools;
import com.solletra.imatch.widget.headercirclecrop.ClipActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Registering from the login screen: the SMS code, the terms, a head photo picked and cropped,
 * the profile, and the login that follows.
 */
@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {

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
     * Sets an EditText's text; the id must name an EditText.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    @Test
    public void registerWithTheSmsCodeAndACroppedHeadThenTheLoginScreenLogsIn() throws Exception {
        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.login_register_btn).performClick();
        // Login starts registration for result, and toRegister is kept so the final result can be
        // routed back to this same request.
        ShadowActivity.IntentForResult toRegister = shadowOf(login).getNextStartedActivityForResult();
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class, toRegister.intent).setup().get();
        type(register, R.id.etPhoneNo, "13800000009");
        register.findViewById(R.id.tvGetValidateCodeButton).performClick();
        // The code request goes to the backend, so the success toast is awaited before the Store's
        // code is read.
        assertTrue(Screens.waitFor(() -> "获取成功".equals(ShadowToast.getTextOfLatestToast())));
        type(register, R.id.etValidateCode, "x");
        register.findViewById(R.id.btnRegister).performClick();
        // The toast is read without waiting, so the wrong code is expected to be refused during
        // the click itself.
        assertEquals("验证码填写错误", ShadowToast.getTextOfLatestToast());
        // Uses the code the backend stored for this number in place of a real SMS.
        type(register, R.id.etValidateCode, mServer.store().smsCodes.get("13800000009"));
        register.findViewById(R.id.btnRegister).performClick();
        // With the right code, the screen starts the profile step as a plain activity.
        Intent toInfo = shadowOf(register).getNextStartedActivity();
        final RegisterInfoActivity info = Robolectric.buildActivity(RegisterInfoActivity.class, toInfo).setup().get();

        info.findViewById(R.id.tvProtocol).performClick();
        UserProtocalActivity terms = Robolectric.buildActivity(UserProtocalActivity.class,
                shadowOf(info).getNextStartedActivity()).setup().get();
        // The body is compared with the app's own string resource, so an edit to that text does
        // not break the test.
        assertEquals("用户协议", ((TextView) terms.findViewById(R.id.tvTitle)).getText().toString());
        assertTrue(Screens.dump(terms.getWindow().getDecorView())
                .contains(terms.getString(R.string.user_protocal_content)));

        // The head: a photo from the gallery, cropped by ClipActivity.
        info.findViewById(R.id.ivHeader).performClick();
        // Tapping the head opens a chooser Dialog with a gallery button.
        Dialog chooser = ShadowDialog.getLatestDialog();
        chooser.findViewById(R.id.gallery_btn).performClick();
        // The gallery pick is answered with the URI from photo(), and the screen then starts
        // ClipActivity for result.
        shadowOf(info).receiveResult(shadowOf(info).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(photo()));
        Intent toClip = shadowOf(info).getNextStartedActivityForResult().intent;
        // ClipActivity is built from the real Intent so it loads the same photo; btnClipOk sets
        // its result.
        ClipActivity clip = Robolectric.buildActivity(ClipActivity.class, toClip).setup().get();
        clip.findViewById(R.id.btnClipOk).performClick();
        // The crop result goes back with ClipActivity's own code and Intent, as the system would
        // deliver them.
        shadowOf(info).receiveResult(toClip, shadowOf(clip).getResultCode(), shadowOf(clip).getResultIntent());

        type(info, R.id.etNickName, "小周");
        type(info, R.id.etPassword, "pw9");
        info.findViewById(R.id.btnRegister).performClick();
        // The info screen finishing is the sign that registration completed.
        assertTrue(Screens.waitFor(info::isFinishing));
        assertEquals("恭喜您，注册成功", ShadowToast.getTextOfLatestToast());
        Store.User user = mServer.store().userByPhone("13800000009");
        assertEquals("小周", user.nickName);
        // The head key must name stored media, which shows that the cropped image was uploaded.
        assertTrue(mServer.store().media.containsKey(user.head));

        // The result comes back to the login screen, which logs the new account in.
        shadowOf(login).receiveResult(toRegister.intent, shadowOf(info).getResultCode(),
                shadowOf(info).getResultIntent());
        // The login runs asynchronously after the result arrives, hence the wait on
        // Tools.isLogining.
        assertTrue(Screens.waitFor(() -> Tools.isLogining(login)));
        // The locally stored user id must be the new account's uid.
        assertEquals(user.uid, Tools.getUserId(login));
    }

    /** A small JPEG in the app's cache dir, as the gallery would hand it over. */
    static Uri photo() throws Exception {
        // The file name is fixed, so each call overwrites the same file in the cache dir.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A 40x30 bitmap compressed to JPEG at quality 90 gives the cropper a real, decodable
            // image.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return Uri.fromFile(file);
    }
}
