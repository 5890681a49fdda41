/*
 * Builds an app-details settings intent for the current package and starts it from the given
 * Activity.
 */
package com.brarefen.common.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * Opens the system page where the user grants this app's permissions by hand.
 */
public final class PermissionUtil {

    private PermissionUtil() {
    }

    public static void goToSetting(Activity activity) {
        // The package: URI tells the settings screen which app to show.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.parse("package:" + activity.getPackageName()));
        activity.startActivity(intent);
    }
}
