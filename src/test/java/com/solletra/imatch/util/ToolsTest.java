/*
 * Robolectric unit tests of the Tools helpers. from() builds date strings at an offset from the
 * current time, so the expected results do not depend on a fixed date. One test covers the
 * countdown and date comparisons, and the other covers the role checks read from shared
 * preferences and the success test on response beans.
 */
package com.solletra.imatch.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.solletra.framworks.http.bean.BaseBean;
import com.solletra.imatch.constant.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * The rules the screens rest on: countdowns and date checks relative to now, roles, success codes.
 */
@RunWith(RobolectricTestRunner.class)
public class ToolsTest {

    /**
     * Adds amount of field to now and formats the result. For example, (MINUTE, 125, "yyyy-MM-dd
     * HH:mm:ss") gives a time 2 hours and 5 minutes ahead.
     */
    private static String from(int field, int amount, String pattern) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(field, amount);
        return new SimpleDateFormat(pattern).format(calendar.getTime());
    }

    @Test
    public void countdownsAndDateChecksAreRelativeToNow() {
        // Three days plus five minutes keeps the target above three whole days while the test
        // runs; 125 minutes shows that only whole hours are reported.
        assertEquals("3天后开始", Tools.leftTimes(from(Calendar.MINUTE, 3 * 24 * 60 + 5, "yyyy-MM-dd HH:mm")));
        assertEquals("2小时后开始", Tools.leftTimes(from(Calendar.MINUTE, 125, "yyyy-MM-dd HH:mm:ss")));
        // Past times and text that is not a date both give an empty string.
        assertEquals("", Tools.leftTimes(from(Calendar.MINUTE, -5, "yyyy-MM-dd HH:mm")));
        assertEquals("", Tools.leftTimes("明天"));

        // Whole calendar days from today, negative for past dates.
        assertEquals(3, Tools.leftDays(from(Calendar.DAY_OF_MONTH, 3, "yyyy-MM-dd")));
        assertEquals(-2, Tools.leftDays(from(Calendar.DAY_OF_MONTH, -2, "yyyy-MM-dd")));

        assertTrue(Tools.isOverTime(from(Calendar.MINUTE, -5, "yyyy-MM-dd HH:mm")));
        assertFalse(Tools.isOverTime(from(Calendar.MINUTE, 5, "yyyy-MM-dd HH:mm")));
        // A null time counts as over.
        assertTrue(Tools.isOverTime(null));

        assertTrue(Tools.isBeforeToday(from(Calendar.DAY_OF_MONTH, -1, "yyyy-MM-dd")));
        // Today does not count as before today.
        assertFalse(Tools.isBeforeToday(Tools.getCurrentDate()));
        assertTrue(Tools.isBeforeThisTime(from(Calendar.MINUTE, -2, "yyyy-MM-dd HH:mm")));
        assertFalse(Tools.isBeforeThisTime(from(Calendar.MINUTE, 2, "yyyy-MM-dd HH:mm")));
    }

    @Test
    public void rolesAndSuccessCodes() {
        Context context = RuntimeEnvironment.getApplication();
        SharePreferenceUtils prefs = new SharePreferenceUtils(context);
        // Each row gives a role value, whether it is a leader and whether it is a host: 1 is
        // leader only, 2 is host only, 3 is both and 0 is neither.
        String[][] roles = {{"0", "false", "false"}, {"1", "true", "false"}, {"2", "false", "true"}, {"3", "true", "true"}};
        for (String[] role : roles) {
            prefs.put(Constants.SharePreferenceFields.role, role[0]);
            // The role value is the failure message, so a failure names the row.
            assertEquals(role[0], Boolean.parseBoolean(role[1]), Tools.userIsLeader(context));
            assertEquals(role[0], Boolean.parseBoolean(role[2]), Tools.userIsHost(context));
        }

        BaseBean bean = new BaseBean();
        assertFalse(Tools.isReturnSuccess(null));
        // Both null and a bean with no retCode fail; only a retCode of "1" succeeds.
        assertFalse(Tools.isReturnSuccess(bean));
        bean.setRetCode("1");
        assertTrue(Tools.isReturnSuccess(bean));
    }
}
