package com.lorvadex.module_user.utils;

import com.blankj.utilcode.util.Utils;
import com.tencent.mmkv.MMKV;

/**
 * Key-value storage of the user module, in the app's default MMKV.
 */
public class MmkvUtils {

    private static MMKV mmkv() {
        if (MMKV.getRootDir() == null) {
            MMKV.initialize(Utils.getApp());
        }
        return MMKV.defaultMMKV();
    }

    public static void save(String key, boolean value) {
        mmkv().encode(key, value);
    }

    public static void save(String key, String value) {
        mmkv().encode(key, value);
    }

    public static boolean get(String key, boolean defaultValue) {
        return mmkv().decodeBool(key, defaultValue);
    }

    public static String get(String key, String defaultValue) {
        return mmkv().decodeString(key, defaultValue);
    }

    public static void remove(String key) {
        mmkv().removeValueForKey(key);
    }
}
