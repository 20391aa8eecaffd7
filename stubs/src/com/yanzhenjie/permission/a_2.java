// Stand-in for the AndPermission 1.x entry point (com.yanzhenjie.permission), written from this
// app's calls and under the names they use: c(context).a(permissions).a(listener).start() and the
// check a(context, groups). It hands the request on to the served AndPermission x 2.0.1.
package com.yanzhenjie.permission;

import android.content.Context;

public final class a_2 {

    private final Context context;
    private String[][] permissions = new String[0][];
    private f_2 listener;

    private a_2(Context context) {
        this.context = context;
    }

    /** whether every permission of the groups is granted */
    public static boolean a(Context context, String[]... groups) {
        return AndPermission.hasPermissions(context, groups);
    }

    /** a new request */
    public static a_2 c(Context context) {
        return new a_2(context);
    }

    /** the permissions to ask for */
    public a_2 a(String[]... groups) {
        this.permissions = groups;
        return this;
    }

    /** the listener of the result */
    public a_2 a(f_2 listener) {
        this.listener = listener;
        return this;
    }

    public void start() {
        AndPermission.with(context).runtime().permission(permissions)
                .onGranted(granted -> listener.a(0, granted))
                .onDenied(denied -> listener.b(0, denied))
                .start();
    }
}
