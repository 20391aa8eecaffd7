// Stand-in for Android-PickerView (com.bigkoo.pickerview), written from this app's calls (TimePickerHelper).
package com.bigkoo.pickerview.listener;

import java.util.Date;

public interface OnTimeSelectChangeListener {
    /** The time the wheels show after each change, before confirming. */
    void onTimeSelectChanged(Date date);
}
