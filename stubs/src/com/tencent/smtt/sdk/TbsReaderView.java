package com.tencent.smtt.sdk;

import android.content.Context;
import android.os.Bundle;
import android.widget.FrameLayout;

/**
 * Stand-in for the TBS document reader view, written from this app's calls (FilePreviewActivity,
 * DocumentPreviewer). A document renderer is not rebuilt: with no X5 core (see {@link QbSdk}) it
 * supports no file type, so the app takes its own fallback and hands the file to another app.
 */
public class TbsReaderView extends FrameLayout {

    public interface ReaderCallback {
        void onCallBackAction(Integer actionType, Object args, Object result);
    }

    /**
     * The callback is dropped, so no reader action ever reaches the app.
     */
    public TbsReaderView(Context context, ReaderCallback callback) {
        super(context);
    }

    public static boolean isSupportExt(Context context, String extension) {
        return false;
    }

    public boolean preOpen(String extension, boolean download) {
        return false;
    }

    /**
     * Shows nothing; the library renders the file named in the bundle into this view.
     */
    public void openFile(Bundle bundle) {
    }

    public void onStop() {
    }
}
