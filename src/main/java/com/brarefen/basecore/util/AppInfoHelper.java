/*
 * Reads the version code of the app's own package from PackageManager, giving 0 when the lookup
 * fails, and returns the package name itself as the app key.
 */
package com.brarefen.basecore.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * The installed app's identity as the ad-config server knows it: its version code and its key (the
 * application id).
 */
public final class AppInfoHelper {

    private AppInfoHelper() {
    }

    /**
     * The version code, or 0 when the package cannot be read.
     */
    public static int getVersionCode(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    public static String getAppKey(Context context) {
        return context.getPackageName();
    }
}
