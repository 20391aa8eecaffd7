package com.pelvobex.core.bean;

import com.pelvobex.core.download.DownloadInfo;
import com.pelvobex.core.download.DownloadListener;

/**
 * App升级信息, 也是APK的下载任务
 */
public class UpdateInfo implements DownloadInfo {

    /**
     * 0 无需更新, 1 可选升级, -1 强制升级
     */
    public int flag;
    public String updateInfo;
    public String fileName;
    public String url;
    public String md5;
    public String path;
    public int status;
    public transient DownloadListener downloadListener;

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

    @Override
    public void setStatus(int status) {
        this.status = status;
    }
}
