/*
 * Hooks the shared update flow from UpdateHelper into this application. Fresh update info is
 * requested through the application's API requests, together with the current version code.
 * Downloaded APK files are placed in the storage paths' APK directory.
 */
package com.pelvobex.arce.feature;

import com.pelvobex.arce.AppConfig;
import com.pelvobex.arce.ArceApplication;
import com.pelvobex.core.helper.UpdateHelper;
import com.pelvobex.core.util.LogUtil;

public class AppUpdateManager extends UpdateHelper<ArceApplication> {

    public AppUpdateManager(ArceApplication app) {
        super(app);
    }

    /**
     * Without updateInfo, a prompted check only shows the already-latest notice and sends no
     * request, while an unprompted check starts a fetch with a new UpdateCallback. Once updateInfo
     * is set, both cases go to handleUpdate.
     */
    public void checkUpdate(boolean prompt, UpdateDownloadListener l) {
        if (updateInfo == null) {
            if(prompt){
                showAlreadyLatest(l.activity);
            }else {
                fetchUpdateInfo(new UpdateCallback());
            }
        } else {
            handleUpdate(updateInfo, prompt, l);
        }
    }

    public void fetchUpdateInfo(UpdateCallback updateCallback) {
        if (updateCallback == null) {
            LogUtil.log("UpdateAppOnTaskStatusChangeListener can not be null");
            return;
        }
        app.getApiRequests().checkUpdate(updateCallback, AppConfig.VERSION_CODE);
    }

    @Override
    public String resolvePath(String apkUrl) {
        return app.getAppComponent().getStoragePaths().resolveApkPath(apkUrl);
    }
}
