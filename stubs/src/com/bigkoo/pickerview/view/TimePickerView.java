// Stand-in for Android-PickerView (com.bigkoo.pickerview), written from this app's calls (TimePickerHelper):
// the platform DatePicker and TimePicker with cancel/confirm buttons (android.R.id.button2 / button1),
// in a Dialog (the app's picker is always one: isDialog(true)).
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TimePicker;

import com.bigkoo.pickerview.builder.TimePickerBuilder;

import java.util.Calendar;
import java.util.Date;

public class TimePickerView {
    private final TimePickerBuilder builder;
    private final FrameLayout container;
    private final DatePicker datePicker;
    private final TimePicker timePicker;
    private Dialog dialog;

    public TimePickerView(TimePickerBuilder builder) {
        this.builder = builder;
        LinearLayout content = new LinearLayout(builder.context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(Color.WHITE);
        LinearLayout buttons = new LinearLayout(builder.context);
        buttons.addView(button(android.R.id.button2, android.R.string.cancel, v -> {
            dialog.dismiss();
            // Called without a null check, unlike the library, which calls the cancel listener
            // only when one is set.
            builder.cancelListener.onClick(v);
        }), new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(button(android.R.id.button1, android.R.string.ok, v -> {
            dialog.dismiss();
            builder.selectListener.onTimeSelect(current(), v);
        }), new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        content.addView(buttons);
        datePicker = new DatePicker(builder.context);
        timePicker = new TimePicker(builder.context);
        timePicker.setIs24HourView(true);
        datePicker.setVisibility(builder.type[0] || builder.type[1] || builder.type[2] ? View.VISIBLE : View.GONE);
        timePicker.setVisibility(builder.type[3] || builder.type[4] ? View.VISIBLE : View.GONE);
        content.addView(datePicker);
        content.addView(timePicker);
        setDate(Calendar.getInstance());
        timePicker.setOnTimeChangedListener((view, hour, minute) -> changed());
        container = new FrameLayout(builder.context);
        container.addView(content, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        dialog = new Dialog(builder.context);
        dialog.setContentView(container);
    }

    private Button button(int id, int text, View.OnClickListener listener) {
        Button button = new Button(builder.context);
        button.setId(id);
        button.setText(text);
        button.setOnClickListener(listener);
        return button;
    }

    private Date current() {
        Calendar calendar = Calendar.getInstance();
        // Seconds are always 0 here, while the library reads its seconds wheel when the type's
        // sixth field is shown.
        calendar.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(),
                timePicker.getCurrentHour(), timePicker.getCurrentMinute(), 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTime();
    }

    private void changed() {
        // No null check, unlike the library, which skips the change listener when none is set.
        builder.changeListener.onTimeSelectChanged(current());
    }

    public Dialog getDialog() {
        return dialog;
    }

    public ViewGroup getDialogContainerLayout() {
        return container;
    }

    public void show() {
        dialog.show();
    }

    public void setDate(Calendar calendar) {
        datePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH), (view, year, month, day) -> changed());
        timePicker.setCurrentHour(calendar.get(Calendar.HOUR_OF_DAY));
        timePicker.setCurrentMinute(calendar.get(Calendar.MINUTE));
    }
}
