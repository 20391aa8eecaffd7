package com.tencent.smtt.sdk;

import android.content.Context;

/**
 * Stand-in for the TBS (X5) SDK's entry point, written from this app's calls (DocumentPreviewer).
 * The real SDK downloads a browser and document-rendering core from its maker's servers, which can't
 * be had here: initialisation reports at once that no X5 core is there, so the app uses its own
 * fallback (the system WebView, and handing documents to another app).
 */
public class QbSdk {

    public interface PreInitCallback {
        void onCoreInitFinished();

        void onViewInitFinished(boolean isX5Core);
    }

    public static void initX5Environment(Context context, PreInitCallback callback) {
        if (callback != null) {
            callback.onCoreInitFinished();
            callback.onViewInitFinished(false);
        }
    }
}
