/*
 * Drives an anonymous ErrorCallback's inherited onError with replies built by hand and checks both
 * outcomes. For 3000, 3100 and 3101 the stored access token is cleared, LoginActivity is started
 * and the reply's own message is toasted, while onFailure is never reached. For 404 only onFailure
 * runs, recording the code, and the login and the activity stack are left alone.
 */
package com.pelvobex.core.callback;

import android.content.Intent;

import com.pelvobex.arce.ArceApplication;
import com.pelvobex.arce.TestSupport;
import com.pelvobex.arce.login.LoginActivity;
import com.pelvobex.arce.login.TestLogin;
import com.pelvobex.arce.about.AboutAppActivity;
import com.pelvobex.core.bean.HttpResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * ErrorCallback's default onError hands every failure to ErrorDispatcher: the token codes log the
 * user out through the app's UserSession, every other code goes to the callback's onFailure.
 */
@RunWith(RobolectricTestRunner.class)
public class ErrorDispatcherTest {

    /**
     * Codes that reached onFailure, in call order; the token-code loop must leave it empty and the
     * 404 call must add exactly one entry.
     */
    private final List<Integer> failures = new ArrayList<>();

    /**
     * Only onFailure, onStart and onSuccess are overridden, so onError is the default behaviour
     * being tested.
     */
    private final ErrorCallback<HttpResult<Object>> callback = new ErrorCallback<HttpResult<Object>>() {
        @Override
        public void onFailure(int code, HttpResult<Object> result, Throwable error) {
            failures.add(code);
        }

        @Override
        public void onStart() {
        }

        @Override
        public void onSuccess(HttpResult<Object> result) {
        }
    };

    /**
     * Sets code and message straight on the public fields; every other field of the result keeps
     * its default.
     */
    private static HttpResult<Object> reply(int code, String message) {
        HttpResult<Object> result = new HttpResult<>();
        result.code = code;
        result.message = message;
        return result;
    }

    @Test
    public void tokenCodesLogOutWithTheMessageAndOtherCodesGoToOnFailure() {
        ArceApplication app = (ArceApplication) RuntimeEnvironment.getApplication();
        Robolectric.buildActivity(AboutAppActivity.class).setup();
        for (int code : new int[]{3000, 3100, 3101}) {
            // Logs in again on every pass, because the previous code logged out; without it the
            // null-token check would pass without proving anything.
            TestLogin.logIn("zhangwei", "123456");
            callback.onError(code, reply(code, "登录已失效 " + code), null);
            TestSupport.idleUntil(() -> true);

            assertNull(app.getAppComponent().getUserSession().getAccessToken());
            // getNextStartedActivity removes the intent it returns, so each pass sees only its own
            // start, and the null at the end means the 404 started nothing.
            Intent next = shadowOf(app).getNextStartedActivity();
            assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
            assertEquals("登录已失效 " + code, ShadowToast.getTextOfLatestToast());
        }
        assertTrue(failures.isEmpty());

        TestLogin.logIn("zhangwei", "123456");
        HttpResult<Object> notFound = reply(404, "通知不存在");
        callback.onError(404, notFound, null);
        assertEquals(1, failures.size());
        assertEquals(404, (int) failures.get(0));
        // A token still present shows that a 404 does not log out.
        assertNotNull(app.getAppComponent().getUserSession().getAccessToken());
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
