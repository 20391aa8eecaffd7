/*
 * Travel index screen that shows a static layout with three images, each opening its own
 * image-detail activity. Click routing comes from the @OnClick method, which the generated binding
 * wires to iv1, iv2 and iv3. No views are kept as fields.
 */
package com.pelvobex.arce.imageui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import butterknife.OnClick;

import com.pelvobex.arce.R;
import com.pelvobex.arce.base.ToolbarActivity;

public class MyTravelActivity extends ToolbarActivity {

    public static void start(Context context) {
        context.startActivity(new Intent(context, MyTravelActivity.class));
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fake_travel);
    }

    /**
     * The mapping is not in numeric order: iv1 opens MyTravel1Activity, iv2 opens
     * MyTravel3Activity and iv3 opens MyTravel2Activity.
     */
    @OnClick({R.id.iv1, R.id.iv2, R.id.iv3})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv1:
                MyTravel1Activity.start(this);
                break;
            case R.id.iv2:
                MyTravel3Activity.start(this);
                break;
            case R.id.iv3:
                MyTravel2Activity.start(this);
                break;
        }
    }

    @Override
    protected String getTitleText() {
        return "旅游简介";
    }

}
