// Stand-in for the AndPermission 1.x listener (com.yanzhenjie.permission.PermissionListener), written
// from this app's calls. The served 1.x artifact is built on the support library and clashes with the
// served AndPermission x 2.0.1, which has no such listener: PermissionRequester hands x 2.0.1's
// granted and denied results on to it.
package com.yanzhenjie.permission;

import androidx.annotation.NonNull;

import java.util.List;

public interface PermissionListener {
    void onSucceed(int requestCode, @NonNull List<String> grantPermissions);

    void onFailed(int requestCode, @NonNull List<String> deniedPermissions);
}
