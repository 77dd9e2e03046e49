package com.solletra.imatch;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;

import com.solletra.backendstub.BackendServer;
import com.solletra.imatch.activity.AppStartActivity;
import com.solletra.imatch.activity.IMatchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The program's start under Robolectric, its host here (run by the README's start command, not by
 * the test run): starts the backend stand-in, launches AppStartActivity, goes through the guide
 * pages to IMatchActivity and prints what the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartLauncher {

    @Test
    public void start() throws Exception {
        BackendServer server = BackendServer.start();
        try {
            AppStartActivity start = Robolectric.buildActivity(AppStartActivity.class).setup().get();
            ViewPager guide = (ViewPager) start.findViewById(R.id.vpContent);
            System.out.println("AppStartActivity: " + guide.getAdapter().getCount() + " guide pages");
            guide.setCurrentItem(guide.getAdapter().getCount() - 1, false);
            shadowOf(Looper.getMainLooper()).idle();
            guide.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
            Intent next = shadowOf(start).getNextStartedActivity();

            IMatchActivity main = Robolectric.buildActivity(IMatchActivity.class, next).setup().get();
            Screens.waitFor(() -> Screens.dump(main.getWindow().getDecorView()).contains("tvTimeLeft"));
            System.out.println(next.getComponent().getShortClassName() + ":");
            System.out.println(Screens.dump(main.getWindow().getDecorView()));
        } finally {
            server.stop();
        }
    }
}
