/*
 * Hosts the home screen. onCreate starts the chat service, puts a HomeParentFragment into
 * R.id.content and creates the update listener. Each onResume posts an UnreadMarker on the default
 * EventBus and asks the update manager for a version check. Update events from the bus and install
 * results from onActivityResult go to that same listener, so those callbacks rely on onCreate
 * having run first.
 */
package com.pelvobex.arce.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.pelvobex.arce.ArceApplication;
import com.pelvobex.arce.R;
import com.pelvobex.arce.event.UnreadMarker;
import com.pelvobex.arce.main.fragment.HomeParentFragment;
import com.pelvobex.core.activity.BaseActivity;
import com.pelvobex.core.download.DownloadHelper;
import com.pelvobex.core.event.UpdateInfoEvent;
import com.pelvobex.core.helper.UpdateHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 首页入口Activity
 */
public class MainActivity extends BaseActivity<ArceApplication> {

    /**
     * Has no initializer and stays null until onCreate; checkUpdate, handleUpdate and the
     * install-result path all share this one instance.
     */
    private UpdateHelper.UpdateDownloadListener updateListener;

    public static void start(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected boolean usesStatusBar() {
        return false;
    }

    /**
     * Runs on the main thread because handleUpdate shows UI. It passes the same false flag and
     * listener that checkUpdate gets in onResume.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handlerAppUpdate(UpdateInfoEvent updateInfoEvent) {
        app.getAppComponent().getUpdateManager().handleUpdate(updateInfoEvent.updateInfo, false, updateListener);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The super call runs first so base handling is kept; the listener then decides from the
        // request and result codes whether an install finished.
        updateListener.handleInstallResult(requestCode,resultCode,data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_activity);
        app.getAppComponent().getChatManager().startChatService(this);

        // replace swaps whatever is in the content container for a fresh HomeParentFragment, so a
        // recreated activity shows one home fragment, not two.
        getSupportFragmentManager().beginTransaction().replace(R.id.content, new HomeParentFragment()).commit();

        updateListener = new UpdateHelper.UpdateDownloadListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Stops the DownloadHelper service after the base teardown has run.
        DownloadHelper.getInstance(this).stopService();
    }

    @Override
    protected boolean usesEventBus() {
        // Opts into the base class's EventBus handling; the @Subscribe method handlerAppUpdate
        // only gets events while the activity is registered.
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 发送未读消息等命令
        EventBus.getDefault().post(new UnreadMarker());

        // 检查App升级
        app.getAppComponent().getUpdateManager().checkUpdate(false, updateListener);
    }
}
