package com.vallevan.freeplayer.base;

/**
 * The common response shape; the converter has checked code and msg, callers read the payload
 * under "data".
 */
public class BaseBean<T> {

    /**
     * The payload read from the reply's "data". T is the type each endpoint declares.
     */
    public T data;
}
