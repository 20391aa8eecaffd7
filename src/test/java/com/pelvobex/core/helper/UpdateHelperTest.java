/*
 * Starts LoginActivity against a server whose offered app version is set for each test, waits for
 * the CommonTitleDialog that the update check shows, and then drives it. The forced offer ignores
 * Back. The optional offer's left button downloads the package and asks for unknown-sources
 * permission with request code 10086. A cancelled result brings up a retry prompt, and a granted
 * one launches the installer through the app's FileProvider. setUp and tearDown reset the server,
 * so a changed offer never reaches other tests.
 */
package com.pelvobex.core.helper;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.provider.Settings;
import android.view.KeyEvent;
import android.widget.TextView;

import com.pelvobex.arce.AppConfig;
import com.pelvobex.arce.ArceApplication;
import com.pelvobex.arce.R;
import com.pelvobex.arce.TestSupport;
import com.pelvobex.arce.login.LoginActivity;
import com.pelvobex.core.bean.UpdateInfo;
import com.pelvobex.core.ui.CommonTitleDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The server's offer decides the prompt: forced below its lowest supported version, optional below
 * its version, none at it. After the download, the update is handed to the installer only once
 * installing from this app is allowed: the unknown-sources screen first, a retry prompt while it
 * stays denied.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateHelperTest {

    /**
     * Returns the latest dialog only while it is a showing CommonTitleDialog, otherwise null, so
     * idleUntil can poll it; a dismissed dialog or one of another kind counts as none.
     */
    private static Dialog shownDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog instanceof CommonTitleDialog && dialog.isShowing() ? dialog : null;
    }

    @Before
    public void setUp() {
        TestSupport.forgetFileProviderRoots();
        TestSupport.server().reset();
    }

    /**
     * Casts without a check: the id must name a TextView in the dialog, or this throws.
     */
    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @After
    public void tearDown() {
        // back to the seed's version, so later tests get no update prompt
        TestSupport.server().reset();
    }

    @Test
    public void aForcedOfferCannotBeDismissed() {
        // The lowest supported version equals the offered one, so the test relies on the app's own
        // version code being below 3 to get the forced title.
        TestSupport.server().setApp(3, "1.2.0", 3);
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        TestSupport.idleUntil(() -> shownDialog() != null);
        Dialog force = shownDialog();
        assertEquals(activity.getString(R.string.app_update_force_title), text(force, R.id.title));
        assertTrue(text(force, R.id.content).startsWith("1.2.0 "));
        // The Back key goes straight to the dialog; it staying shown proves the forced dialog
        // cannot be cancelled.
        force.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(force.isShowing());
    }

    @Test
    public void theDownloadedApkGoesToTheInstallerOnceInstallsAreAllowed() {
        // With the lowest supported version at 1 and the offered version at 3, the same app
        // version now gets the optional offer.
        TestSupport.server().setApp(3, "1.2.0", 1);
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(activity);
        // Installs are denied before the offer is accepted, so after the download the app must go
        // to the settings screen instead of the installer.
        shadowOf(activity.getPackageManager()).setCanRequestPackageInstalls(false);
        TestSupport.idleUntil(() -> shownDialog() != null);
        assertEquals(activity.getString(R.string.app_update_update_or_not), text(shownDialog(), R.id.title));
        // On this dialog the left button accepts the offer and starts the download.
        shownDialog().findViewById(R.id.left_btn).performClick();

        // The settings request only comes after the download, so waiting for it also waits for the
        // file checked below.
        TestSupport.idleUntil(() -> shadow.peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult settings = shadow.getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, settings.intent.getAction());
        assertEquals(10086, settings.requestCode);
        File apk = new File(activity.getFilesDir(), "file/apk/arce-1.2.0.apk");
        assertTrue(apk.length() > 0);

        // still not allowed: a prompt offers to try again
        shadow.receiveResult(settings.intent, Activity.RESULT_CANCELED, null);
        // The prompt is read right after receiveResult, with no idling, so the app shows it while
        // it handles the result.
        Dialog prompt = shownDialog();
        assertEquals(activity.getString(R.string.app_update_install_no_permission), text(prompt, R.id.content));
        // The left button here opens the settings screen again, with the same request code.
        prompt.findViewById(R.id.left_btn).performClick();
        settings = shadow.getNextStartedActivityForResult();
        assertEquals(10086, settings.requestCode);

        // Installs are allowed now, so handling the granted result starts ACTION_VIEW on the
        // package-archive type, using a content URI under the app's FileProvider authority.
        shadowOf(activity.getPackageManager()).setCanRequestPackageInstalls(true);
        shadow.receiveResult(settings.intent, Activity.RESULT_OK, null);
        Intent install = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("com.pelvobex.arce.fileprovider", install.getData().getAuthority());

        // After reset, a check with the app's own version code must answer NO_UPDATE; tearDown
        // relies on this same reset to keep prompts out of later tests.
        TestSupport.server().reset();
        assertEquals(UpdateHelper.NO_UPDATE, TestSupport.<UpdateInfo>await(cb -> ((ArceApplication) activity.getApplication())
                .getApiRequests().checkUpdate(cb, AppConfig.VERSION_CODE)).data.flag);
    }
}
