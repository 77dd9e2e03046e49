package com.solletra.imatch;

import static org.robolectric.Shadows.shadowOf;

import android.content.res.Resources;
import com.android.volley.RequestQueue;
import com.solletra.imatch.activity.AppStartActivity;
import com.solletra.imatch.application.BaseApplication;
import com.solletra.imatch.constant.Constants;
import com.solletra.imatch.util.SharePreferenceUtils;
import com.solletra.imatch.util.Tools;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Set;
import java.util.concurrent.Callable;

/**
 * What the app tests share: waiting for the stand-in's answers on the main looper, and the text a
 * screen shows.
 */
public final class Screens {

    private Screens() {
    }

    /** Runs the main looper until the condition holds (10 s at most); returns whether it did. */
    public static boolean waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return true;
            }
            Thread.sleep(10);
        }
        return false;
    }

    /** Logs in the way a later start does: the silent login of AppStartActivity. */
    public static void logIn(String phone, String password) throws Exception {
        SharePreferenceUtils prefs = new SharePreferenceUtils(RuntimeEnvironment.getApplication());
        prefs.put(Constants.SharePreferenceFields.hasUsedThisApp, true);
        prefs.put(Constants.SharePreferenceFields.isLastLoginned, true);
        prefs.put(Constants.SharePreferenceFields.lastLoginedUserName, phone);
        prefs.put(Constants.SharePreferenceFields.lastLoginedPassword, password);
        // A second login in one test must wait for its own answer, not the flag of the first.
        prefs.put(Constants.SharePreferenceFields.isLogining, false);
        final AppStartActivity start = Robolectric.buildActivity(AppStartActivity.class).setup().get();
        if (!waitFor(() -> Tools.isLogining(start))) {
            throw new AssertionError("login of " + phone + " failed");
        }
    }

    /** A form POST to the stand-in, as another device would send it; returns the answer. */
    public static String post(String url, String... keysAndValues) throws Exception {
        StringBuilder body = new StringBuilder();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            body.append(i == 0 ? "" : "&").append(keysAndValues[i]).append('=')
                    .append(URLEncoder.encode(keysAndValues[i + 1], "UTF-8"));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body.toString().getBytes("UTF-8"));
        }
        ByteArrayOutputStream answer = new ByteArrayOutputStream();
        try (InputStream in = connection.getInputStream()) {
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                answer.write(buffer, 0, n);
            }
        }
        return answer.toString("UTF-8");
    }

    /**
     * Runs the main looper until every Volley request sent so far has been answered and delivered
     * (10 s at most), so that answers of several quick clicks arrive in the order of the clicks.
     */
    public static boolean waitForRequests() throws Exception {
        Field field = RequestQueue.class.getDeclaredField("mCurrentRequests");
        field.setAccessible(true);
        final Set<?> current = (Set<?>) field.get(BaseApplication.getRequestQueue());
        return waitFor(() -> {
            synchronized (current) {
                return current.isEmpty();
            }
        });
    }

    /** The visible texts under a view, one line each, indented by depth. */
    public static String dump(View view) {
        StringBuilder sb = new StringBuilder();
        dump(view, 0, sb);
        return sb.toString();
    }

    private static void dump(View view, int depth, StringBuilder sb) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            for (int i = 0; i < depth; i++) {
                sb.append("  ");
            }
            sb.append(idName(view)).append(": ").append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                dump(group.getChildAt(i), depth + 1, sb);
            }
        }
    }

    private static String idName(View view) {
        try {
            return view.getId() == View.NO_ID ? view.getClass().getSimpleName()
                    : view.getResources().getResourceEntryName(view.getId());
        } catch (Resources.NotFoundException e) {
            return view.getClass().getSimpleName();
        }
    }
}
