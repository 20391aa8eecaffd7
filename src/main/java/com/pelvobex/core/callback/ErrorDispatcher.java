/*
 * Splits request failures by code: 3000, 3100 and 3101 become a MessageEvent on the default
 * EventBus, and every other code goes to the callback's onFailure.
 */
package com.pelvobex.core.callback;

import com.pelvobex.core.bean.HttpResult;
import com.pelvobex.core.event.MessageEvent;

import org.greenrobot.eventbus.EventBus;

public final class ErrorDispatcher {
    /**
     * code为3000、3100、3101时把消息post到事件总线，其余交给callback处理
     */
    public static void dispatchError(ErrorCallback callback, int code, HttpResult result, Throwable error) {
        switch (code) {
            case 3000:
            case 3100:
            case 3101:
                // For these three codes result must not be null, because its message is read
                // directly, and onFailure is never called.
                EventBus.getDefault().post(new MessageEvent(result.message));
                break;
            default:
                callback.onFailure(code, result, error);
        }
    }

}
