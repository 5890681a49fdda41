/*
 * Holds a static switch that starts true, so messages are written until setDebug(false) is called.
 */
package com.brarefen.common.utils;

import android.util.Log;

/**
 * Log output that only a debug build writes; the application switches it with setDebug.
 */
public class VtbLogUtil {
    private static boolean debug = true;

    public static void setDebug(boolean isDebug) {
        debug = isDebug;
    }

    public static void log(String tag, String msg) {
        if (debug) {
            // Every message is logged at error level; String.valueOf turns a null message into the
            // text "null".
            Log.e(tag, String.valueOf(msg));
        }
    }
}
