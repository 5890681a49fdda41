/*
 * Buffers timestamped log lines in memory and writes them, encrypted, to a log file. appendLog
 * adds the time, pid and tid, and flushes at once off the main thread or when alwaysFlush is set.
 * flushBuffer resolves the file and a session key on first use, then hands the whole buffer to
 * LogFileHelper.writeLog. The file, key and header are static and shared by all instances, while
 * each instance keeps its own buffer.
 */
package com.tencent.smtt.utils;

import android.content.Context;
import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class TbsLogger {
    /**
     * Set once, on a flush while external storage is mounted; while it is null, flushes keep the
     * buffered text.
     */
    static File logFile;

    private SimpleDateFormat dateFormat = null;
    private Context appContext = null;
    /**
     * Current time in milliseconds as a string, used as the RC4 key for every record written in
     * this process.
     */
    static String sessionKey;
    /**
     * sessionKey encrypted with the file name as key and prefixed by its three-digit length;
     * writeLog puts it in front of every encrypted record.
     */
    static byte[] encryptedHeader;
    /**
     * True by default, so every appendLog also writes to disk, even on the main thread.
     */
    private static boolean alwaysFlush = true;
    private StringBuffer buffer = new StringBuffer();
    TextView textView;

    public TbsLogger(Context context) {
        try {
            appContext = context.getApplicationContext();
            dateFormat = new SimpleDateFormat("yyyy-MM-dd_HH:mm:ss.SSS", Locale.US);
        } catch (Exception e) {
            // A failure here, such as a null context, leaves appContext null and falls back to a
            // default-locale format.
            dateFormat = new SimpleDateFormat("yyyy-MM-dd_HH:mm:ss.SSS");
        }
    }

    private void ensureLogFile() {
        try {
            if (logFile == null) {
                // Without mounted external storage logFile stays null and the lookup is retried on
                // the next flush.
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    String dir = FileUtil.a(appContext, 6);
                    if (dir != null) {
                        logFile = new File(dir, "tbslog.txt");
                        // Key and header are derived together only when logFile is first set, so
                        // all records in the process share one key.
                        sessionKey = LogFileHelper.currentTimestamp();
                        encryptedHeader = LogFileHelper.encryptWithLengthHeader(logFile.getName(), sessionKey);
                    } else
                        logFile = null;
                }
            }
            return;
        } catch (SecurityException ex) {
            ex.printStackTrace();
            return;
        } catch (NullPointerException npe) {
            npe.printStackTrace();
            return;
        }
    }

    private class AppendTextRunnable implements Runnable {
        String text = null;

        AppendTextRunnable(String str) {
            text = str;
        }

        public void run() {
            if (textView != null)
                textView.append(text + "\n");
        }
    }

    public static void setAlwaysFlush(boolean flag) {
        alwaysFlush = flag;
    }

    public void appendLog(String value) {
        try {
            String logDate = dateFormat.format(Long.valueOf(System.currentTimeMillis()));
            buffer.append(logDate);
            buffer.append(" pid=");
            buffer.append(android.os.Process.myPid());
            buffer.append(" tid=");
            buffer.append(android.os.Process.myTid());
            buffer.append(value);
            buffer.append("\n");
            // Off the main thread or with alwaysFlush on, the line is written now; otherwise it
            // waits in the buffer for a later flush.
            if (Thread.currentThread() != Looper.getMainLooper().getThread() || alwaysFlush)
                this.flushBuffer();
            // Caps unflushed text: once it exceeds 524288 chars the whole buffer is dropped,
            // losing those lines rather than growing further.
            if (buffer.length() > 512 * 1024)
                buffer.delete(0, buffer.length());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void flushBuffer() {
        try {
            this.ensureLogFile();
            if (logFile != null) {
                LogFileHelper.writeLog(logFile, sessionKey, encryptedHeader, buffer.toString(), true);
                // Cleared only once a file is known; because writeLog swallows write errors, the
                // text is discarded even if the write failed.
                buffer.delete(0, buffer.length());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void logInfo(String tag, String msg) {
    }

    public void logError(String tag, String err) {
    }

    public void logDebug(String tag, String msg) {
    }

    public void logWarn(String tag, String msg) {
    }

    public void showOnTextView(String str) {
        if (textView != null) {
            // post runs the append on the view's UI thread, since Android views may only be
            // changed there.
            textView.post(new AppendTextRunnable(str));
        }
    }
}
