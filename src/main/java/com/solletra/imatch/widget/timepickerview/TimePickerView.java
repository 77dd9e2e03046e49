/*
 * Builds an AlertDialog around an inflated layout holding a DatePicker and a 24-hour TimePicker,
 * both preset to the current moment. The two static factories differ only in whether the time
 * picker is shown. Callers may set a title and then call show(). The negative button only
 * dismisses the dialog. The positive button runs onConfirm, which reads the pickers into a cleared
 * Calendar and hands the resulting Date to the listener.
 */
package com.solletra.imatch.widget.timepickerview;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TimePicker;

import com.solletra.imatch.R;

import java.util.Calendar;
import java.util.Date;

/**
 * 时间选择对话框：getInstanceDate 只选日期，getInstanceDateTime 选日期和时分。
 * 点“确定”后通过 OnTimeSelectListener 回传所选时间（秒为 0）。
 */
public class TimePickerView {

    private AlertDialog mDialog;
    private DatePicker mDatePicker;
    private TimePicker mTimePicker;
    private OnTimeSelectListener mOnTimeSelectListener;

    private TimePickerView(Context context, boolean withTime, OnTimeSelectListener listener) {
        mOnTimeSelectListener = listener;
        View view = View.inflate(context, R.layout.widget_time_picker, null);
        mDatePicker = (DatePicker) view.findViewById(R.id.dpTimePickerDate);
        mTimePicker = (TimePicker) view.findViewById(R.id.tpTimePickerTime);
        // 24-hour mode keeps getCurrentHour in 0–23, the same range as HOUR_OF_DAY used to preset
        // it here and to build the result in onConfirm.
        mTimePicker.setIs24HourView(true);
        // 打开时显示当前时间
        Calendar now = Calendar.getInstance();
        // DatePicker and Calendar both count months from 0, so the month passes through unchanged;
        // March is 2 on both sides.
        mDatePicker.updateDate(now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH));
        mTimePicker.setCurrentHour(now.get(Calendar.HOUR_OF_DAY));
        mTimePicker.setCurrentMinute(now.get(Calendar.MINUTE));
        // Visibility is the only record of which factory built the dialog; onConfirm checks it to
        // decide whether hour and minute are read at all.
        mTimePicker.setVisibility(withTime ? View.VISIBLE : View.GONE);
        mDialog = new AlertDialog.Builder(context)
                .setView(view)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        onConfirm();
                    }
                })
                .setNegativeButton("取消", null)
                .create();
    }

    /**
     * 只选日期
     */
    public static TimePickerView getInstanceDate(Context context, OnTimeSelectListener listener) {
        return new TimePickerView(context, false, listener);
    }

    /**
     * 选日期和时分
     */
    public static TimePickerView getInstanceDateTime(Context context, OnTimeSelectListener listener) {
        return new TimePickerView(context, true, listener);
    }

    public void setTitle(String title) {
        mDialog.setTitle(title);
    }

    public void show() {
        mDialog.show();
    }

    private void onConfirm() {
        Calendar calendar = Calendar.getInstance();
        // clear() zeroes every field, milliseconds included, which the six-argument set below
        // never touches; without it the result would carry the milliseconds of the moment
        // onConfirm ran.
        calendar.clear();
        int hour = 0;
        int minute = 0;
        // In date-only mode hour and minute stay 0, so picking the 5th gives midnight at the start
        // of the 5th in the default time zone.
        if (mTimePicker.getVisibility() == View.VISIBLE) {
            mTimePicker.clearFocus();
            hour = mTimePicker.getCurrentHour();
            minute = mTimePicker.getCurrentMinute();
        }
        mDatePicker.clearFocus();
        calendar.set(mDatePicker.getYear(), mDatePicker.getMonth(), mDatePicker.getDayOfMonth(),
                hour, minute, 0);
        // With a null listener, confirming only closes the dialog.
        if (mOnTimeSelectListener != null) {
            mOnTimeSelectListener.onTimeSelect(calendar.getTime());
        }
    }

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date);
    }
}
