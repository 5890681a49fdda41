/*
 * Process-wide holder pairing the app's local version code with one AppConfig, created on the
 * first getInstance call and reused after that. Both checks read fields of that shared AppConfig.
 */
package com.brarefen.basecore.Ilil;

import android.util.Log;

public class AppBaseConfig {

    private AppConfig config;
    public int currentVersionCode; //当前本地版本号

    private AppBaseConfig() {
        currentVersionCode = 0;
        config = new AppConfig();
    }

    private static AppBaseConfig instance;

    public static AppBaseConfig getInstance() {
        if (instance == null) {
            instance = new AppBaseConfig();
        }
        return instance;
    }

    // 当前版本号不低于配置中的审核版本号时返回 true
    public boolean isReviewPassed() {
        Log.d("VTBAppBaseConfigMgr", "currentVercode：" + currentVersionCode + " ReviewCode：" + config.getVideoType());
        // With both values at their default of 0 this returns true.
        return currentVersionCode >= config.getVideoType();
    }

    public AppConfig getConfig() {
        return config;
    }

    public void setCurrentVersionCode(int versionCode) {
        this.currentVersionCode = versionCode;
    }

    public boolean isFeatureEnabled() {
        // Only the value 1 enables it, and AppConfig starts interval at 1.
        return config.getInterval() == 1;
    }

}
