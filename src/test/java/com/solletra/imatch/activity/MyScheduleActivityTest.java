/*
 * Checks the schedule screen. The calendar is stepped back to the seeded league's month. The day
 * of a played round must carry a bottom marker, and the day after it must not. Tapping the marked
 * day must list its match, and that match's row must open the match detail. The cell helper finds
 * a day's TextView by scanning the calendar grid, skipping any leading cells that belong to the
 * previous month.
 */
package com.solletra.imatch.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solletra.backendstub.BackendServer;
import com.solletra.imatch.R;
import com.solletra.imatch.Screens;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;

/**
 * My schedule: the calendar marks the days with my matches; a day lists them.
 */
@RunWith(RobolectricTestRunner.class)
public class MyScheduleActivityTest {

    private BackendServer mServer;
    /**
     * Kept in a field so that the cell helper can reach the calendar.
     */
    private MyScheduleActivity mActivity;

    @Before
    public void setUp() {
        mServer = BackendServer.start();
    }

    @After
    public void tearDown() {
        mServer.stop();
    }

    /** The cell of a day of the month shown (days before the 1st belong to the month before). */
    private TextView cell(int day) {
        ViewGroup calendar = (ViewGroup) mActivity.findViewById(R.id.calendarView);
        boolean inMonth = false;
        // Rows start at 1, so the calendar's first child is never scanned for days.
        for (int row = 1; row < calendar.getChildCount(); row++) {
            ViewGroup cells = (ViewGroup) calendar.getChildAt(row);
            for (int col = 0; col < cells.getChildCount(); col++) {
                TextView cell = (TextView) cells.getChildAt(col);
                // Once a cell reading "1" is seen, inMonth stays true; a cell such as 30 shown
                // earlier, from the month before, therefore never matches.
                inMonth |= "1".equals(cell.getText().toString());
                if (inMonth && String.valueOf(day).equals(cell.getText().toString())) return cell;
            }
        }
        // Reached when the day is not in the shown month.
        throw new AssertionError(day);
    }

    @Test
    public void theMonthOfTheLeagueMarksMyMatchDaysAndADayListsItsMatch() throws Exception {
        Screens.logIn("13900000002", "123456");
        mActivity = Robolectric.buildActivity(MyScheduleActivity.class).setup().get();
        Calendar now = Calendar.getInstance();
        // Counts the clicks from now back to month 3 of the base year; Calendar months are
        // 0-based, so +1 makes them 1-based. For example, month index 5 a year after the base year
        // gives 12 + 5 + 1 - 3 = 15 clicks.
        int back = (now.get(Calendar.YEAR) - 2025) * 12 + now.get(Calendar.MONTH) + 1 - 3;
        for (int i = 0; i < back; i++) {
            mActivity.findViewById(R.id.popupwindow_calendar_last_month).performClick();
        }
        // Confirms that the stepping landed on the league's month.
        assertEquals("2025年3月", ((TextView) mActivity.findViewById(R.id.popupwindow_calendar_month)).getText().toString());
        // The played first round; the later rounds lie ahead.
        assertTrue(Screens.waitFor(() -> cell(8).getCompoundDrawables()[3] != null));
        // The next day has no match, so it must show no marker.
        assertNull(cell(9).getCompoundDrawables()[3]);

        // Selecting the marked day loads that day's matches into the recycler view.
        cell(8).performClick();
        assertTrue(Screens.waitFor(() -> Screens.dump(mActivity.findViewById(R.id.recyclerView)).contains("朝阳体育中心")));
        String day = Screens.dump(mActivity.findViewById(R.id.recyclerView));
        assertTrue(day, day.contains("北京雄鹰"));
        assertTrue(day.contains("北京猎豹"));
        assertTrue(day.contains("tvLeagueName: 京城业余联赛"));

        RecyclerView list = (RecyclerView) mActivity.findViewById(R.id.recyclerView);
        // The row container is what carries the click, not the whole item view.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.llContainer).performClick();
        Intent intent = shadowOf(mActivity).getNextStartedActivity();
        assertEquals(MatchDetailActivity.class.getName(), intent.getComponent().getClassName());
        // The matchId extra is looked up in the store to confirm it is the match at the listed
        // venue.
        assertEquals("朝阳体育中心", mServer.store().matches.get(intent.getStringExtra("matchId")).address);
    }
}
