package com.brarefen.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's stored settings, in one private preferences file: the privacy-consent flag and plain
 * string values (such as the permission denial times of XXPermissionManager).
 */
public class SharedPreferencesUtil {

    private static final String FILE_NAME = "vtb_share_data";

    private static final String KEY_AGREE_PRIVACY = "argee_privacy";

    private SharedPreferencesUtil() {
    }

    private static SharedPreferences preferences(Context context) {
        return context.getApplicationContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Whether the user has agreed to the privacy policy; false until setArgeePrivacy(true).
     */
    public static boolean getArgeePrivacy(Context context) {
        return preferences(context).getBoolean(KEY_AGREE_PRIVACY, false);
    }

    public static void setArgeePrivacy(Context context, boolean agree) {
        preferences(context).edit().putBoolean(KEY_AGREE_PRIVACY, agree).apply();
    }

    public static void putString(Context context, String key, String value) {
        preferences(context).edit().putString(key, value).apply();
    }

    public static String getString(Context context, String key, String defValue) {
        return preferences(context).getString(key, defValue);
    }
}
