package com.pelvobex.arce.feature;

import android.content.Context;
import android.util.Log;

import c.a.b0;
import c.a.d0;
import c.a.e0;
import c.a.e1.b_2;
import c.a.s0.d.a_2;
import c.a.x0.g_2;

import com.pelvobex.core.util.FileUtils;
import com.tencent.smtt.sdk.QbSdk;
import com.tencent.smtt.sdk.TbsReaderView;

/**
 * Keeps the X5 initialisation state in static flags, so every instance sees the result of initX5.
 */
public class DocumentPreviewer {
    private static boolean initialized;

    private static boolean initSuccess;

    public static void initX5(Context context) {
        QbSdk.initX5Environment(context, new QbSdk.PreInitCallback() {

            // Both flags change only here. Until this callback runs, isInitialized and
            // isInitSuccess both return false.
            @Override
            public void onViewInitFinished(boolean b) {
                initSuccess = b;
                DocumentPreviewer.initialized = true;
                Log.e("x5文件预览引擎", "初始化: " + b);
            }

            @Override
            public void onCoreInitFinished() {

            }

        });
    }

    public boolean isInitSuccess() {
        return initSuccess;
    }

    public boolean isInitialized() {
        return initialized;
    }

    public interface PreviewSupportCallback{
        void onResult(boolean supported);
    }

    /**
     * Checks the file's extension against TbsReaderView. On an exception, the stack trace is
     * printed and the exception goes to the emitter; the callback is only ever handed a boolean.
     */
    public void checkFileSupported(final Context context, final String filePath, final PreviewSupportCallback callback) {
        b0.a(new e0<Boolean>() {
            @Override
            public void a(d0<Boolean> emitter) throws Exception {
                try {
                    emitter.a(TbsReaderView.isSupportExt(context, FileUtils.getFileExtension(filePath)));
                } catch (Exception e) {
                    e.printStackTrace();
                    emitter.a(e);
                }
            }
        })
            .c(b_2.b())
            .a(a_2.a())
            .i(new g_2<Boolean>() {
                @Override
                public void accept(Boolean isSupport) throws Exception {
                    callback.onResult(isSupport);
                }
            });

    }
}
