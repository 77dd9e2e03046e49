/*
 * Builds the whole grid once in init as plain TextViews. showMonth then rewrites each cell's text,
 * color, background and mark for mCalendarYear and mCalendarMonth. mCellDates mirrors the grid
 * that is shown, so a click reports the date of the month currently displayed. Marks and
 * backgrounds are kept in maps keyed by the unpadded year-month-day string from key. They
 * therefore survive month changes and appear in whichever month shows that day. Any change to them
 * or to the month triggers a full redraw.
 */
package com.solletra.imatch.widget.calendarweight;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solletra.imatch.R;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 月历控件：一行星期标题加 6 行 7 列日期格，显示当前月份及前后月份补齐的日期。
 * 日期字符串形如 "2016-3-5" 或 "2016-03-05"，两种写法视为同一天；月份均为 1～12。
 */
public class KCalendar extends LinearLayout {

    private static final int ROWS = 6;
    private static final int COLS = 7;
    private static final String[] WEEK_NAMES = {"日", "一", "二", "三", "四", "五", "六"};

    /**
     * Filled once in init and never replaced; showMonth only updates their content.
     */
    private TextView[][] mCells = new TextView[ROWS][COLS];
    /** 每个格子对应的日期，[年, 月, 日] */
    private int[][][] mCellDates = new int[ROWS][COLS][3];
    private int mCalendarYear;
    /**
     * Kept 1-based like the public API; it is shifted by one only where Calendar is called.
     */
    private int mCalendarMonth;
    /** 有标记的日期 -> 标记图片资源，0 为默认圆点 */
    private Map<String, Integer> mMarks = new HashMap<String, Integer>();
    /** 设置了背景的日期 -> 背景资源 */
    private Map<String, Integer> mDayBgColors = new HashMap<String, Integer>();
    private OnCalendarClickListener mOnCalendarClickListener;
    private OnCalendarDateChangedListener mOnCalendarDateChangedListener;

    public KCalendar(Context context) {
        super(context);
        init();
    }

