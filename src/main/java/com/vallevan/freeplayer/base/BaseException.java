package com.vallevan.freeplayer.base;

import java.io.IOException;

/**
 * A server reply that is not a success (code != 1) or that cannot be parsed; msg is the text
 * shown to the user.
 */
public class BaseException extends IOException {

    private int code;
    private String msg;

    public BaseException(int code, String msg) {
        super(msg);
        this.code = code;
        this.msg = msg;
    }

    public BaseException(String msg) {
        super(msg);
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
