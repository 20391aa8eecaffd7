/*
 * Adapts the status-view contract to MultipleStatusView, mapping each contract call onto the
 * matching show method and retrying through a StatusController. The retry listener is installed
 * right after the parent's inflation step, which only built the content view. It is therefore in
 * place before any error, empty or no-network view is first inflated and picks it up. Retry does
 * nothing until setController supplies a controller.
 */
package com.pelvobex.core.ui.brvahrecyclerview.uistatus;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**********************************************************
 ** Function： 非列表类型的UI视图
 **********************************************************/
public class UIStatusView extends MultipleStatusView implements StatusContract.StatusViewContract {
    protected StatusController controller;

    /**
     * 视图加载完成时进行事件监听
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        setOnRetryClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (controller != null) {
                    controller.reload();
                }
            }
        });
    }

    /**
     * 显示加载中
     */
    @Override
    public void showLoadingView() {
        showLoading();
    }

    /**
     * 显示错误提示信息
     */
    @Override
    public void showErrorMessage(String message) {
        showError(message);
    }

    /**
     * 显示无网络
     */
    @Override
    public void showNetworkError() {
        showNoNetwork();
    }

    /**
     * 显示内容
     */
    @Override
    public void resetContent() {
        // Resetting means returning to the content state.
        showContent();
    }

    @Override
    public void setController(StatusController controller) {
        this.controller = controller;
    }

    public UIStatusView(Context context) {
        this(context, null);
    }

    public UIStatusView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UIStatusView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
