/*
 * Decides whether paid functions may run. isVip reads the signed-in account from UserInfoUtils.
 * useFunctionWithFirstFree lets a VIP through at once, while everyone else spends a single free
 * use recorded in SharedPreferences. The flag sits under one fixed key, not per account, so once
 * set it holds for whoever signs in with this app's data.
 */
package com.brarefen.modulepay.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Toast;

import com.lorvadex.module_user.entity.UserInfoEntity;
import com.lorvadex.module_user.utils.UserInfoUtils;

/**
 * VIP gate of the paid functions. VIP comes from the signed-in account's level and end date as the
 * user service gives them; an unpaid user gets one free use in all.
 */
public class VTBUserVipUtil {

    private static final String PREFERENCES = "vtb_user_vip";
    /**
     * Set to true on the first non-VIP use and never cleared here.
     */
    private static final String KEY_FREE_USED = "first_free_used";

    /**
     * Whether the signed-in account holds a VIP level that has not ended (level 4 and up never end).
     */
    public static boolean isVip() {
        UserInfoEntity entity = UserInfoUtils.getInstance().getUserInfoEntity();
        // No account, no user info, or a level of 0 or below all count as not VIP.
        if (entity == null || entity.getUserInfo() == null || entity.getUserInfo().getVip() <= 0) {
            return false;
        }
        // Levels 1 to 3 need an end time later than now in epoch milliseconds: level 2 that ended
        // an hour ago gives false, while level 5 gives true whatever its end time.
        return entity.getUserInfo().getVip() > 3 || entity.getUserInfo().getVipExpireTime() > System.currentTimeMillis();
    }

    /**
     * Whether VIP is to be offered: while the user is not a VIP.
     */
    public static boolean needShowVip() {
        return !isVip();
    }

    /**
     * Lets a VIP through; otherwise lets the first use through once and refuses later ones with a
     * toast.
     */
    public static boolean useFunctionWithFirstFree(Context context) {
        if (isVip()) {
            return true;
        }
        SharedPreferences preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        if (!preferences.getBoolean(KEY_FREE_USED, false)) {
            // apply writes to disk later but updates the in-memory value at once, so a second call
            // right after this already sees the flag and refuses.
            preferences.edit().putBoolean(KEY_FREE_USED, true).apply();
            return true;
        }
        Toast.makeText(context, "免费次数已用完，开通会员后可继续使用", Toast.LENGTH_SHORT).show();
        return false;
    }
}
