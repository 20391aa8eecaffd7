/*
 * An Application base that stores itself in a static field in onCreate. It tracks the Activity
 * resumed most recently and sends startup to a main-process or other-process hook by comparing
 * process names. Subclasses supply the main process name and the two hooks. The permission
 * requester is created on first use and then shared.
 */
package com.pelvobex.core;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.pelvobex.core.helper.PermissionRequester;
import com.pelvobex.core.util.ProcessUtils;

/**
 * 基础Application: 区分主进程和其他进程, 记录当前显示的Activity
 */
public abstract class CoreApplication extends Application {

    /**
     * Set in onCreate, so getInstance returns null before the Application has been created.
     */
    private static CoreApplication instance;

    private Activity currentActivity;
    private PermissionRequester permissionRequester;

    public static CoreApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before the process hooks run, so subclass code in onMainProcessCreate can already
        // call getInstance.
        instance = this;
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                // Only resumes update this field and no other callback clears it, so it keeps the
                // last resumed Activity even after that Activity pauses or is destroyed.
                currentActivity = activity;
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
        // getMainProcessName is called while onCreate is still running, so subclasses must be able
        // to answer it without any setup of their own.
        if (getMainProcessName().equals(ProcessUtils.getProcessName(this))) {
            onMainProcessCreate();
        } else {
            onOtherProcessCreate();
        }
    }

    /**
     * 当前显示的Activity
     */
    public Activity getCurrentActivity() {
        return currentActivity;
    }

    /**
     * 运行时权限申请
     */
    public PermissionRequester getPermissionRequester() {
        // Created on the first call and then reused. There is no locking, so the first call and
        // any concurrent call should come from one thread.
        if (permissionRequester == null) {
            permissionRequester = new PermissionRequester(this);
        }
        return permissionRequester;
    }

    protected abstract void onMainProcessCreate();

    protected abstract void onOtherProcessCreate();

    protected abstract String getMainProcessName();
}
