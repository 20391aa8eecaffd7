/*
 * Calls showShortToast from a worker thread and checks that the call returns without the main
 * thread running, then that the toast appears once the main looper runs its queue.
 */
package com.pelvobex.core.util;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ToastUtilsTest {

    @Test
    public void aToastFromAWorkerThreadLetsTheWorkerGoOn() throws Exception {
        CountDownLatch done = new CountDownLatch(1);
        Thread worker = new Thread(() -> {
            ToastUtils.showShortToast(RuntimeEnvironment.getApplication(), "saved");
            done.countDown();
        });
        // A daemon thread, so a worker stuck in the call cannot keep the JVM alive.
        worker.setDaemon(true);
        worker.start();
        // The latch only counts down after showShortToast returns; the 5-second limit turns a
        // blocked call into a failure instead of a hang.
        assertTrue(done.await(5, TimeUnit.SECONDS));

        // Runs the work posted to the main looper, which is where the toast gets shown.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("saved", ShadowToast.getTextOfLatestToast());
    }
}
