/*
 * A Toolbar that leaves room for the status bar above its content: it pads its top by the status
 * bar height and fixes its own height to that height plus the toolbar dimension.
 */
package com.pelvobex.core.ui;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import com.pelvobex.core.ResourceIds;
import com.pelvobex.core.util.DeviceUtils;

public class BaseOverLayToolBar extends Toolbar {
    int statusBarHeight;
    int totalHeight;

    public BaseOverLayToolBar(Context context) {
        this(context, null);
    }

    public BaseOverLayToolBar(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseOverLayToolBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyStatusBarPadding(context);
    }

    /**
     * Runs once from the constructor; both heights are read here and never refreshed afterwards.
     */
    private void applyStatusBarPadding(Context context) {
        statusBarHeight = DeviceUtils.getStatusBarHeight(context);
        totalHeight = statusBarHeight + context.getResources().getDimensionPixelSize(ResourceIds.Dimen.tool_bar_height);
        setPadding(0, statusBarHeight, 0, 0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent's height spec is ignored; for example, a 24px status bar and a 56px toolbar
        // dimension give an exact 80px height, 24px of it padding.
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(totalHeight, MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
