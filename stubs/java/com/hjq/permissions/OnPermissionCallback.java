/*
 * Stand-in for the XXPermissions library (com.hjq.permissions), which no registry here serves:
 * the result of a request.
 */
package com.hjq.permissions;

import java.util.List;

public interface OnPermissionCallback {

    /** granted: the permissions granted; all: whether every requested one was. */
    void onGranted(List<String> granted, boolean all);

    /** never: some were denied with "don't ask again", so only the settings screen can grant them. */
    default void onDenied(List<String> denied, boolean never) {
    }
}
