package com.pelvobex.core.ui.brvahrecyclerview.uistatus;

import com.pelvobex.core.bean.HttpResult;
import com.pelvobex.core.callback.ResultCallback;

/**********************************************************
 ** Function： 非列表页面的控制器: 请求中显示加载, 成功显示内容, 失败显示错误页或无网络页
 **********************************************************/
public abstract class StatusController<T> implements ResultCallback<HttpResult<T>> {

    private final StatusContract.StatusViewContract view;

    public StatusController(StatusContract.StatusViewContract view) {
        this.view = view;
        view.setController(this);
    }

    /**
     * 发起请求, 把自己作为回调
     */
    public abstract void loadData();

    /**
     * 显示请求到的数据
     */
    protected abstract void showData(T data);

    public void reload() {
        loadData();
    }

    @Override
    public void onStart() {
        view.showLoadingView();
    }

    @Override
    public void onSuccess(HttpResult<T> result) {
        view.resetContent();
        showData(result.data);
    }

    @Override
    public void onError(int code, HttpResult<T> result, Throwable error) {
        if (result == null) {
            view.showNetworkError();
        } else {
            view.showErrorMessage(result.message);
        }
    }
}
