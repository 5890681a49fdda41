package com.lorvadex.module_user.entity;

/**
 * The signed-in account as the user service answers it: the session token and the user's data.
 */
public class UserInfoEntity {

    private String token;
    private UserInfo userInfo;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    /**
     * The user's data: id, phone, nickname, VIP level (0 = none) and the VIP end in milliseconds.
     */
    public static class UserInfo {
        private int id;
        private String phone;
        private String nickname;
        private int vip;
        private long vipExpireTime;

        public int getId() {
            return id;
        }

        public String getPhone() {
            return phone;
        }

        public String getNickname() {
            return nickname;
        }

        public int getVip() {
            return vip;
        }

        public long getVipExpireTime() {
            return vipExpireTime;
        }
    }
}
