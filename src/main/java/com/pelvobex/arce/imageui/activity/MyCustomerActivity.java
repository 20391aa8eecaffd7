/*
 * Shows the online service drawable on FakeActivity's full-width image screen. start opens it with
 * an explicit Intent, and onImageClicked is empty, so taps do nothing.
 */
package com.pelvobex.arce.imageui.activity;

import android.content.Context;
import android.content.Intent;

import com.pelvobex.arce.R;
import com.pelvobex.arce.imageui.FakeActivity;

public class MyCustomerActivity extends FakeActivity {
    public static void start(Context context) {
        context.startActivity(new Intent(context, MyCustomerActivity.class));
    }

    @Override
    public int getImageResId() {
        return R.drawable.fake_online_service;
    }

    @Override
    public void onImageClicked() {

    }
}
