/*
 * Drives the app update flow. UpdateCallback stores a fetched UpdateInfo and broadcasts it as an
 * UpdateInfoEvent. handleUpdate then uses its flag to report that the app is current, offer an
 * optional update, or demand a forced one. Accepting either dialog fills in the download path from
 * the subclass's resolvePath and queues the info with DownloadHelper, along with an activity-bound
 * UpdateDownloadListener. That listener starts APK installation on success, and
 * handleInstallResult retries after the Android O install permission screen. optionalDialogShown
 * limits unprompted optional prompts to the first check.
 */
package com.pelvobex.core.helper;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import com.pelvobex.core.CoreApplication;
import com.pelvobex.core.R;
import com.pelvobex.core.activity.AActivity;
import com.pelvobex.core.bean.HttpResult;
import com.pelvobex.core.bean.UpdateInfo;
import com.pelvobex.core.callback.ResultCallback;
import com.pelvobex.core.download.DialogDownloadListener;
import com.pelvobex.core.download.DownloadHelper;
import com.pelvobex.core.event.UpdateInfoEvent;
import com.pelvobex.core.ui.CommonTitleDialog;
import com.pelvobex.core.util.FileUtils;
import com.pelvobex.core.util.ToastUtils;

import org.greenrobot.eventbus.EventBus;

import java.io.File;

public abstract class UpdateHelper<T extends CoreApplication> {

    //无需更新
    public static final int NO_UPDATE = 0;
    //可选升级
    public static final int OPTIONAL_UPDATE = 1;
    //强制升级
    public static final int FORCE_UPDATE = -1;

    protected T app;

    /**
     * Set true after every handleUpdate call that passes the early returns, whatever the flag.
     * Later calls with needToast false then skip the optional dialog.
     */
    protected boolean optionalDialogShown = false;

    /**
     * Written by UpdateCallback with whatever data the result held, including null.
     */
    protected UpdateInfo updateInfo;

    /**
     * Notified when no update is needed or the optional update is declined.
     */
    private DismissListener dismissListener;

    public UpdateHelper(T app) {
        this.app = app;
    }

    public abstract String resolvePath(String fileName);

    private void startDownload(UpdateInfo updateInfo, UpdateDownloadListener listener) {
        // Mutates the passed info, so the path and the listener travel with it into the download
        // queue.
        updateInfo.path = resolvePath(updateInfo.fileName);
        updateInfo.downloadListener = listener;
        DownloadHelper.getInstance(app).addTask(updateInfo);
    }

    /**
     * needToast marks a user-started check. It adds the already-latest dialog, and it shows the
     * optional dialog even when one was shown before.
     */
    public void handleUpdate(UpdateInfo updateInfo, boolean needToast, UpdateDownloadListener listener) {
        if (listener == null) {
            return;
        }
        if (updateInfo == null) {
            return;
        }

        // Nothing is shown over a finishing activity, and optionalDialogShown stays unchanged.
        if(listener.activity.isFinishing()){
            return;
        }

        // Stored so handleInstallResult can tell a forced update from the others.
        listener.updateInfo = updateInfo;
        switch (updateInfo.flag) {
            case NO_UPDATE:
                if (needToast) {
                    showAlreadyLatest(listener.activity);
                }
                if (dismissListener != null) {
                    dismissListener.onCancel();
                }
                break;
            case OPTIONAL_UPDATE:
                // On a first automatic check, false || !false shows the dialog; on a second one,
                // false || !true skips it.
                if (needToast || !optionalDialogShown) {

                    createOptionalDialog(updateInfo, listener).show();
                }
                break;
            case FORCE_UPDATE:

                // Shown every time, whatever needToast or earlier dialogs say.
                createForceDialog(updateInfo, listener).show();
                break;
        }

        // Also set for NO_UPDATE, FORCE_UPDATE and any flag value the switch does not match.
        optionalDialogShown = true;
    }

