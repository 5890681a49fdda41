package com.brarefen.modulepay.util;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.brarefen.basecore.Ilil.AppBaseConfig;
import com.brarefen.modulepay.activity.VipActivity;

/**
 * The VIP rules. The remote config decides whether the app runs in VIP mode ("vip_ad" = 1, the
 * opposite of AdManager.shouldShowAd); in VIP mode gated functions are free once, then need VIP,
 * which only a paid order grants.
 */
public final class VTBUserVipUtil {

    private static final String PREFS = "modulepay_vip";

    private static final String KEY_VIP = "is_vip";

    private static final String KEY_FREE_USED = "first_free_used";

    private VTBUserVipUtil() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * True when the app runs in VIP mode rather than with ads.
     */
    public static boolean needShowVip() {
        return AppBaseConfig.getInstance().getConfig().getAutoLoad() == 1;
    }

    public static boolean isVip(Context context) {
        return prefs(context).getBoolean(KEY_VIP, false);
    }

    /**
     * Records a paid order.
     */
    public static void setVip(Context context, boolean vip) {
        prefs(context).edit().putBoolean(KEY_VIP, vip).apply();
    }

    /**
     * True when the user may use a gated function now: always for VIPs, once for everyone else.
     * Otherwise the VIP screen opens and the answer is false.
     */
    public static boolean useFunctionWithFirstFree(Context context) {
        if (isVip(context)) {
            return true;
        }
        SharedPreferences prefs = prefs(context);
        if (!prefs.getBoolean(KEY_FREE_USED, false)) {
            prefs.edit().putBoolean(KEY_FREE_USED, true).apply();
            return true;
        }
        Intent intent = new Intent(context, VipActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        return false;
    }
}
