// Stand-in for the AndPermission 1.x permission groups (com.yanzhenjie.permission), written from
// this app's calls and under the names they use; the groups are those of the served x 2.0.1.
package com.yanzhenjie.permission;

import com.yanzhenjie.permission.runtime.Permission;

public final class e_2 {
    public static final String[] b = Permission.Group.CAMERA;
    public static final String[] d = Permission.Group.LOCATION;
    public static final String[] e = Permission.Group.MICROPHONE;
    public static final String[] i = Permission.Group.STORAGE;

    private e_2() {
    }
}
