/*
 * Tracks the signed-in user by caching the profile in memory on top of the copy in the preference
 * store. It logs the user out when a login-timeout MessageEvent arrives on the main thread. It
 * registers with the default EventBus in its constructor.
 */
package com.pelvobex.arce.feature;

import android.text.TextUtils;
import android.widget.Toast;

import com.pelvobex.arce.ArceApplication;
import com.pelvobex.arce.bean.UserInfo;
import com.pelvobex.arce.event.DeliveryMarker;
import com.pelvobex.arce.login.LoginActivity;
import com.pelvobex.core.CoreApplication;
import com.pelvobex.core.event.MessageEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 会话管理类
 */
public class UserSession {
    private ArceApplication app;
    private UserInfo userInfo;

    public UserSession(ArceApplication application) {
        this.app = application;
        EventBus.getDefault().register(this);//注册
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
        app.getAppComponent().getPreferenceStore().saveUserInfo(userInfo);

    }

    public UserInfo getUserInfo() {
        if (userInfo == null) {
            // Loaded lazily from preferences on first access and kept until logout or setUserInfo
            // replaces it.
            userInfo = app.getAppComponent().getPreferenceStore().getUserInfo();
        }
        return userInfo;
    }

    public void logout() {
        userInfo = null;
        EventBus.getDefault().post(new DeliveryMarker());
        // Logout stores an empty UserInfo instead of null, so later reads decode a profile whose
        // fields are unset.
        app.getAppComponent().getPreferenceStore().saveUserInfo(new UserInfo());
        app.navigateToLogin();
    }

    public void release() {
    }

    /**
     * 登录超时处理
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleLoginTimeout(MessageEvent messageEvent) {
        // Logs out only when a token exists and the current screen is not already the login
        // activity.
        if (getAccessToken() != null && app.getCurrentActivity().getClass() != LoginActivity.class) {
            logout();
            if (!TextUtils.isEmpty(messageEvent.message)) {
                Toast.makeText(CoreApplication.getInstance(), messageEvent.message, Toast.LENGTH_SHORT).show();
            }
        }
    }

    public String getAccessToken() {
        // getUserInfo fills the field first, so userInfo can be read directly afterwards.
        return getUserInfo() != null ? userInfo.access_token : null;
    }
}
