package com.lorvadex.module_user.utils;

import android.content.Context;

/**
 * The app's own package data that the user requests carry.
 */
public class AppPackageInfo {

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }
}
