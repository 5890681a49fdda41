package com.bytedance.sdk.openadsdk;

import android.content.Context;

/**
 * Stand-in for the CSJ SDK's ad manager: creates ad loaders and keeps the personalisation setting.
 */
public final class TTAdManager {

    private boolean personalized = true;

    TTAdManager() {
    }

    public TTAdNative createAdNative(Context context) {
        return new TTAdNative();
    }

    public void updateAdConfig(TTAdConfig config) {
        personalized = config.isPersonalized();
    }

    public boolean isPersonalized() {
        return personalized;
    }
}
