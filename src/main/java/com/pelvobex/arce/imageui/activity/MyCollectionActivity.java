/*
 * Shows the collection drawable on FakeActivity's full-width image screen. start opens it with an
 * explicit Intent, and image taps are ignored because onImageClicked is empty.
 */
package com.pelvobex.arce.imageui.activity;

import android.content.Context;
import android.content.Intent;

import com.pelvobex.arce.R;
import com.pelvobex.arce.imageui.FakeActivity;

public class MyCollectionActivity extends FakeActivity {
    public static void start(Context context) {
        context.startActivity(new Intent(context, MyCollectionActivity.class));
    }

    @Override
    public int getImageResId() {
        return R.drawable.fake_my_collection;
    }

    @Override
    public void onImageClicked() {

    }
}
