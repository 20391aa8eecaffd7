/*
 * Gives the shadowed ActivityManager two processes of this package and checks that
 * ProcessUtils.getProcessName picks the one whose pid is the current process's.
 */
package com.pelvobex.core.util;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ProcessUtilsTest {

    private static ActivityManager.RunningAppProcessInfo process(String name, int pid) {
        ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo();
        info.processName = name;
        info.pid = pid;
        return info;
    }

    @Test
    public void aSecondaryProcessGetsItsOwnName() {
        Context app = RuntimeEnvironment.getApplication();
        ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        // The entry named after the package gets pid+1 and comes first, so picking by package name
        // or by list position would return the wrong name.
        shadowOf(am).setProcesses(Arrays.asList(process(app.getPackageName(), Process.myPid() + 1),
                process(app.getPackageName() + ":push", Process.myPid())));

        assertEquals(app.getPackageName() + ":push", ProcessUtils.getProcessName(app));
    }
}
