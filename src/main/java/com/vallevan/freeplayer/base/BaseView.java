package com.vallevan.freeplayer.base;

/**
 * Marker for the screens a presenter reports to; each screen's own interface adds its callbacks.
 */
public interface BaseView {
}
