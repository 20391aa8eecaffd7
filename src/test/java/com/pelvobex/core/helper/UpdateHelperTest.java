package com.pelvobex.core.helper;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.provider.Settings;
import android.widget.TextView;

import com.pelvobex.arce.R;
import com.pelvobex.arce.TestSupport;
import com.pelvobex.arce.login.LoginActivity;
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
 * After the download, the update is handed to the installer only once installing from this app is
 * allowed: the unknown-sources screen first, a retry prompt while it stays denied.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateHelperTest {

    private static Dialog shownDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog instanceof CommonTitleDialog && dialog.isShowing() ? dialog : null;
    }

    @Before
    public void setUp() {
        TestSupport.forgetFileProviderRoots();
        TestSupport.server().reset();
        TestSupport.server().setAppVersion(3);
    }

    @After
    public void tearDown() {
        // back to the seed's version, so later tests get no update prompt
        TestSupport.server().reset();
    }

    @Test
    public void theDownloadedApkGoesToTheInstallerOnceInstallsAreAllowed() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(activity);
        shadowOf(activity.getPackageManager()).setCanRequestPackageInstalls(false);
        TestSupport.idleUntil(() -> shownDialog() != null);
        shownDialog().findViewById(R.id.left_btn).performClick();

        TestSupport.idleUntil(() -> shadow.peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult settings = shadow.getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, settings.intent.getAction());
        assertEquals(10086, settings.requestCode);
        File apk = new File(activity.getFilesDir(), "file/apk/arce-1.1.0.apk");
        assertTrue(apk.length() > 0);

        // still not allowed: a prompt offers to try again
        shadow.receiveResult(settings.intent, Activity.RESULT_CANCELED, null);
        Dialog prompt = shownDialog();
        assertEquals(activity.getString(R.string.app_update_install_no_permission),
                ((TextView) prompt.findViewById(R.id.content)).getText().toString());
        prompt.findViewById(R.id.left_btn).performClick();
        settings = shadow.getNextStartedActivityForResult();
        assertEquals(10086, settings.requestCode);

        shadowOf(activity.getPackageManager()).setCanRequestPackageInstalls(true);
        shadow.receiveResult(settings.intent, Activity.RESULT_OK, null);
        Intent install = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("com.pelvobex.arce.fileprovider", install.getData().getAuthority());
    }
}
