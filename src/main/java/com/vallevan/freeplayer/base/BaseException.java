package com.vallevan.freeplayer.base;

import java.io.IOException;

/**
 * A server reply that is not a success (code != 1) or that cannot be parsed; the message is the
 * text shown to the user.
 */
public class BaseException extends IOException {

    /**
     * The code is not stored; only msg reaches the user.
     */
    public BaseException(int code, String msg) {
        super(msg);
    }

    public BaseException(String msg) {
        super(msg);
    }
}
