/*
 * Opens a file in another app by sending a view intent. The file's MIME type is taken from its
 * extension, and ShareUtils reuses the same lookup.
 */
package com.brarefen.basics.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.webkit.MimeTypeMap;

import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.UriUtils;
import com.hainan.pddfb.R;

import java.io.File;
import java.util.Locale;

/**
 * Opening a document in another app that can show it.
 */
public final class WordPreviewUtils {

    private WordPreviewUtils() {
    }

    /**
     * The MIME type for a file name's extension, or any type when it is unknown.
     */
    static String getMimeType(String fileName) {
        // Only the last dot counts: "a.tar.gz" gives "gz". "Report.PDF" gives "pdf" because of the
        // lowercasing, and a name with no dot looks up an empty extension.
        int dot = fileName.lastIndexOf('.');
        String extension = dot < 0 ? "" : fileName.substring(dot + 1).toLowerCase(Locale.ROOT);
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        return type == null ? "*/*" : type;
    }

    /**
     * Asks Android for an app that views the file; a toast tells when there is none.
     */
    public static void openFileIntent(Context context, String path) {
        File file = new File(path);
        Intent view = new Intent(Intent.ACTION_VIEW);
        view.setDataAndType(UriUtils.file2Uri(file), getMimeType(file.getName()));
        // The read grant lets the viewer open the file's URI; NEW_TASK allows a context that is
        // not an activity.
        view.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(view);
        } catch (ActivityNotFoundException e) {
            ToastUtils.showShort(R.string.file_no_app);
        }
    }
}
