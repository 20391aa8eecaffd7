/*
 * Checks the profile tab, page 3 of the main screen. It shows the user's name, and its home page
 * entry opens a screen whose picture is scaled to the screen width. Logout starts the login screen
 * and clears the session's access token.
 */
package com.pelvobex.arce.main.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.ScreenUtils;
import com.pelvobex.arce.ArceApplication;
import com.pelvobex.arce.R;
import com.pelvobex.arce.TestSupport;
import com.pelvobex.arce.imageui.activity.MyHomeActivity;
import com.pelvobex.arce.login.LoginActivity;
import com.pelvobex.arce.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyFragmentTest {

    @Test
    public void anEntryOpensItsScreen() {
        MainActivity activity = MainScreens.open();
        View page = MainScreens.page(activity, 3, MyFragment.class).getView();
        assertEquals("张伟", ((TextView) page.findViewById(R.id.tv_mime_name)).getText().toString());

        page.findViewById(R.id.mime_view_home_page).performClick();
        TestSupport.idleUntil(() -> true);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MyHomeActivity.class.getName(), next.getComponent().getClassName());
        // The expected height multiplies before dividing, which keeps integer precision: a screen
        // 1080 px wide gives 1080 * 640 / 360 = 1920.
        MyHomeActivity home = Robolectric.buildActivity(MyHomeActivity.class, next).setup().get();
        // the 360x640 picture is scaled to the screen width, keeping its aspect ratio
        assertEquals(ScreenUtils.getScreenWidth() * 640 / 360, home.img.getHeight());
    }

    @Test
    public void logoutReturnsToLogin() {
        MainActivity activity = MainScreens.open();
        MainScreens.page(activity, 3, MyFragment.class).getView().findViewById(R.id.tv_logout).performClick();
        TestSupport.idleUntil(() -> true);

        // The login screen is read from the application's shadow, not the activity's, so it is
        // expected to be started through the application.
        Intent next = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // A null token after the click shows the session itself was cleared, not just the screen
        // changed.
        assertNull(((ArceApplication) activity.getApplication()).getAppComponent().getUserSession().getAccessToken());
    }
}
