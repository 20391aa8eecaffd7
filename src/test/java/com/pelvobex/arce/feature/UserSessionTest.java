/*
 * Makes a refreshChats call with an expired token against the stub server. The reply reporting an
 * invalid token must log the app out: the session token and the stored UserInfo token are cleared,
 * LoginActivity is started, and the caller's onFailure is not called.
 */
package com.pelvobex.arce.feature;

import android.app.Activity;
import android.content.Intent;

import com.pelvobex.arce.ArceApplication;
import com.pelvobex.arce.TestSupport;
import com.pelvobex.arce.bean.ChatRefreshInfo;
import com.pelvobex.arce.bean.UserInfo;
import com.pelvobex.arce.login.LoginActivity;
import com.pelvobex.core.bean.HttpResult;
import com.pelvobex.core.callback.ErrorCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UserSessionTest {

    @Test
    public void aTokenInvalidReplyLogsOutToLogin() {
        TestSupport.server();
        ArceApplication app = (ArceApplication) RuntimeEnvironment.getApplication();
        UserInfo stale = new UserInfo();
        stale.access_token = "expired-token";
        // The expired token is placed in the session the request reads, without going through a
        // login.
        app.getAppComponent().getUserSession().setUserInfo(stale);
        // An activity is set up so one is running while the logout handling happens.
        Robolectric.buildActivity(Activity.class).setup();

        // A one-element array lets the anonymous callback record a failure that the test can then
        // read.
        boolean[] failed = new boolean[1];
        app.getApiRequests().refreshChats(new ErrorCallback<HttpResult<List<ChatRefreshInfo>>>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(HttpResult<List<ChatRefreshInfo>> result) {
            }

            @Override
            public void onFailure(int code, HttpResult<List<ChatRefreshInfo>> result, Throwable error) {
                failed[0] = true;
            }
        });
        // Waits until logout has cleared the session's token.
        TestSupport.idleUntil(() -> app.getAppComponent().getUserSession().getAccessToken() == null);

        // The invalid-token reply is handled by logging out and is not passed on as a failure to
        // the caller.
        assertFalse(failed[0]);
        // The preference store's saved copy is cleared too, so a relaunch does not find the old
        // token.
        assertNull(app.getAppComponent().getPreferenceStore().getUserInfo().access_token);
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }
}
