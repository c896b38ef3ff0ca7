/*
 * Maps each permission to a display name, drops repeated names and joins the rest with "、". An
 * empty list gives an empty string.
 */
package com.vallevan.freeplayer.xutils;

import android.content.Context;

import com.hjq.permissions.Permission;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns permissions into the names a person knows them by, e.g. "相机、存储".
 */
public class PermissionNameConvert {

    public static String getPermissionString(Context context, List<String> permissions) {
        List<String> names = new ArrayList<>();
        for (String permission : permissions) {
            String name;
            switch (permission) {
                case Permission.CAMERA:
                    name = "相机";
                    break;
                case Permission.READ_EXTERNAL_STORAGE:
                case Permission.WRITE_EXTERNAL_STORAGE:
                    name = "存储";
                    break;
                default:
                    // An unlisted permission falls back to the text after its last dot, so
                    // "android.permission.RECORD_AUDIO" gives "RECORD_AUDIO". A name with no dot
                    // gives index 0, which keeps the whole string.
                    name = permission.substring(permission.lastIndexOf('.') + 1);
                    break;
            }
            // Read and write storage both map to "存储", and this check keeps it to one entry.
            if (!names.contains(name)) {
                names.add(name);
            }
        }
        return android.text.TextUtils.join("、", names);
    }
}
