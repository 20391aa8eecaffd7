package com.pelvobex.core.activity;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import com.pelvobex.core.CoreApplication;
import com.pelvobex.core.util.ClickFilter;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.AutoDisposeConverter;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import org.greenrobot.eventbus.EventBus;

import butterknife.ButterKnife;

/**
 * Activity基类: 事件总线注册, 状态栏, 键盘模式, ButterKnife绑定, 加载框和防重复点击
 */
public abstract class BaseActivity<A extends CoreApplication> extends AActivity implements View.OnClickListener {

    protected A app;
    private ProgressDialog loadingDialog;
    private final ClickFilter clickFilter = ClickFilter.createDefault();

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        app = (A) getApplication();
        if (!usesStatusBar()) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
        if (usesKeyboardAdjust()) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
        super.onCreate(savedInstanceState);
        if (usesEventBus()) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDestroy() {
        hideLoading();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        super.setContentView(layoutResID);
        ButterKnife.bind(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        ButterKnife.bind(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        ButterKnife.bind(this);
    }

    /**
     * 是否注册事件总线
     */
    protected boolean usesEventBus() {
        return false;
    }

    /**
     * false: 透明状态栏, 内容绘制到状态栏下面
     */
    protected boolean usesStatusBar() {
        return true;
    }

    /**
     * true: 软键盘弹出时调整窗口大小
     */
    protected boolean usesKeyboardAdjust() {
        return false;
    }

    /**
     * 显示加载框
     */
    public void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog(this);
            loadingDialog.setCancelable(false);
        }
        loadingDialog.show();
    }

    /**
     * 隐藏加载框
     */
    public void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        clickFilter.dispatchClick(v, this::handleViewClick);
    }

    /**
     * 过滤快速点击后的点击事件
     */
    protected void handleViewClick(View view) {
    }

    protected <T> AutoDisposeConverter<T> bindLifecycle() {
        return AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this));
    }
}
