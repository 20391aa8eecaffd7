/*
 * Static helpers that override one Window's screen brightness by editing its layout attributes and
 * writing them back.
 */
package com.pelvobex.arce.media;

import android.view.Window;
import android.view.WindowManager;

public class WindowBrightness {
    public static void resetBrightness(Window window) {
        // A negative value such as -1 means no override, so the window falls back to the system
        // brightness.
        setBrightness(window, -1);
    }

    public static void setMaxBrightness(Window window) {
        setBrightness(window, 1.0f);
    }

    public static void setBrightness(Window window, float brightness) {
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.screenBrightness = brightness;
        // The change only takes effect once the edited attributes are written back with
        // setAttributes.
        window.setAttributes(lp);
    }
}
