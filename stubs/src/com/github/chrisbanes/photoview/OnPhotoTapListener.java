// Stand-in for the PhotoView library (com.github.chrisbanes.photoview), written from this app's calls.
package com.github.chrisbanes.photoview;

import android.widget.ImageView;

public interface OnPhotoTapListener {
    /** x and y are the tap position as fractions of the view. */
    void onPhotoTap(ImageView view, float x, float y);
}
