/*
 * Opens a light-themed date picker preset to today's date and passes the chosen date to the
 * caller's listener.
 */
package com.pelvobex.core.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;

import java.util.Calendar;

/**
 * 日期选择的帮助类
 */

public class DatePickerHelper {

    //显示日期选择的组件
    public static void showDatePicker(Activity context, DatePickerDialog.OnDateSetListener dateSetListener){
        Calendar calendar = Calendar.getInstance();
        // Calendar.MONTH is zero-based, which is the month numbering DatePickerDialog also uses,
        // so the value goes through unchanged.
        DatePickerDialog dialog = new DatePickerDialog(context, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT, dateSetListener,
                calendar.get(Calendar.YEAR),calendar.get(Calendar.MONTH),calendar.get(Calendar.DAY_OF_MONTH));
        dialog.show();
    }
}
