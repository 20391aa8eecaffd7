/*
 * Shows the help center drawable on FakeActivity's full-width image screen. start opens it with an
 * explicit Intent, and the empty onImageClicked makes image taps do nothing.
 */
package com.pelvobex.arce.imageui.activity;

import android.content.Context;
import android.content.Intent;

import com.pelvobex.arce.R;
import com.pelvobex.arce.imageui.FakeActivity;

public class MyHelpCenterActivity extends FakeActivity {
    public static void start(Context context) {
        context.startActivity(new Intent(context, MyHelpCenterActivity.class));
    }

    @Override
    public int getImageResId() {
        return R.drawable.fake_help_center;
    }

    @Override
    public void onImageClicked() {

    }
}
