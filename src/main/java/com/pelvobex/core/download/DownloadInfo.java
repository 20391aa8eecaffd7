package com.pelvobex.core.download;

/**
 * 下载任务
 */
public interface DownloadInfo {

    int STATUS_WAITING = 0;
    int STATUS_DOWNLOADING = 1;
    int STATUS_SUCCESS = 2;
    int STATUS_FAILED = 3;

    String getFilePath();

    DownloadListener getListener();

    String getMD5();

    int getStatus();

    String getUrl();

    void setStatus(int status);
}
