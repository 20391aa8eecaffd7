/*
 * Tests LoginActivity against the stub server. It covers the first-run form with its policy
 * WebView and agreement flag, a successful login that stores the user and opens MainActivity, a
 * wrong password shown as the server's toast, no request when the consent box is unchecked, and a
 * relaunch with a stored user that skips straight to main. typeAndLogin fills the form and taps
 * login, and leaves any waiting to the caller.
 */
package com.pelvobex.arce.login;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;

import com.pelvobex.arce.AppConfig;
import com.pelvobex.arce.ArceApplication;
import com.pelvobex.arce.R;
import com.pelvobex.arce.TestSupport;
import com.pelvobex.arce.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    private ArceApplication app() {
        return (ArceApplication) RuntimeEnvironment.getApplication();
    }

    private LoginActivity typeAndLogin(String username, String password, boolean consent) {
        // The stub server is made ready before the activity exists, because tapping login may send
        // a request at once.
        TestSupport.server();
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.et_username)).setText(username);
        ((EditText) activity.findViewById(R.id.et_password)).setText(password);
        ((CheckBox) activity.findViewById(R.id.checkbox)).setChecked(consent);
        activity.findViewById(R.id.tv_login).performClick();
        return activity;
    }

    @Test
    public void showsLoginFormAndAgreementOnFirstRun() {
        TestSupport.server();
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertNotNull(activity.findViewById(R.id.et_username));
        assertNotNull(activity.findViewById(R.id.et_password));
        assertFalse(((CheckBox) activity.findViewById(R.id.checkbox)).isChecked());
        assertNotNull(activity.findViewById(R.id.tv_login));

        WebView policy = activity.findViewById(R.id.webView);
        // The policy page is loaded from the configured base URL plus download/policy.html.
        assertEquals(AppConfig.BASE_URL + "download/policy.html", shadowOf(policy).getLastLoadedUrl());
        // The agreement counts as shown as soon as it is displayed; tapping agree then removes the
        // WebView.
        assertTrue(app().getAppComponent().getPreferenceStore().isAgreementShown());
        activity.findViewById(R.id.tv_agree).performClick();
        TestSupport.idleUntil(() -> activity.findViewById(R.id.webView) == null);

        // A second launch, with the flag already set, builds the screen without the policy
        // WebView.
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertNull(again.findViewById(R.id.webView));
    }

    @Test
    public void loginStoresUserAndOpensMain() {
        LoginActivity activity = typeAndLogin("zhangwei", "123456", true);
        ShadowActivity shadow = shadowOf(activity);
        // Waits until the login reply has been handled and the activity has finished itself.
        TestSupport.idleUntil(activity::isFinishing);
        assertEquals(MainActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        // The display name comes from the server's reply, not from what was typed.
        assertEquals("张伟", app().getAppComponent().getUserSession().getUserInfo().userDTO.name);
        // The token is also saved in the preference store, which is what the relaunch test depends
        // on.
        assertNotNull(app().getAppComponent().getPreferenceStore().getUserInfo().access_token);
    }

    @Test
    public void wrongPasswordShowsServerMessageAndStays() {
        LoginActivity activity = typeAndLogin("zhangwei", "wrong", true);
        TestSupport.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        // The toast shows the server's message unchanged.
        assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void withoutConsentNoLogin() {
        LoginActivity activity = typeAndLogin("zhangwei", "123456", false);
        TestSupport.idleUntil(() -> true);
        assertNull(ShadowDialog.getLatestDialog()); // no request: its onStart shows the loading dialog
        assertFalse(activity.isFinishing());
    }

    @Test
    public void relaunchWithStoredUserGoesStraightToMain() {
        TestLogin.logIn("zhangwei", "123456");
        // Only create() is run, because the check for a stored user and the jump to main happen
        // while the activity is being created.
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).create().get();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
