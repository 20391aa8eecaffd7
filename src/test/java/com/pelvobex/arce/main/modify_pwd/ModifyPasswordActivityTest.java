/*
 * Submits the change password form for a seed account and checks three outcomes. A success sends
 * the user to login with the stored token cleared, a wrong current password shows the server's
 * message, and a mismatched confirmation is refused with a local message. The server is reset
 * after every test, because a success changes the seed password.
 */
package com.pelvobex.arce.main.modify_pwd;

import android.widget.EditText;

import com.pelvobex.arce.ArceApplication;
import com.pelvobex.arce.R;
import com.pelvobex.arce.TestSupport;
import com.pelvobex.arce.login.LoginActivity;
import com.pelvobex.arce.login.TestLogin;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ModifyPasswordActivityTest {

    @After
    public void restoreSeed() {
        TestSupport.server().reset();
    }

    /**
     * Logs in, fills the current, new and confirmation fields, and presses commit; callers then
     * assert on toasts and started screens.
     */
    private static ModifyPasswordActivity submit(String current, String newPwd, String confirm) {
        TestLogin.logIn("lina", "123456");
        ModifyPasswordActivity activity = Robolectric.buildActivity(ModifyPasswordActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.et_current_pwd)).setText(current);
        ((EditText) activity.findViewById(R.id.et_new_pwd)).setText(newPwd);
        ((EditText) activity.findViewById(R.id.et_confirm_pwd)).setText(confirm);
        activity.findViewById(R.id.tv_commit).performClick();
        TestSupport.idleUntil(() -> true);
        return activity;
    }

    @Test
    public void changesPasswordAndReturnsToLogin() {
        ModifyPasswordActivity activity = submit("123456", "654321", "654321");
        TestSupport.idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertNull(((ArceApplication) RuntimeEnvironment.getApplication()).getAppComponent()
                .getPreferenceStore().getUserInfo().access_token);
        // Logging in with the new password checks that the server really stored it.
        TestLogin.logIn("lina", "654321");
    }

    @Test
    public void wrongCurrentPasswordShowsServerMessage() {
        ModifyPasswordActivity activity = submit("000000", "654321", "654321");
        TestSupport.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("原密码错误", ShadowToast.getTextOfLatestToast());
        // No screen is started, so the user stays on the form.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void mismatchedConfirmationIsRefused() {
        ModifyPasswordActivity activity = submit("123456", "654321", "654322");
        // The expected text is a local string resource, not a server message.
        assertEquals(activity.getString(R.string.modify_pwd_input_error), ShadowToast.getTextOfLatestToast());
        // Logging in with the old password checks that the refused change left it intact.
        TestLogin.logIn("lina", "123456");
    }
}
