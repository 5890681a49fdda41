/*
 * Encrypts log text with RC4 and appends it to a size-capped file through one shared buffered
 * stream. encryptWithLengthHeader builds a header of three ASCII length digits followed by the
 * ciphertext. writeLog writes that header, the RC4 ciphertext of the log text and a blank line, or
 * the plain text if encryption failed. The stream stays open across calls and ignores later file
 * arguments until the file is rotated.
 */
package com.tencent.smtt.utils;

import android.util.Log;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class LogFileHelper {

    /**
     * Opened by the first writeLog and kept open between calls; only the synchronized writeLog
     * reads or changes it.
     */
    private static OutputStream logStream = null;

    public static String currentTimestamp() {
        return String.valueOf(System.currentTimeMillis());
    }

    public static byte[] encryptWithLengthHeader(String key, String data) {
        try {
            byte[] encrypted = rc4EncryptData(key, data);
            // %03d pads to three digits, so 42 ciphertext bytes give the header bytes '0', '4',
            // '2'.
            String lengthHeader = String.format("%03d", new Object[] { Integer.valueOf(encrypted.length) });
            byte[] result = new byte[3 + encrypted.length];
            result[0] = (byte) lengthHeader.charAt(0);
            result[1] = (byte) lengthHeader.charAt(1);
            result[2] = (byte) lengthHeader.charAt(2);
            System.arraycopy(encrypted, 0, result, 3, encrypted.length);
            return result;
        } catch (Exception e) {
            // A null from rc4EncryptData makes encrypted.length throw, which ends here and returns
            // null too.
            return null;
        }
    }

    public static byte[] rc4EncryptData(String key, String data) {
        try {
            byte[] dataBytes = data.getBytes("UTF-8");
            Cipher cipher = Cipher.getInstance("RC4");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes("UTF-8"), "RC4"));
            // A fresh cipher per call restarts the RC4 key stream, so each record is encrypted on
            // its own; the ciphertext is as long as the UTF-8 input, and empty input makes update
            // return null.
            return cipher.update(dataBytes);
        } catch (Throwable t) {
            Log.e("LOG_FILE", "encrypt exception:" + t.getMessage());
            return null;
        }
    }

    public static byte[] rc4Encrypt(String key, String message) {
        try {
            byte[] dataBytes = message.getBytes("UTF-8");
            Cipher cipher = Cipher.getInstance("RC4");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes("UTF-8"), "RC4"));
            return cipher.update(dataBytes);
        } catch (Throwable t) {
            Log.e("LOG_FILE", "encrypt exception:" + t.getMessage());
            return null;
        }
    }

    public static synchronized void writeLog(File logFile, String encryptionKey, byte[] encHeader, String rawLog, boolean append) {
        // On success rawLog is cleared so the branch below writes ciphertext; on failure the plain
        // text is written instead.
        byte[] encryptedData = rc4Encrypt(encryptionKey, rawLog);
        if (encryptedData != null) {
            rawLog = null;
        } else {
            encryptedData = null;
        }
        try {
            // getParentFile is null for a bare file name; the resulting exception is swallowed by
            // the catch below and nothing is written.
            logFile.getParentFile().mkdirs();
            // Start a new file once the log grows beyond 2 MB
            if (logFile.isFile() && logFile.exists() && logFile.length() > 2097152L) {
                // The open stream would keep writing into the deleted file
                if (logStream != null) {
                    try {
                        logStream.close();
                    } catch (Throwable t) {
                    }
                    logStream = null;
                }
                logFile.delete();
                // The file is recreated empty, so the stream opened next starts a fresh file
                // whatever append says.
                logFile.createNewFile();
            }
            if (logStream == null) {
                // append false truncates only on this first open, since later calls reuse the open
                // stream.
                FileOutputStream fos = new FileOutputStream(logFile, append);
                logStream = new BufferedOutputStream(fos);
            }

            if (rawLog == null) {
                // Record layout: the caller's header, the ciphertext, then two newline bytes (10)
                // separating records.
                logStream.write(encHeader);
                logStream.write(encryptedData);
                logStream.write(new byte[]{(byte) 10, (byte) 10});
            } else {
                // The plain fallback uses the platform default charset, unlike the UTF-8 used for
                // encryption.
                logStream.write(rawLog.getBytes());
            }

        } catch (Throwable th) {
        } finally {
            if (logStream != null) {
                try {
                    // Flushing on every call, even after a failure, makes each record reach the
                    // file before returning instead of waiting for the buffer to fill.
                    logStream.flush();
                } catch (Throwable t) {
                }
            }
        }
    }
}
