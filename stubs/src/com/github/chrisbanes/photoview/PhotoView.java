// Stand-in for the PhotoView library (com.github.chrisbanes.photoview), written from this app's calls:
// an ImageView that reports a tap on the photo. No zoom.
package com.github.chrisbanes.photoview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

public class PhotoView extends AppCompatImageView {
    private float tapX, tapY;

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        tapX = event.getX() / Math.max(1, getWidth());
        tapY = event.getY() / Math.max(1, getHeight());
        return super.onTouchEvent(event);
    }

    public void setOnPhotoTapListener(OnPhotoTapListener listener) {
        // Any click fires this; the library reports only taps on the shown image, as fractions of
        // that image.
        setOnClickListener(v -> listener.onPhotoTap(this, tapX, tapY));
    }
}
