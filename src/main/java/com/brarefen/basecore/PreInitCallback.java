/*
 * Receives the result of the config fetch that AdManager.preInit starts, carrying the caller's
 * InitCallback, context and flag along. A loaded config is handed to AdManager.initAdSdk on the
 * main thread; a failed fetch ends initialisation at once through onFinish.
 */
package com.brarefen.basecore;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.brarefen.basecore.Ilil.AppConfig;
import com.brarefen.basecore.config.ConfigFetcher;

class PreInitCallback implements ConfigFetcher.AppConfigCallback {
    final AdManager adManager;
    final AdManager.InitCallback initCallback;
    final Context context;
    final boolean flag;

    PreInitCallback(AdManager adManager, AdManager.InitCallback initCallback, Context context, boolean flag) {
        this.adManager = adManager;
        this.initCallback = initCallback;
        this.context = context;
        this.flag = flag;
    }

    @Override
    public void onRequestFailed() {
        // With a null callback, the failure is not logged either.
        if (initCallback != null) {
            Log.e("basecore", "onRequestFailed");
            initCallback.onFinish();
        }
    }

    @Override
    public void onConfigLoaded(AppConfig config) {

        // Posting to the main looper runs provider setup on the UI thread, whichever thread
        // delivered the config.
        new Handler(Looper.getMainLooper()).post(new ConfigRunnable(this, config));
        Log.d("basecore", "preInit onAppVariableDataRespone");
    }

    static class ConfigRunnable implements Runnable {
        final AppConfig config;
        final PreInitCallback owner;

        ConfigRunnable(PreInitCallback owner, AppConfig config) {
            this.owner = owner;
            this.config = config;
        }

        @Override
        public void run() {
            PreInitCallback callback = owner;
            // flag is passed as initAdSdk's isLink argument; AdManager.init always passes true.
            callback.adManager.initAdSdk(callback.context, callback.flag, config , callback.initCallback);

        }
    }
}
