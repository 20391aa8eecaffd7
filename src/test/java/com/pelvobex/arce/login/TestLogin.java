/*
 * Lets tests begin logged in without using the UI: one blocking login call whose reply becomes the
 * current session.
 */
package com.pelvobex.arce.login;

import com.pelvobex.arce.ArceApplication;
import com.pelvobex.arce.TestSupport;
import com.pelvobex.arce.bean.UserInfo;
import com.pelvobex.core.bean.HttpResult;
import com.pelvobex.core.util.HashUtils;

import org.robolectric.RuntimeEnvironment;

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
        // The password is hashed and lower-cased before it is sent, with 000000 as the last
        // argument; await blocks until the callback delivers the reply.
        HttpResult<UserInfo> reply = TestSupport.await(cb ->
                app.getApiRequests().login(cb, username, HashUtils.hash(password).toLowerCase(), "000000"));
        // A reply without data counts as a failed login and stops the test with the server's
        // message, instead of leaving an empty session.
        if (reply.data == null) {
            throw new AssertionError("login of " + username + " failed: " + reply.message);
        }
        app.getAppComponent().getUserSession().setUserInfo(reply.data);
        return reply.data;
    }
}
