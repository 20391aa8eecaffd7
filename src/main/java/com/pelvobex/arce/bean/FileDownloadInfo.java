/*
 * Mutable download record that exposes its path, URL, MD5, listener and status through
 * DownloadInfo. The other fields, such as version, flag, update text and current app size, are
 * carried only as data.
 */
package com.pelvobex.arce.bean;

import com.pelvobex.core.download.DownloadInfo;
import com.pelvobex.core.download.DownloadListener;

public class FileDownloadInfo implements DownloadInfo {

    public String path;
    public String fileVersion;
    public Integer flag;
    public String url;
    public String md5;
    public DownloadListener downloadListener;
    public String updateInfo;
    public int status;
    public String currentAppSize;

    @Override
    public String getFilePath() {
        return path;
    }

    @Override
    public DownloadListener getListener() {
        return downloadListener;
    }

    @Override
    public String getMD5() {
        return md5;
    }

    @Override
    public int getStatus() {
        return status;
    }

    @Override
    public String getUrl() {
        return url;
    }

    /**
     * The one setter DownloadInfo requires. status is plain mutable state with no range check.
     */
    @Override
    public void setStatus(int status) {
        this.status = status;
    }
}
