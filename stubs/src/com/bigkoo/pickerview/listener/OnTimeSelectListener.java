// Stand-in for Android-PickerView (com.bigkoo.pickerview), written from this app's calls (TimePickerHelper).
package com.bigkoo.pickerview.listener;

import android.view.View;

import java.util.Date;

public interface OnTimeSelectListener {
    /** The confirmed time; v is the confirm button. */
    void onTimeSelect(Date date, View v);
}
