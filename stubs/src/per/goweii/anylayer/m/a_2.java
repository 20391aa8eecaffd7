/*
 * Stand-in for the AnyLayer library (per.goweii.anylayer), which no registry serves, written from
 * this app's calls under the names they use: animators that grow a view out of, or shrink it into,
 * a centre point.
 */
package per.goweii.anylayer.m;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.view.View;

public class a_2 {

    /** Grows the view out of (centerX, centerY). */
    public static Animator a(View target, int centerX, int centerY) {
        return scale(target, centerX, centerY, 0f, 1f);
    }

    /** Shrinks the view into (centerX, centerY). */
    public static Animator b(View target, int centerX, int centerY) {
        return scale(target, centerX, centerY, 1f, 0f);
    }

    private static Animator scale(View target, int centerX, int centerY, float from, float to) {
        target.setPivotX(centerX);
        target.setPivotY(centerY);
        return ObjectAnimator.ofPropertyValuesHolder(target,
                PropertyValuesHolder.ofFloat(View.SCALE_X, from, to),
                PropertyValuesHolder.ofFloat(View.SCALE_Y, from, to),
                PropertyValuesHolder.ofFloat(View.ALPHA, from, to));
    }
}
