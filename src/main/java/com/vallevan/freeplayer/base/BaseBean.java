package com.vallevan.freeplayer.base;

/**
 * The common response shape: code, msg and the payload under "data".
 */
public class BaseBean<T> {

    private int code;
    private String msg;
    public T data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
