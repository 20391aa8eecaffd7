/*
 * Shows the home drawable on FakeActivity's full-width image screen. start opens it with an
 * explicit Intent, and image taps do nothing because onImageClicked is empty.
 */
package com.pelvobex.arce.imageui.activity;

import android.content.Context;
import android.content.Intent;

import com.pelvobex.arce.R;
import com.pelvobex.arce.imageui.FakeActivity;

public class MyHomeActivity extends FakeActivity {
    public static void start(Context context) {
        context.startActivity(new Intent(context, MyHomeActivity.class));
    }

    @Override
    public int getImageResId() {
        return R.drawable.fake_my_home;
    }

    @Override
    public void onImageClicked() {

    }
}
