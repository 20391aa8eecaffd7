/*
 * Stand-in for the AnyLayer library (per.goweii.anylayer), which no registry serves, written from
 * this app's calls: the in and out animators around a centre point. The library reveals and hides
 * the view in a growing or shrinking circle; this stand-in scales and fades it instead.
 */
package per.goweii.anylayer.utils;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.view.View;

public class AnimatorHelper {

    /** Grows the view out of (centerX, centerY). */
    public static Animator createCircularRevealInAnim(View target, int centerX, int centerY) {
        return scale(target, centerX, centerY, 0f, 1f);
    }

    /** Shrinks the view into (centerX, centerY). */
    public static Animator createCircularRevealOutAnim(View target, int centerX, int centerY) {
        return scale(target, centerX, centerY, 1f, 0f);
    }

    private static Animator scale(View target, int centerX, int centerY, float from, float to) {
        // Sets the view's pivot, which stays set after the animation; the library's circular
        // reveal leaves the pivot alone.
        target.setPivotX(centerX);
        target.setPivotY(centerY);
        return ObjectAnimator.ofPropertyValuesHolder(target,
                PropertyValuesHolder.ofFloat(View.SCALE_X, from, to),
                PropertyValuesHolder.ofFloat(View.SCALE_Y, from, to),
                PropertyValuesHolder.ofFloat(View.ALPHA, from, to));
    }
}
