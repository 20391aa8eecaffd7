/*
 * Shows the first travel background drawable on FakeActivity's full-width image screen. start
 * opens it with an explicit Intent, and image taps do nothing.
 */
package com.pelvobex.arce.imageui.activity;

import android.content.Context;
import android.content.Intent;

import com.pelvobex.arce.R;
import com.pelvobex.arce.imageui.FakeActivity;

public class MyTravel1Activity extends FakeActivity {
    public static void start(Context context) {
        context.startActivity(new Intent(context, MyTravel1Activity.class));
    }

    @Override
    public int getImageResId() {
        return R.drawable.fake_travel_bg1;
    }

    @Override
    public void onImageClicked() {

    }
}
