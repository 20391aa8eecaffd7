// Stand-in for the AndPermission 1.x listener (com.yanzhenjie.permission), written from this app's
// calls and under the name they use: a = granted (onSucceed), b = denied (onFailed).
package com.yanzhenjie.permission;

import androidx.annotation.NonNull;

import java.util.List;

public interface f_2 {
    void a(int requestCode, @NonNull List<String> grantPermissions);

    void b(int requestCode, @NonNull List<String> deniedPermissions);
}
