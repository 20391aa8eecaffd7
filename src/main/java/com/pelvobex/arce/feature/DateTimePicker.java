/*
 * Lets the user pick a date and then a time in two dialogs, and reports the combined moment as
 * epoch milliseconds. show opens the date dialog. Confirming it stores the date in the shared
 * calendar and opens the time dialog. Confirming that stores the hour and minute, zeroes the
 * seconds and hands getTimeMillis to the callback. Both dialogs start from the calendar's current
 * value: the construction time at first, and the last picked moment afterwards.
 */
package com.pelvobex.arce.feature;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.widget.DatePicker;
import android.widget.TimePicker;

import java.util.Calendar;

public class DateTimePicker {

    private Calendar calendar;

    private DatePickerDialog datePickerDialog;

    private TimePickerDialog timePickerDialog;

    private DatePickerDialog pendingDateDialog;

    public Activity activity;

    public DateTimePicker(Activity activity) {
        this.activity = activity;

        // Calendar.getInstance uses the default time zone, so the picked values are read as local
        // time.
        calendar = Calendar.getInstance();
    }

    public interface DateTimeCallback {
        void onTimeSelected(long timeMillis);
    }

    public void setCallback(DateTimeCallback callback) {
        this.callback = callback;
    }

    private DateTimeCallback callback;

    public void show() {
        // Both dialogs are rebuilt on each call so that they open at the calendar's latest value.
        // The time dialog uses the 24-hour format.
        datePickerDialog = new DatePickerDialog(activity, dateSetListener,calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        timePickerDialog = new TimePickerDialog(activity, timeSetListener,calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), true);
        if (datePickerDialog != null && !datePickerDialog.isShowing())
            datePickerDialog.show();
    }

    /**
     * Runs only when the user confirms a date; cancelling leaves the calendar unchanged and the
     * time dialog never appears. month is zero-based, as Calendar.MONTH expects.
     */
    DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
            calendar.set(Calendar.YEAR, year);
            calendar.set(Calendar.MONTH, month);
            calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

            if (datePickerDialog.isShowing())
                datePickerDialog.dismiss();
            if (timePickerDialog != null && !timePickerDialog.isShowing()) {
                timePickerDialog.show();
            }
        }
    };

    TimePickerDialog.OnTimeSetListener timeSetListener = new TimePickerDialog.OnTimeSetListener() {
        @Override
        public void onTimeSet(TimePicker timePicker, int hourOfDay, int minute) {
            calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
            calendar.set(Calendar.MINUTE, minute);
            // Only the seconds are zeroed; the milliseconds keep the value they had when the
            // calendar was created.
            calendar.set(Calendar.SECOND, 0);

            if (timePickerDialog.isShowing())
                timePickerDialog.dismiss();

            // Without a callback the choice stays only in the calendar, where getTimeMillis can
            // read it later.
            if (callback != null)
                callback.onTimeSelected(getTimeMillis());
        }
    };

    public long getTimeMillis() {
        return calendar.getTime().getTime();
    }
}
