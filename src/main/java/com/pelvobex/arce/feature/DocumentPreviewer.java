/*
 * Wraps the QbSdk document engine. initX5 starts its one-off setup and records the outcome in
 * static flags that every instance reads. checkFileSupported asks TbsReaderView on an IO thread
 * whether a file's extension can be previewed and answers on the main thread.
 */
package com.pelvobex.arce.feature;

import android.content.Context;
import android.util.Log;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import com.pelvobex.core.util.FileUtils;
import com.tencent.smtt.sdk.QbSdk;
import com.tencent.smtt.sdk.TbsReaderView;

public class DocumentPreviewer {
    /**
     * Set to true when the view init callback fires, whether or not it succeeded; initSuccess
     * holds the result.
     */
    private static boolean initialized;

    private static boolean initSuccess;

    /**
     * initialized stays false until the engine reports back, so reading both flags tells a pending
     * setup from a failed one.
     */
    public static void initX5(Context context) {
        QbSdk.initX5Environment(context, new QbSdk.PreInitCallback() {

            @Override
            public void onViewInitFinished(boolean success) {
                initSuccess = success;
                DocumentPreviewer.initialized = true;
                Log.e("x5文件预览引擎", "初始化: " + success);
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
     * printed and the exception goes to the emitter, and the callback is handed false.
     */
    public void checkFileSupported(final Context context, final String filePath, final PreviewSupportCallback callback) {
        Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                try {
                    emitter.onNext(TbsReaderView.isSupportExt(context, FileUtils.getFileExtension(filePath)));
                } catch (Exception e) {
                    e.printStackTrace();
                    emitter.onError(e);
                }
            }
        })
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Consumer<Boolean>() {
                @Override
                public void accept(Boolean isSupport) throws Exception {
                    callback.onResult(isSupport);
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    callback.onResult(false);
                }
            });

    }
}
