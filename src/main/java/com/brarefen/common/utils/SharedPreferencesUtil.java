/*
 * Gives static access to one private preferences file, which holds both a boolean consent flag and
 * string values under keys the caller chooses.
 */
package com.brarefen.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's own preferences: the privacy consent and plain string values.
 */
public class SharedPreferencesUtil {
    private static final String FILE_NAME = "vtb_preferences";
    private static final String KEY_AGREE_PRIVACY = "agree_privacy";

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static boolean getAgreePrivacy(Context context) {
        // False until setAgreePrivacy(true) has been stored.
        return preferences(context).getBoolean(KEY_AGREE_PRIVACY, false);
    }

    public static void setAgreePrivacy(Context context, boolean agree) {
        // apply writes to disk asynchronously, but a later read through the same preferences
        // already sees the new value.
        preferences(context).edit().putBoolean(KEY_AGREE_PRIVACY, agree).apply();
    }

    /**
     * Keys share the file with the consent flag, so callers must not use its key for a string.
     */
    public static void putString(Context context, String key, String value) {
        preferences(context).edit().putString(key, value).apply();
    }

    public static String getString(Context context, String key, String defaultValue) {
        return preferences(context).getString(key, defaultValue);
    }
}
