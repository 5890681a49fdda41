package com.lorvadex.module_user.utils;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.lorvadex.module_user.entity.UserInfoEntity;

/**
 * Keeps the signed-in account: in memory, and saved in MMKV so that it outlives the process.
 */
public class UserInfoUtils {

    private static final String KEY_USER_INFO = "user_info_entity";
    private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;

    private static UserInfoUtils instance;

    private UserInfoEntity userInfoEntity;
    private boolean loaded;

    public static synchronized UserInfoUtils getInstance() {
        if (instance == null) {
            instance = new UserInfoUtils();
        }
        return instance;
    }

    /**
     * The account in memory, else the saved one; null when nobody is signed in.
     */
    public UserInfoEntity getUserInfoEntity() {
        if (userInfoEntity == null && !loaded) {
            loaded = true;
            String json = MmkvUtils.get(KEY_USER_INFO, "");
            if (!TextUtils.isEmpty(json)) {
                userInfoEntity = new Gson().fromJson(json, UserInfoEntity.class);
            }
        }
        return userInfoEntity;
    }

    /**
     * Holds the account in memory only; saveUserInfoToLocal also saves it.
     */
    public void setUserInfoEntity(UserInfoEntity userInfoEntity) {
        this.userInfoEntity = userInfoEntity;
        loaded = true;
    }

    public void saveUserInfoToLocal(UserInfoEntity userInfoEntity) {
        setUserInfoEntity(userInfoEntity);
        if (userInfoEntity == null) {
            MmkvUtils.remove(KEY_USER_INFO);
        } else {
            MmkvUtils.save(KEY_USER_INFO, new Gson().toJson(userInfoEntity));
        }
    }

    public void clearLoginInfo() {
        saveUserInfoToLocal(null);
    }

    public boolean isLogin() {
        UserInfoEntity entity = getUserInfoEntity();
        return entity != null && !TextUtils.isEmpty(entity.getToken());
    }

    /**
     * Whether the account signs in with a phone number (11 digits from 1).
     */
    public boolean isPhoneNum() {
        UserInfoEntity entity = getUserInfoEntity();
        if (entity == null || entity.getUserInfo() == null) {
            return false;
        }
        String phone = entity.getUserInfo().getPhone();
        return phone != null && phone.length() == 11 && phone.startsWith("1") && TextUtils.isDigitsOnly(phone);
    }

    private int getVipType() {
        UserInfoEntity entity = getUserInfoEntity();
        return entity == null || entity.getUserInfo() == null ? 0 : entity.getUserInfo().getVip();
    }

    public String getVipNameByType() {
        switch (getVipType()) {
            case 0:
                return "普通用户";
            case 1:
                return "月度会员";
            case 2:
                return "季度会员";
            case 3:
                return "年度会员";
            default:
                return "永久会员";
        }
    }

    public String getShowVipDaysByType() {
        int type = getVipType();
        if (type == 0) {
            return "未开通会员";
        }
        if (type > 3) {
            return "永久有效";
        }
        long left = getUserInfoEntity().getUserInfo().getVipExpireTime() - System.currentTimeMillis();
        if (left <= 0) {
            return "已过期";
        }
        return "剩余" + ((left + DAY_MILLIS - 1) / DAY_MILLIS) + "天";
    }
}
