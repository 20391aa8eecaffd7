/*
 * Callback whose default onError sends every failure through ErrorDispatcher, so implementers get
 * onFailure only for codes the dispatcher does not handle itself.
 */
package com.pelvobex.core.callback;

import androidx.annotation.CallSuper;

import com.pelvobex.core.bean.HttpResult;

public interface ErrorCallback<H extends HttpResult> extends ResultCallback<H> {

    /**
     * 处理需要由业务方处理的错误
     */
    void onFailure(int code, H result, Throwable error);

    /**
     * 请求失败
     */
    @Override
    @CallSuper
    default void onError(int code, H result, Throwable error) {
        ErrorDispatcher.dispatchError(this, code, result, error);
    }
}
