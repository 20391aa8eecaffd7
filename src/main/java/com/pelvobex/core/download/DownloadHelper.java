package com.pelvobex.core.download;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.blankj.utilcode.util.EncryptUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 后台下载文件, 回调在主线程
 */
public class DownloadHelper {

    private static DownloadHelper instance;

    private ExecutorService executor;

    private DownloadHelper() {
    }

    public static synchronized DownloadHelper getInstance(Context context) {
        if (instance == null) {
            instance = new DownloadHelper();
        }
        return instance;
    }

    public synchronized void addTask(DownloadInfo info) {
        if (executor == null) {
            executor = Executors.newSingleThreadExecutor();
        }
        info.setStatus(DownloadInfo.STATUS_WAITING);
        executor.execute(() -> download(info));
    }

    /**
     * 停止所有下载
     */
    public synchronized void stopService() {
        if (executor != null) {
            executor.shutdownNow();
            executor = null;
        }
    }

    private void download(DownloadInfo info) {
        File file = new File(info.getFilePath());
        DownloadListener listener = info.getListener();
        info.setStatus(DownloadInfo.STATUS_DOWNLOADING);
        post(() -> listener.onStart(file.getName()));
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(info.getUrl()).openConnection();
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + conn.getResponseCode());
            }
            long length = conn.getContentLength();
            file.getParentFile().mkdirs();
            try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                long done = 0;
                int n;
                while ((n = in.read(buffer)) != -1) {
                    if (Thread.currentThread().isInterrupted()) {
                        throw new IOException("cancelled");
                    }
                    out.write(buffer, 0, n);
                    done += n;
                    if (length > 0) {
                        float progress = (float) done / length;
                        post(() -> listener.onProgress(progress));
                    }
                }
            }
            if (!TextUtils.isEmpty(info.getMD5())
                    && !info.getMD5().equalsIgnoreCase(EncryptUtils.encryptMD5File2String(file))) {
                throw new IOException("md5 mismatch");
            }
            info.setStatus(DownloadInfo.STATUS_SUCCESS);
            post(() -> listener.onSuccess(file.getAbsolutePath()));
        } catch (IOException e) {
            file.delete();
            info.setStatus(DownloadInfo.STATUS_FAILED);
            post(() -> listener.onFailure(e.getMessage()));
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
