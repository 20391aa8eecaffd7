package com.pelvobex.core.download;

import android.text.TextUtils;

import com.pelvobex.core.ResourceIds;
import com.pelvobex.core.activity.AActivity;
import com.pelvobex.core.ui.DownloadProgressDialog;
import com.pelvobex.core.util.ToastUtils;

/**
 * 用进度对话框显示下载进度
 */
public class DialogDownloadListener implements DownloadListener {

    public AActivity activity;
    protected String filePath;
    private DownloadProgressDialog dialog;

    public DialogDownloadListener(AActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart(String fileName) {
        if (dialog == null) {
            dialog = new DownloadProgressDialog(activity, true);
        }
        dialog.setProgress(0);
        dialog.show();
    }

    @Override
    public void onProgress(float progress) {
        dialog.setProgress((int) (progress * 100));
    }

    @Override
    public void onSuccess(String filePath) {
        this.filePath = filePath;
        dialog.dismiss();
    }

    @Override
    public void onFailure(String msg) {
        dialog.dismiss();
        ToastUtils.showShortToast(activity, TextUtils.isEmpty(msg) ? activity.getString(ResourceIds.StringRes.task_failed) : msg);
    }
}
