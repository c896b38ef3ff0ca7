/*
 * Declares two fixed integer ids: _all as 0 and clickListener as 1.
 */
package com.vallevan.freeplayer;

public class BR {
    public static final int _all = 0;

    public static final int clickListener = 1;
}
