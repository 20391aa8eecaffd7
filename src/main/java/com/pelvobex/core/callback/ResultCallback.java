package com.pelvobex.core.callback;

import com.pelvobex.core.bean.HttpResult;

/**
 * http请求结果的回调
 */
public interface ResultCallback<H extends HttpResult> {
    /**
     * 请求开始前
     */
    void onStart();

    /**
     * 请求成功
     */
    void onSuccess(H result);

    /**
     * 请求失败
     */
    void onError(int code, H result, Throwable error);
}
