package com.killua.ui.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.util.Locale;

/**
 * Stand-in for the killua UI library's CacheDataManager: measures and empties the app's cache
 * folders (internal, and external when mounted).
 */
public class CacheDataManager {

    private static long sizeOf(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += sizeOf(child);
            }
        }
        return size;
    }

    private static void deleteContents(File dir) {
        File[] children = dir == null ? null : dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                deleteContents(child);
            }
            child.delete();
        }
    }

    private static boolean externalMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * Total size of the cache folders, in megabytes with one decimal (for example "1.5M"), or in
     * gigabytes from 1024M on.
     */
    public static String getTotalCacheSize(Context context) throws Exception {
        long size = sizeOf(context.getCacheDir());
        if (externalMounted()) {
            size += sizeOf(context.getExternalCacheDir());
        }
        double megabytes = size / (1024.0 * 1024.0);
        if (megabytes < 1024) {
            return String.format(Locale.US, "%.1fM", megabytes);
        }
        return String.format(Locale.US, "%.1fG", megabytes / 1024);
    }

    public static void clearAllCache(Context context) {
        deleteContents(context.getCacheDir());
        if (externalMounted()) {
            deleteContents(context.getExternalCacheDir());
        }
    }
}
