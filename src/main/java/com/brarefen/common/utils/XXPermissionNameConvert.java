/*
 * Maps Android permission strings to localized names from string resources, and joins several of
 * them into one line without repeats.
 */
package com.brarefen.common.utils;

import android.Manifest;
import android.content.Context;

import com.brarefen.common.R;

import java.util.List;

/**
 * Readable names of permissions, for the texts that explain a request or a denial.
 */
public final class XXPermissionNameConvert {

    private XXPermissionNameConvert() {
    }

    public static String permissionToName(Context context, String permission) {
        // Read and write storage share one name; any permission not listed falls back to the
        // unknown-permission text.
        switch (permission) {
            case Manifest.permission.MANAGE_EXTERNAL_STORAGE:
                return context.getString(R.string.common_permission_all_file_access);
            case Manifest.permission.READ_EXTERNAL_STORAGE:
            case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                return context.getString(R.string.common_permission_storage);
            case Manifest.permission.CAMERA:
                return context.getString(R.string.common_permission_camera);
            case Manifest.permission.RECORD_AUDIO:
                return context.getString(R.string.common_permission_microphone);
            default:
                return context.getString(R.string.common_permission_unknown);
        }
    }

    /**
     * The names of the permissions, each once, joined with the list separator.
     */
    public static String getPermissionString(Context context, List<String> permissions) {
        StringBuilder names = new StringBuilder();
        for (String permission : permissions) {
            String name = permissionToName(context, permission);
            // Duplicates are found by searching the text built so far; for example, [CAMERA,
            // READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE] gives the camera name, a separator
            // and the storage name once.
            if (names.indexOf(name) < 0) {
                // The separator goes only between names, never before the first; an empty list
                // gives an empty string.
                if (names.length() > 0) {
                    names.append(context.getString(R.string.common_permission_comma));
                }
                names.append(name);
            }
        }
        return names.toString();
    }
}
