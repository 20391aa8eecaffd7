package com.pelvobex.core.helper;

import android.content.Context;

import com.yanzhenjie.permission.a_2;
import com.yanzhenjie.permission.e_2;
import com.yanzhenjie.permission.f_2;

/**
 * Each call builds a new request from the stored context with the given listener and starts it at
 * once.
 */
public class PermissionRequester {

    private Context context;

    public PermissionRequester(Context context) {
        this.context = context;
    }

    public void requestCallPhone(f_2 listener) {
        // Requests only the single Android permission named here.
        a_2.c(context).a(new String[]{"android.permission.CALL_PHONE"}).a(listener).start();
    }

    public void requestPermissionGroupB(f_2 listener) {
        a_2.c(context).a(e_2.b).a(listener).start();
    }

    public void requestPhoneState(f_2 listener) {
        a_2.c(context).a(new String[]{"android.permission.READ_PHONE_STATE"}).a(listener).start();
    }

    public void requestPermissionGroupD(f_2 listener) {
        a_2.c(context).a(e_2.d).a(listener).start();
    }

    public void requestPermissionGroupE(f_2 listener) {
        a_2.c(context).a(e_2.e).a(listener).start();
    }

    public void requestPermissionGroupI(f_2 listener) {
        a_2.c(context).a(e_2.i).a(listener).start();
    }

    /**
     * Accepts several permission arrays in one request.
     */
    public void requestPermissions(f_2 listener, String[]... permissionGroups) {
        a_2.c(context).a(permissionGroups).a(listener).start();
    }
}
