/*
 * Stand-in for the TitleBar library's listener (com.hjq.bar), which no registry here serves.
 * Only the right action is used by the app.
 */
package com.hjq.bar;

public interface OnTitleBarListener {

    void onRightClick(TitleBar titleBar);
}
