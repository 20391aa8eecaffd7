package com.pelvobex.arce.login;

import com.pelvobex.arce.ArceApplication;
import com.pelvobex.arce.TestSupport;
import com.pelvobex.arce.api.ApiClientFactory;
import com.pelvobex.arce.bean.UserInfo;
import com.pelvobex.core.bean.HttpResult;
import com.pelvobex.core.callback.ResultCallback;
import com.pelvobex.core.util.HashUtils;

import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;

/**
 * Test helper: logs a seed user in against TestSupport.server() through the app's own
 * ApiRequests.login, and stores the reply the way PasswordLoginFragment does (UserSession).
 */
public final class TestLogin {

    private TestLogin() {
    }

    public static UserInfo logIn(String username, String password) {
        ArceApplication app = (ArceApplication) RuntimeEnvironment.getApplication();
        TestSupport.server();
        // the app's API client is static: rebuild it for this test's app (see NOTES, backbone)
        ApiClientFactory.renewAnnouncementRepository(app);
        AtomicReference<HttpResult<UserInfo>> reply = new AtomicReference<>();
        app.getLocalDataStore().login(new ResultCallback<HttpResult<UserInfo>>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(HttpResult<UserInfo> result) {
                reply.set(result);
            }

            @Override
            public void onError(int code, HttpResult<UserInfo> result, Throwable error) {
                reply.set(result != null ? result : new HttpResult<>());
            }
        }, username, HashUtils.hash(password).toLowerCase(), "000000");
        TestSupport.idleUntil(() -> reply.get() != null);
        if (reply.get().data == null) {
            throw new AssertionError("login of " + username + " failed: " + reply.get().message);
        }
        app.getAppComponent().getUserSession().setUserInfo(reply.get().data);
        return reply.get().data;
    }
}
