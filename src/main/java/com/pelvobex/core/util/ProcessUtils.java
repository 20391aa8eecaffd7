/*
 * Finds the name of the calling app's process through ActivityManager. On API 21 and above it
 * matches the current pid against the running app processes. Below that it takes the package of
 * the top activity of the most recent task.
 */
package com.pelvobex.core.util;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.os.Process;

import java.util.List;

public class ProcessUtils {

    /** 获取进程的名称 */
    @SuppressWarnings("deprecation")
    public static String getProcessName(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Android 5.0 (API 21) 及以上
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT_WATCH) {
            List<ActivityManager.RunningAppProcessInfo> ps = am.getRunningAppProcesses();
            // Returns the entry of this process, or null if the list has none.
            for (ActivityManager.RunningAppProcessInfo p : ps) {
                if (p.pid == Process.myPid()) {
                    return p.processName;
                }
            }
            return null;
        } else {
            // Android 版本 < 21
            List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
            // Only one task is requested, so index 0 is the top task.
            ActivityManager.RunningTaskInfo task = tasks.get(0);
            // On this path the result is a package name, which equals the process name only for a
            // process running under the default name.
            return task.topActivity.getPackageName();
        }
    }

}
