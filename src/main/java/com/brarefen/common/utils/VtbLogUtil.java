package com.brarefen.common.utils;

import android.util.Log;

/**
 * The app's log switch: messages reach Logcat only while debug logging is on (VTBApplication turns
 * it on for builds that are not release builds).
 */
public class VtbLogUtil {

    private static boolean debug;

    private VtbLogUtil() {
    }

    public static void setDebug(boolean isDebug) {
        debug = isDebug;
    }

    /**
     * Logs msg under tag at debug level.
     */
    public static void z(String tag, String msg) {
        if (debug) {
            Log.d(tag, msg);
        }
    }
}