    public KCalendar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setOrientation(VERTICAL);
        int cellHeight = getResources().getDimensionPixelSize(R.dimen.widget_calendar_cell_height);
        LinearLayout weekRow = new LinearLayout(getContext());
        // The header starts on Sunday, matching column 0 of the grid laid out by showMonth.
        for (String weekName : WEEK_NAMES) {
            TextView tv = new TextView(getContext());
            tv.setGravity(Gravity.CENTER);
            tv.setText(weekName);
            tv.setTextColor(getResources().getColor(R.color.widget_calendar_week_text));
            // Width 0 with weight 1 splits each row into equal columns.
            weekRow.addView(tv, new LayoutParams(0, cellHeight, 1));
        }
        addView(weekRow, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        for (int row = 0; row < ROWS; row++) {
            LinearLayout rowLayout = new LinearLayout(getContext());
            for (int col = 0; col < COLS; col++) {
                TextView cell = new TextView(getContext());
                cell.setGravity(Gravity.CENTER);
                cell.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                // Final copies of the loop indexes for the listener. mCellDates is read at click
                // time, so the reported date follows later month changes.
                final int r = row;
                final int c = col;
                cell.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mOnCalendarClickListener != null) {
                            int[] date = mCellDates[r][c];
                            // Locale.US keeps the digits ASCII. The date is zero-padded as
                            // yyyy-MM-dd, unlike the unpadded keys used internally.
                            mOnCalendarClickListener.onCalendarClick(r, c, String.format(Locale.US,
                                    "%04d-%02d-%02d", date[0], date[1], date[2]));
                        }
                    }
                });
                mCells[row][col] = cell;
                rowLayout.addView(cell, new LayoutParams(0, cellHeight, 1));
            }
            addView(rowLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        Calendar today = Calendar.getInstance();
        mCalendarYear = today.get(Calendar.YEAR);
        // Calendar months are 0-based, hence the +1.
        mCalendarMonth = today.get(Calendar.MONTH) + 1;
        showMonth();
    }

    /**
     * 按当前年月填充日期格
     */
    private void showMonth() {
        Calendar calendar = Calendar.getInstance();
        // clear() drops the current time of day and the other fields, so set() lands on midnight
        // of the 1st.
        calendar.clear();
        calendar.set(mCalendarYear, mCalendarMonth - 1, 1);
        // 第一格是本月 1 号所在那一周的星期日
        calendar.add(Calendar.DAY_OF_MONTH, -(calendar.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY));
        Calendar today = Calendar.getInstance();
        String todayKey = key(today.get(Calendar.YEAR), today.get(Calendar.MONTH) + 1,
                today.get(Calendar.DAY_OF_MONTH));
        for (int row = 0; row < ROWS; row++) {
            for (int col = 0; col < COLS; col++) {
                int[] date = mCellDates[row][col];
                date[0] = calendar.get(Calendar.YEAR);
                date[1] = calendar.get(Calendar.MONTH) + 1;
                date[2] = calendar.get(Calendar.DAY_OF_MONTH);
                String dayKey = key(date[0], date[1], date[2]);
                TextView cell = mCells[row][col];
                cell.setText(String.valueOf(date[2]));
                int textColor;
                // Days from neighbouring months get the other-day color even when one of them is
                // today; the today color applies only inside the shown month.
                if (date[1] != mCalendarMonth) {
                    textColor = R.color.widget_calendar_other_day_text;
                } else if (dayKey.equals(todayKey)) {
                    textColor = R.color.widget_calendar_today_text;
                } else {
                    textColor = R.color.widget_calendar_day_text;
                }
                cell.setTextColor(getResources().getColor(textColor));
                Integer bg = mDayBgColors.get(dayKey);
                if (bg != null) {
                    cell.setBackgroundResource(bg);
                } else {
                    // Resetting to 0 clears a background left from an earlier redraw, since the
                    // same cells are reused for every month.
                    cell.setBackgroundResource(0);
                }
                Integer mark = mMarks.get(dayKey);
                // Passing null removes a mark that an earlier redraw put on this cell.
                cell.setCompoundDrawablesWithIntrinsicBounds(null, null, null,
                        mark == null ? null : markDrawable(mark));
                // Adding one day at a time lets Calendar carry over month and year ends.
                calendar.add(Calendar.DAY_OF_MONTH, 1);
            }
        }
    }

    private Drawable markDrawable(int id) {
        // A non-zero id is loaded as a drawable resource. Id 0 builds a fresh 5 dp dot in the mark
        // color on each call.
        if (id != 0) {
            return getResources().getDrawable(id);
        }
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5,
                getResources().getDisplayMetrics());
        GradientDrawable dot = new GradientDrawable();
        dot.setShape(GradientDrawable.OVAL);
        dot.setColor(getResources().getColor(R.color.widget_calendar_mark));
        // setSize gives the dot the intrinsic size that setCompoundDrawablesWithIntrinsicBounds
        // draws it at.
        dot.setSize(size, size);
        return dot;
    }

    private static String key(int year, int month, int day) {
        // Uses no zero padding, so stored keys and the lookups in showMonth share one form.
        return year + "-" + month + "-" + day;
    }

    /**
     * "yyyy-M-d" 或 "yyyy-MM-dd" 统一成不补零的写法；格式不对时返回 null
     */
    private static String normalize(String date) {
        if (date == null) {
            return null;
        }
        // parseInt drops leading zeros, so padded and unpadded parts produce the same key. A
        // trailing time after the day makes the last part non-numeric, and any count other than
        // three parts also returns null.
        String[] parts = date.trim().split("-");
        if (parts.length != 3) {
            return null;
        }
        try {
            return key(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]), Integer.parseInt(parts[2]));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /**
     * 给日期加标记
     *
     * @param dates 日期列表
     * @param id    标记图片资源，0 为默认的小圆点
     */
    public void addMarks(List<String> dates, int id) {
        // The list must not be null. Invalid entries are skipped, and a date that is already
        // marked takes the new id.
        for (String date : dates) {
            String dayKey = normalize(date);
            if (dayKey != null) {
                mMarks.put(dayKey, id);
            }
        }
        // Redraws once after the whole list rather than once per date.
        showMonth();
    }

    /**
     * 设置某一天的背景
     */
    public void setCalendarDayBgColor(String date, int drawableRes) {
        String dayKey = normalize(date);
        if (dayKey != null) {
            // Replaces any earlier background for that day; an invalid date changes nothing and
            // skips the redraw.
            mDayBgColors.put(dayKey, drawableRes);
            showMonth();
        }
    }

    /**
     * 清除所有日期的背景
     */
    public void removeAllBgColor() {
        mDayBgColors.clear();
        showMonth();
    }

    /**
     * 当前显示的月份，1～12
     */
    public int getCalendarMonth() {
        return mCalendarMonth;
    }

    public void lastMonth() {
        // January steps back to December of the previous year, just as nextMonth moves from
        // December to January of the next year.
        if (mCalendarMonth == 1) {
            setCalendarMonth(mCalendarYear - 1, 12);
        } else {
            setCalendarMonth(mCalendarYear, mCalendarMonth - 1);
        }
    }

    public void nextMonth() {
        if (mCalendarMonth == 12) {
            setCalendarMonth(mCalendarYear + 1, 1);
        } else {
            setCalendarMonth(mCalendarYear, mCalendarMonth + 1);
        }
    }

    /**
     * 回到今天所在的月份
     */
    public void backToToday() {
        Calendar today = Calendar.getInstance();
        int year = today.get(Calendar.YEAR);
        int month = today.get(Calendar.MONTH) + 1;
        // Does nothing when today's month is already shown, so the change listener fires only on
        // an actual move.
        if (year != mCalendarYear || month != mCalendarMonth) {
            setCalendarMonth(year, month);
        }
    }

    private void setCalendarMonth(int year, int month) {
        mCalendarYear = year;
        mCalendarMonth = month;
        // The grid is redrawn before the listener is notified, so a listener that reads the view
        // sees the new month.
        showMonth();
        if (mOnCalendarDateChangedListener != null) {
            mOnCalendarDateChangedListener.onCalendarDateChanged(year, month);
        }
    }

    public void setOnCalendarClickListener(OnCalendarClickListener onCalendarClickListener) {
        mOnCalendarClickListener = onCalendarClickListener;
    }

    public void setOnCalendarDateChangedListener(OnCalendarDateChangedListener onCalendarDateChangedListener) {
        mOnCalendarDateChangedListener = onCalendarDateChangedListener;
    }

    /**
     * 点击日期格的回调
     */
    public interface OnCalendarClickListener {
        /**
         * @param row        行，0～5
         * @param col        列，0～6（星期日～星期六）
         * @param dateFormat 该格的日期 "yyyy-MM-dd"
         */
        void onCalendarClick(int row, int col, String dateFormat);
    }

    /**
     * 月份改变的回调，month 为 1～12
     */
    public interface OnCalendarDateChangedListener {
        void onCalendarDateChanged(int year, int month);
    }
}
