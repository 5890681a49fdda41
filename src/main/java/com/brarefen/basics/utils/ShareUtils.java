/*
 * Builds a send intent for one file, typed by its extension, and wraps it in a chooser titled with
 * the file name.
 */
package com.brarefen.basics.utils;

import android.content.Intent;

import com.blankj.utilcode.util.UriUtils;

import java.io.File;

/**
 * Sharing a document with other apps through the system chooser.
 */
public final class ShareUtils {

    private ShareUtils() {
    }

    /**
     * A chooser for sending the file; the receiving app may read it through the app's file provider.
     */
    public static Intent getShareFileIntent(File file) {
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType(WordPreviewUtils.getMimeType(file.getName()));
        send.putExtra(Intent.EXTRA_STREAM, UriUtils.file2Uri(file));
        send.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        Intent chooser = Intent.createChooser(send, file.getName());
        // NEW_TASK lets the chooser be started from a context that is not an activity.
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return chooser;
    }
}
