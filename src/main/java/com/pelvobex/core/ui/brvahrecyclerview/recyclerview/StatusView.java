/*
 * Declares what a state page offers: switching among empty, loading, error and network-error
 * displays, wiring a retry listener, and toggling the empty retry button. It also defines int
 * codes for those four states.
 */
package com.pelvobex.core.ui.brvahrecyclerview.recyclerview;

import android.view.View;

/**
 * 状态 view
 */
public interface StatusView {
    /**
     * MultipleStatusEmptyView does not use these codes itself. It switches states through the show
     * methods.
     */
    int STATUS_EMPTY            = 0;        //空状态页面
    int STATUS_LOADING          = 1;        //加载中页面
    int STATUS_ERROR            = 2;        //错误页面
    int STATUS_NETWORK_ERROR    = 3;        //网络错误页面

    void showEmpty();                       //空状态页面

    void showError(String msg);             //显示错误信息

    void showLoading();                     //加载状态页面

    void showDefaultError();                //默认的错误页面

    void showNetworkError();                //网络错误页面

    void setRetryListener(View.OnClickListener retryListener); //设置重新获取数据监听

    void setShowEmptyRetry(boolean showEmptyRetry);    //设置空状态是否显示重试
}
