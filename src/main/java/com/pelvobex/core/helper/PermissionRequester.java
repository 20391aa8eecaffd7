/*
 * Wraps AndPermission runtime requests for the given context. Each shortcut targets one permission
 * or permission group, and every one goes through requestPermissions. Results reach the caller's
 * PermissionListener, with 0 as the request code for both grant and denial.
 */
package com.pelvobex.core.helper;

import android.content.Context;

import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;
import com.yanzhenjie.permission.runtime.Permission;

public class PermissionRequester {

    private Context context;

    public PermissionRequester(Context context) {
        this.context = context;
    }

    public void requestCallPhone(PermissionListener listener) {
        // A single permission is wrapped in a one-element array to fit the varargs of permission
        // groups.
        requestPermissions(listener, new String[]{"android.permission.CALL_PHONE"});
    }

    public void requestCamera(PermissionListener listener) {
        requestPermissions(listener, Permission.Group.CAMERA);
    }

    public void requestPhoneState(PermissionListener listener) {
        requestPermissions(listener, new String[]{"android.permission.READ_PHONE_STATE"});
    }

    public void requestLocation(PermissionListener listener) {
        requestPermissions(listener, Permission.Group.LOCATION);
    }

    public void requestMicrophone(PermissionListener listener) {
        requestPermissions(listener, Permission.Group.MICROPHONE);
    }

    public void requestStorage(PermissionListener listener) {
        requestPermissions(listener, Permission.Group.STORAGE);
    }

    public void requestPermissions(PermissionListener listener, String[]... permissionGroups) {
        // onGranted forwards the list of granted permissions and onDenied the list of denied ones;
        // start launches the request.
        AndPermission.with(context).runtime().permission(permissionGroups)
                .onGranted(granted -> listener.onSucceed(0, granted))
                .onDenied(denied -> listener.onFailed(0, denied))
                .start();
    }
}