    protected CommonTitleDialog createForceDialog(UpdateInfo updateInfo, UpdateDownloadListener listener) {
        // Configured not to close on an outside touch, the back key or a button click, so Download
        // keeps it open. Cancel dismisses it and ends the whole process with System.exit(0).
        return CommonTitleDialog.create(listener.activity)
                .setCancelableOnTouchOutside(false)
                .setBlockBackKey(true)
                .setDismissOnClick(false)
                .setTitle(listener.activity.getString(R.string.app_update_force_title))
                .setContent(updateInfo.updateInfo)
                .setLeftButton(app.getString(R.string.download), (dialog, which) -> {
                    startDownload(updateInfo, listener);
                })
                .setRightButton(app.getString(R.string.dialog_btn_cancel_text), (dialog, which) -> {
                    dialog.dismiss();
                    System.exit(0);
                });
    }


    protected void showAlreadyLatest(Activity activity) {
        CommonTitleDialog.create(activity)
                .setContent(app.getString(R.string.app_update_current_already_is_new))
                .setLeftText(app.getString(R.string.update_app_sure))
                .setShowRight(false)
                .show();
    }

    protected CommonTitleDialog createOptionalDialog(UpdateInfo updateInfo, UpdateDownloadListener listener) {
        // Unlike the forced dialog, declining here only dismisses it and notifies dismissListener.
        return CommonTitleDialog.create(listener.activity)
                .setTitle(listener.activity.getString(R.string.app_update_update_or_not))
                .setContent(updateInfo.updateInfo)
                .setLeftButton(app.getString(R.string.update_app_sure), (dialog, which) -> {
                    startDownload(updateInfo, listener);
                })
                .setRightButton(app.getString(R.string.update_app_cancel), (dialog, which) -> {
                    dialog.dismiss();
                    if (dismissListener != null) {
                        dismissListener.onCancel();
                    }
                });
    }

    /**
     * Static so it can outlive the helper's dialogs; handleUpdate sets updateInfo on it before any
     * dialog appears.
     */
    public static class UpdateDownloadListener extends DialogDownloadListener {

        public UpdateInfo updateInfo;

        public UpdateDownloadListener(AActivity activity) {
            super(activity);
        }

        /**
         * Takes the activity result values. It acts only for REQUEST_INSTALL_PERMISSION on API 26
         * or higher, and only when a file path is known.
         */
        public void handleInstallResult(int requestCode, int resultCode, Intent data) {
            //特殊处理对于Android O以及以上未授权安装应用
            if (requestCode == FileUtils.REQUEST_INSTALL_PERMISSION && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                if (!TextUtils.isEmpty(filePath)) {
                    //判断是否允许安装
                    if (activity.getPackageManager().canRequestPackageInstalls()) {
                        if (new File(filePath).exists()) {
                            FileUtils.installApkIfAllowed(activity, filePath);
                        }
                    } else {
                        if (updateInfo != null) {
                            if (updateInfo.flag != FORCE_UPDATE) {
                                CommonTitleDialog.create(activity)
                                        .setContent(R.string.app_update_install_no_permission)
                                        .setLeftButton(activity.getString(R.string.update_app_sure), (dialog, which) ->
                                                FileUtils.installApkIfAllowed(activity, filePath))
                                        .show();
                            }
                        }
                    }
                }
            }
        }

        @Override
        public void onSuccess(String filePath) {
            // The base listener handles success first; installation then starts only for a
            // non-empty path.
            super.onSuccess(filePath);
            if (!TextUtils.isEmpty(filePath)) {
                FileUtils.installApkIfAllowed(activity, filePath);
            }
        }
    }

    /**
     * Inner, not static, so it can write the helper's updateInfo and read app.
     */
    public class UpdateCallback implements ResultCallback<HttpResult<UpdateInfo>> {

        @Override
        public void onStart() {

        }

        @Override
        public void onSuccess(HttpResult<UpdateInfo> result) {
            // Stored even when null, replacing an earlier result; the event goes out only for
            // non-null data.
            updateInfo = result.data;
            if (updateInfo != null) {
                EventBus.getDefault().post(new UpdateInfoEvent(updateInfo));
            }
        }

        @Override
        public void onError(int code, HttpResult<UpdateInfo> result, Throwable t) {
            // Errors show a toast built from the HTTP result; handleUpdate is not reached on this
            // path.
            ToastUtils.showHttpErrorToast(app, result);
        }
    }

    /**
     * Returns the helper for chaining, typed as the raw UpdateHelper.
     */
    public UpdateHelper setDismissListener(DismissListener dismissListener) {
        this.dismissListener = dismissListener;
        return this;
    }

    public interface DismissListener {
        void onCancel();
    }
}
