/*
 * Shows the fake_travel_bg_2 drawable on FakeActivity's full-width image screen. start opens it
 * with an explicit Intent, and the empty onImageClicked ignores taps.
 */
package com.pelvobex.arce.imageui.activity;

import android.content.Context;
import android.content.Intent;

import com.pelvobex.arce.R;
import com.pelvobex.arce.imageui.FakeActivity;

public class MyTravel2Activity extends FakeActivity {
    public static void start(Context context) {
        context.startActivity(new Intent(context, MyTravel2Activity.class));
    }

    @Override
    public int getImageResId() {
        return R.drawable.fake_travel_bg_2;
    }

    @Override
    public void onImageClicked() {

    }
}
