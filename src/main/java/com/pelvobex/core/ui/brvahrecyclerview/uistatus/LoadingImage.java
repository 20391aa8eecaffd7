/*
 * Keeps a frame animation on the image running only while the view can be seen. It starts an
 * AnimationDrawable when the view is attached or turns visible, and stops it on any other
 * visibility. A drawable that is not an AnimationDrawable is left alone, so the same view can also
 * show a static image.
 */
package com.pelvobex.core.ui.brvahrecyclerview.uistatus;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

/**********************************************************
 ** Function： 加载中图片
 **********************************************************/
public class LoadingImage extends AppCompatImageView {
    public LoadingImage(Context context) {
        super(context);
    }

    public LoadingImage(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * True only for an AnimationDrawable that is not already running, so the attach and visibility
     * callbacks never call start on a running animation.
     */
    private boolean canStartAnimation() {
        return getDrawable() != null && getDrawable() instanceof AnimationDrawable && !((AnimationDrawable) getDrawable()).isRunning();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (canStartAnimation()) {
            ((AnimationDrawable) getDrawable()).start();
        }
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (visibility == VISIBLE) {
            if (canStartAnimation()) {
                ((AnimationDrawable) getDrawable()).start();
            }
        } else {
            if (getDrawable() != null && getDrawable() instanceof AnimationDrawable) {
                ((AnimationDrawable) getDrawable()).stop();
            }
        }
    }
}
