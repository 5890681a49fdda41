/*
 * Keeps two flags about forcing the system WebView in one shared instance and stores them as Java
 * properties in debug.conf under the SDK folder's core_private directory. The constructor reads
 * the file once through loadSettings, which takes only the forceUseSystemWebview setting from it.
 * setSystemWebviewForceUsed updates the result flag and writes both flags back through
 * saveSettings. Both methods find the file through getDebugConfFile, and any I/O error is printed
 * and otherwise ignored, leaving the in-memory flags unchanged.
 */
package com.tencent.smtt.utils;

import android.content.Context;

import com.tencent.smtt.sdk.QbSdk;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Properties;

public class SettingsFile {
    /**
     * Null until getOrCreateInstance first runs, so getInstance can return null before then.
     */
    private static SettingsFile instance;
    private Context appContext;
    private File privateDir;
    public boolean forceUseSystemWebview;
    private boolean systemWebviewForceUsed;
    private File debugConfFile;

    private SettingsFile(Context appContext) {
        this.appContext = null;
        this.privateDir = null;
        this.forceUseSystemWebview = false;
        this.systemWebviewForceUsed = false;
        this.debugConfFile = null;
        // Keeping the application context lets the long-lived singleton avoid holding on to a
        // shorter-lived caller context.
        this.appContext = appContext.getApplicationContext();
        this.loadSettings();
    }

    public static synchronized SettingsFile getInstance() {
        return instance;
    }

    public static synchronized SettingsFile getOrCreateInstance(Context context) {
        if(instance == null) {
            instance = new SettingsFile(context);
        }

        return instance;
    }

    // Returns core_private/debug.conf, creating the file if needed; null if the directory is missing.
    private File getDebugConfFile() {
        File f = null;

        try {
            // The path is cached before the isDirectory check, so after a failed check later calls
            // skip the check and go straight to the file.
            if(this.privateDir == null) {
                this.privateDir = new File(QbSdk.getTbsFolderDir(this.appContext), "core_private");
                if(this.privateDir == null || !this.privateDir.isDirectory()) {
                    return null;
                }
            }

            File conf = new File(this.privateDir, "debug.conf");
            // An empty file created here lets the later property load succeed on first use and
            // yield no keys.
            if(!conf.exists()) {
                conf.createNewFile();
            }

            f = conf;
        } catch (Throwable t) {
            t.printStackTrace();
        }

        return f;
    }

    public void setSystemWebviewForceUsed(boolean forceUse) {
        this.systemWebviewForceUsed = forceUse;
        this.saveSettings();
    }

    public void saveSettings() {
        File file1 = this.getDebugConfFile();
        if(file1 == null) {
            return;
        }

        BufferedInputStream bufin1 = null;
        BufferedOutputStream bufout1 = null;

        try {
            // All existing keys are loaded before the output stream is opened, because
            // FileOutputStream truncates the file; other entries therefore survive and only the
            // two flags are overwritten.
            bufin1 = new BufferedInputStream(new FileInputStream(file1));
            Properties props = new Properties();
            props.load(bufin1);
            // Stored as the strings "true" or "false".
            props.setProperty("setting_forceUseSystemWebview", Boolean.toString(this.forceUseSystemWebview));
            props.setProperty("result_systemWebviewForceUsed", Boolean.toString(this.systemWebviewForceUsed));
            bufout1 = new BufferedOutputStream(new FileOutputStream(file1));
            props.store(bufout1, null);
        } catch (Throwable t) {
            t.printStackTrace();
        } finally {
            try {
                bufin1.close();
            } catch (Exception closeError) {
                closeError.printStackTrace();
            }

            try {
                bufout1.close();
            } catch (Exception closeError) {
                closeError.printStackTrace();
            }


        }

    }

    public synchronized void loadSettings() {
        BufferedInputStream bufin = null;

        try {
            // The file is looked up once and cached here, while saveSettings looks it up on every
            // call.
            if(this.debugConfFile == null) {
                this.debugConfFile = this.getDebugConfFile();
            }

            if(this.debugConfFile == null) {
                return;
            }

            bufin = new BufferedInputStream(new FileInputStream(this.debugConfFile));
            Properties props = new Properties();
            props.load(bufin);
            String str = props.getProperty("setting_forceUseSystemWebview", "");
            // A missing key gives "", which leaves the field at false; any other text becomes true
            // only if it equals "true" ignoring case, so "TRUE" gives true and "yes" gives false.
            if(!"".equals(str)) {
                this.forceUseSystemWebview = Boolean.parseBoolean(str);
            }
        } catch (Throwable t) {
            t.printStackTrace();
        } finally {
            try {
                if(bufin != null) {
                    bufin.close();
                }
            } catch (Exception closeError) {
                closeError.printStackTrace();
            }

        }

    }
}
