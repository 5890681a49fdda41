/*
 * Base Android application that stores itself as a static instance and context, enables debug
 * logging unless release flags are on, and starts SDKs in two subclass-supplied steps. Normal SDK
 * setup always runs in onCreate, while third-party setup runs only once the stored privacy
 * agreement flag is set.
 */
package com.brarefen.common.base;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import androidx.multidex.MultiDex;

import com.brarefen.common.ReleaseFlags;
import com.brarefen.common.common.ActivityStackManager;
import com.brarefen.common.utils.SharedPreferencesUtil;
import com.brarefen.common.utils.VtbLogUtil;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

public abstract class VTBApplication extends Application {
    public static Context myContext;

    private static VTBApplication instance;

    private final String tag = VTBApplication.class.getSimpleName();

    public static VTBApplication getInstance() {
        return instance;
    }

    /**
     * 获取当前进程名
     */
    private static String getProcessName(int pid) {
        // Reads the first line of /proc/<pid>/cmdline and trims it; any Throwable is printed and
        // the method falls through to return null.
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader("/proc/" + pid
                    + "/cmdline"));
            String processName = reader.readLine();
            if (!TextUtils.isEmpty(processName)) {
                processName = processName.trim();
            }
            return processName;
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        } finally {
            try {
                if (reader != null) {
                    reader.close();
                }
            } catch (IOException exception) {
                exception.printStackTrace();
            }
        }
        return null;
    }

    /**
     * 初始化
     */
    private void init() {
        VtbLogUtil.setDebug(!ReleaseFlags.ENABLED);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex is installed here, before onCreate, so classes outside the primary dex file can
        // be loaded by the rest of startup.
        MultiDex.install(this);
    }

    /**
     * app退出
     */
    public void exit() {
        ActivityStackManager.getInstance().exit(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The static instance and context are assigned before init and the subclass hooks so those
        // steps can already use getInstance or myContext.
        instance = this;
        myContext = this;
        init();
        initNormalSdkInfo();
        if (SharedPreferencesUtil.getAgreePrivacy(this)){
            Log.d("App","Start initThridSdk");
            initThirdSdk();
        }
    }

    public abstract void initThirdSdk();

    public abstract void initNormalSdkInfo();
}
