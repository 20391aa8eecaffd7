package com.pelvobex.core.bean;

/**
 * 服务端返回的统一结构 {"code":..,"message":..,"data":..}
 */
public class HttpResult<T> {

    public static final int SUCCESS_CODE = 200;

    public int code;
    public String message;
    public T data;

    public boolean isSuccess() {
        return code == SUCCESS_CODE;
    }
}
