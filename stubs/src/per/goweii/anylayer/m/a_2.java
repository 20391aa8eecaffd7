/*
 * Stand-in for the AnyLayer library (per.goweii.anylayer), which no registry serves, written from
 * this app's calls under the names they use: circular-reveal animators around a centre point.
 */
package per.goweii.anylayer.m;

import android.animation.Animator;
import android.view.View;
import android.view.ViewAnimationUtils;

public class a_2 {

    /** Reveals the view from (centerX, centerY). */
    public static Animator a(View target, int centerX, int centerY) {
        return ViewAnimationUtils.createCircularReveal(target, centerX, centerY, 0, radius(target, centerX, centerY));
    }

    /** Hides the view towards (centerX, centerY). */
    public static Animator b(View target, int centerX, int centerY) {
        return ViewAnimationUtils.createCircularReveal(target, centerX, centerY, radius(target, centerX, centerY), 0);
    }

    private static float radius(View target, int centerX, int centerY) {
        int x = Math.max(centerX, target.getWidth() - centerX);
        int y = Math.max(centerY, target.getHeight() - centerY);
        return (float) Math.hypot(x, y);
    }
}
