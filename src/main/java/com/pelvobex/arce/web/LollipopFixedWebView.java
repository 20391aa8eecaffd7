/*
 * Passes the context of every constructor through getSafeContext before it reaches WebView, so all
 * four constructor forms behave alike. Only the version check decides whether the given context is
 * kept or replaced by its application context.
 */
package com.pelvobex.arce.web;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * WebView that is created with the application context on API 21 to 23.
 */
public class LollipopFixedWebView extends WebView {

    /**
     * For example, on API 22 an Activity context is replaced by its application context, while on
     * API 24 the Activity context is used as given.
     */
    private static Context getSafeContext(Context context) {
        if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                && (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M)) {
            return context.getApplicationContext();
        }
        return context;
    }

    public LollipopFixedWebView(Context context) {
        super(getSafeContext(context));
    }

    public LollipopFixedWebView(Context context, AttributeSet attrs) {
        super(getSafeContext(context), attrs);
    }

    public LollipopFixedWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(getSafeContext(context), attrs, defStyleAttr);
    }

    /**
     * WebView has this four-argument constructor only from Lollipop on, which is why it carries
     * the target annotation.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public LollipopFixedWebView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(getSafeContext(context), attrs, defStyleAttr, defStyleRes);
    }

}
