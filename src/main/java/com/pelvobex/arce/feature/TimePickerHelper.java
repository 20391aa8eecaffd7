/*
 * Wraps a picker-view library time picker for an activity and reports the chosen time as epoch
 * milliseconds to an optional listener. Each call to show builds a new picker with year, month,
 * day, hour and minute columns. It can restyle the dialog to slide up from the bottom, then
 * displays it. setDate and setDateTime act on the picker from the latest show, so they do nothing
 * before show. setShowDialog only affects later calls to show.
 */
package com.pelvobex.arce.feature;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectChangeListener;
import com.bigkoo.pickerview.view.TimePickerView;

import com.pelvobex.arce.R;

import java.util.Calendar;
import java.util.Date;

/**
 * 时间选择
 */

public class TimePickerHelper {

    private Activity activity;

    /**
     * Defaults to true; when false the dialog keeps the library's default placement and animation.
     */
    private boolean showDialog = true;

    private TimePickerView picker;

    private OnTimeSelectListener listener;

    public TimePickerHelper(Activity activity) {
        this.activity = activity;
    }

    public void show(){
        // Each call replaces the previous picker, so a date set on an earlier one does not carry
        // over.
        picker = new TimePickerBuilder(activity, new com.bigkoo.pickerview.listener.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // The listener is read when a time is picked, so it can be set after show.
                if(listener!=null){
                    listener.onTimeSelect(date.getTime());
                }
            }
        }).setTimeSelectChangeListener(new OnTimeSelectChangeListener() {
            @Override
            public void onTimeSelectChanged(Date date) {

            }
        })
                .setType(new boolean[]{true, true, true, true, true, false})
                .isDialog(true)
                .addOnCancelClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                })
                .build();
        if(showDialog){
            final Dialog mDialog = picker.getDialog();
            // getDialog can return null, and then the picker is shown without this styling.
            if (mDialog != null) {

                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);

                params.leftMargin = 0;
                params.rightMargin = 0;
                picker.getDialogContainerLayout().setLayoutParams(params);

                Window dialogWindow = mDialog.getWindow();
                if (dialogWindow != null) {
                    dialogWindow.setWindowAnimations(R.style.picker_view_slide_anim);//修改动画样式
                    dialogWindow.setGravity(Gravity.BOTTOM);//改成Bottom,底部显示
                    dialogWindow.setDimAmount(0.1f);
                }
            }
        }
        picker.show();
    }
    public void setOnTimeSelectListener(OnTimeSelectListener listener){
        this.listener=listener;
    }
    public TimePickerView getPicker(){
        return picker;
    }

    public void setShowDialog(boolean showDialog) {
        this.showDialog = showDialog;
    }

    public void setDateTime(int year,int month,int dayOfMonth,int hour,int minute,int second){
        if(picker==null){
            return;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR,year);
        // month is 1-based here, while Calendar months are 0-based, so March is passed as 3 and
        // stored as 2.
        calendar.set(Calendar.MONTH,month-1);
        calendar.set(Calendar.DAY_OF_MONTH,dayOfMonth);
        calendar.set(Calendar.HOUR_OF_DAY,hour);
        calendar.set(Calendar.MINUTE,minute);
        calendar.set(Calendar.SECOND,second);
        picker.setDate(calendar);
    }

    public void setDate(Calendar calendar){
        if(picker==null){
            return;
        }
        picker.setDate(calendar);
    }

    public interface OnTimeSelectListener{
        /**
         * timeMillis is milliseconds since the epoch.
         */
        public void onTimeSelect(long timeMillis);
    }
}
