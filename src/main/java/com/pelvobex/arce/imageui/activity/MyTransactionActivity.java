/*
 * Shows the transaction drawable on FakeActivity's full-width image screen. start opens it with an
 * explicit Intent, and onImageClicked is empty, so taps are ignored.
 */
package com.pelvobex.arce.imageui.activity;

import android.content.Context;
import android.content.Intent;

import com.pelvobex.arce.R;
import com.pelvobex.arce.imageui.FakeActivity;

public class MyTransactionActivity extends FakeActivity {
    public static void start(Context context) {
        context.startActivity(new Intent(context, MyTransactionActivity.class));
    }

    @Override
    public int getImageResId() {
        return R.drawable.fake_my_transaction;
    }

    @Override
    public void onImageClicked() {

    }
}
