/*
 * Copies a named asset to the path Context.getDatabasePath gives for that name, only if no file
 * exists there yet. Errors are caught and not passed on, so callers cannot tell a failed copy from
 * a successful one.
 */
package com.brarefen.common.utils;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class DBUtil {

    public static void copyDbFile(Context context, String  dbName){
        InputStream is = null;
        OutputStream out = null;
        try {
            is = context.getAssets().open(dbName);
            File dbFile = context.getDatabasePath(dbName);
            if (dbFile.exists()) {
                return;
            }
            // On a fresh install the databases directory may not exist yet, and FileOutputStream
            // would fail without it.
            dbFile.getParentFile().mkdirs();
            out = new FileOutputStream(dbFile);
            byte buf[] = new byte[1024];
            int len;
            while ((len = is.read(buf)) > 0) {
                out.write(buf, 0, len);
            }
        } catch (IOException e) {
            // 复制失败时删除不完整的文件
            if (out != null) {
                // out is non-null only after the destination file was created, so if the asset
                // fails to open, nothing is deleted.
                context.getDatabasePath(dbName).delete();
            }
        } finally {
            try {
                if (out != null) {
                    out.flush();
                    out.close();
                }
                if (is != null) {
                    is.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }
}
