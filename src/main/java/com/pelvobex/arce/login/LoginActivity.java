/*
 * Entry screen for sign-in: onCreate either shows the password form, when the stored user info has
 * no access token, or jumps straight to MainActivity and finishes. While the screen is visible,
 * onResume asks the update manager to check for an app update. UpdateInfoEvent posts are delivered
 * on the main thread and handed to the same updateListener. That listener also receives activity
 * results, so install outcomes reach it, and it is created at the end of onCreate before onResume
 * uses it.
 */
package com.pelvobex.arce.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.pelvobex.arce.ArceApplication;
import com.pelvobex.arce.R;
import com.pelvobex.arce.bean.UserInfo;
import com.pelvobex.arce.login.account_lgin.PasswordLoginFragment;
import com.pelvobex.arce.main.MainActivity;
import com.pelvobex.core.activity.BaseActivity;
import com.pelvobex.core.download.DownloadHelper;
import com.pelvobex.core.event.UpdateInfoEvent;
import com.pelvobex.core.helper.UpdateHelper;
import com.pelvobex.core.util.LogUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 登录页面
 */

public class LoginActivity extends BaseActivity<ArceApplication> {

    /**
     * Opens this screen in a fresh task with the existing task cleared, so Back cannot return to
     * screens that were open before it.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    @Override
    protected boolean usesEventBus() {
        return true;
    }

    @Override
    protected boolean usesStatusBar() {
        return false;
    }

    /**
     * Unregisters when finishing rather than waiting for destroy, so a finishing screen stops
     * receiving update events; the isRegistered check skips unregistering an object that was never
     * registered.
     */
    @Override
    public void finish() {
        super.finish();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handlerAppUpdate(UpdateInfoEvent event) {
        // Passes false, the same flag onResume passes to checkUpdate, so pushed update info and
        // polled updates are handled alike.
        app.getAppComponent().getUpdateManager().handleUpdate(event.updateInfo, false, updateListener);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.log(requestCode, resultCode, data);
        // Forwards every result so the update listener can react to the return from an install
        // screen.
        updateListener.handleInstallResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 页面是被带到前台启动的, 直接结束这个页面
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            return;
        }

        UserInfo userInfo = app.getAppComponent().getPreferenceStore().getUserInfo();
        // 判断上一次是否登录过
        if (userInfo == null || userInfo.access_token == null) {
            setContentView(R.layout.activity_login);
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.login_frame_layout, PasswordLoginFragment.newInstance()).commit();
        } else {
            MainActivity.start(this);
            finish();
        }

        updateListener = new UpdateHelper.UpdateDownloadListener(this);
    }

    private UpdateHelper.UpdateDownloadListener updateListener;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs on every destroy, including the paths where onCreate finishes immediately.
        DownloadHelper.getInstance(this).stopService();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-checks for updates each time the screen comes back to the foreground.
        app.getAppComponent().getUpdateManager().checkUpdate(false, updateListener);
    }

}
