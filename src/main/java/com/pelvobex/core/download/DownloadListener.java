package com.pelvobex.core.download;

/**
 * 下载回调, 都在主线程
 */
public interface DownloadListener {

    void onStart(String fileName);

    /**
     * @param progress 0..1
     */
    void onProgress(float progress);

    void onSuccess(String filePath);

    void onFailure(String msg);
}
