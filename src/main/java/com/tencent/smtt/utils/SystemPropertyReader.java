/*
 * Reads Android system properties through reflection on the hidden SystemProperties class, falling
 * back to the given default whenever the class or its get method cannot be used.
 */
package com.tencent.smtt.utils;

import android.text.TextUtils;

import java.lang.reflect.Method;

public class SystemPropertyReader {
    private static Class systemPropertiesClass = null;
    private static Method getPropertyMethod = null;

    static {
        try {
            systemPropertiesClass = Class.forName("android.os.SystemProperties");
            getPropertyMethod = systemPropertiesClass.getDeclaredMethod("get", new Class[]{String.class, String.class});
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    private static String readProperty(String key, String defaultValue) {
        if (!(systemPropertiesClass == null || getPropertyMethod == null)) {
            try {
                // The receiver argument is ignored for a static method, and the call returns the
                // property value or defaultValue when the property is not set.
                return (String) getPropertyMethod.invoke(systemPropertiesClass, new Object[]{key, defaultValue});
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return defaultValue;
    }

    public static String getProperty(String key, String defaultValue) {
        // A null or empty key returns the default without any reflective call.
        if (TextUtils.isEmpty(key)) {
            return defaultValue;
        }
        return readProperty(key, defaultValue);
    }
}
