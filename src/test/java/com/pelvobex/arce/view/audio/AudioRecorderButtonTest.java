/*
 * Checks that the chat's hold-to-talk button closes its recording dialog on release even when
 * recording cannot start. A shadow makes MediaRecorder.prepare throw. The chat screen is switched
 * to voice input, and down and up touches are dispatched straight to the button.
 */
package com.pelvobex.arce.view.audio;

import android.Manifest;
import android.content.Intent;
import android.media.MediaRecorder;
import android.view.MotionEvent;
import android.view.View;

import com.pelvobex.arce.R;
import com.pelvobex.arce.TestSupport;
import com.pelvobex.arce.chat.ChatActivity;
import com.pelvobex.arce.login.TestLogin;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaRecorder;

import java.io.IOException;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The shadow applies to every test in this class, in place of the stock ShadowMediaRecorder
 * behaviour for prepare.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AudioRecorderButtonTest.BusyMicrophone.class)
public class AudioRecorderButtonTest {

    /** A microphone that can't be had: prepare fails with the IOException MediaRecorder declares. */
    @Implements(MediaRecorder.class)
    public static class BusyMicrophone extends ShadowMediaRecorder {
        @Implementation
        @Override
        protected void prepare() {
            // prepare declares no checked exception here, so raise is what lets the IOException be
            // thrown anyway.
            AudioRecorderButtonTest.<RuntimeException>raise(new IOException("busy"));
        }
    }

    /**
     * At the call site E is inferred as RuntimeException, so the compiler accepts the throw; the
     * cast is erased at runtime, so the IOException itself propagates.
     */
    @SuppressWarnings("unchecked")
    private static <E extends Throwable> void raise(Throwable t) throws E {
        throw (E) t;
    }

    private static void touch(View view, int action) {
        // Down time and event time 0, meta state 0, at (10, 10), a point inside the button.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 10, 10, 0));
    }

    @Test
    public void aPressWhoseRecordingCannotStartClosesItsDialogOnRelease() {
        // The permission is granted up front, so the failure under test comes from prepare, not
        // from a permission check.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        TestLogin.logIn("zhangwei", "123456");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class)
                .putExtra("INTENT_CHAT_ID", "1002").putExtra("INTENT_CHAT_NAME", "李娜");
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
        // switch_type brings up the voice button used below; idling lets the switch's posted work
        // run.
        chat.findViewById(R.id.switch_type).performClick();
        TestSupport.idleUntil(() -> true);

        View voice = chat.findViewById(R.id.voice);
        touch(voice, MotionEvent.ACTION_DOWN);
        // The dialog appears on press even though prepare failed, and release must dismiss it.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        touch(voice, MotionEvent.ACTION_UP);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
