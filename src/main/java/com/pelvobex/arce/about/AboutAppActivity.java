/*
 * Shows the about screen under the shared toolbar, with a title from a string resource and a first
 * description line built from the app's version name.
 */
package com.pelvobex.arce.about;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;

import com.pelvobex.arce.AppConfig;
import com.pelvobex.arce.R;
import com.pelvobex.arce.base.ToolbarActivity;

/**
 * 关于App的页面
 */
public class AboutAppActivity extends ToolbarActivity {

    @BindView(R.id.tv_desc_1)
    TextView mTvDesc1;

    public static void start(Context context) {
        context.startActivity(new Intent(context, AboutAppActivity.class));
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.about_title);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_app);
        // about_desc_1 is a format string whose single argument is VERSION_NAME, so in this build
        // it is filled with 1.1.0.
        mTvDesc1.setText(getString(R.string.about_desc_1, AppConfig.VERSION_NAME));
    }
}
