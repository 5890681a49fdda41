package com.lorvadex.module_user.utils;

/**
 * Addresses of the user service: the system property "vtb.user.base.url", else a server on this
 * machine.
 */
public class NetConstants {

    public static final String BASE_RELEASE_URL = System.getProperty("vtb.user.base.url", "http://127.0.0.1:8090/");

    public static final String BASE_DEBUG_URL = BASE_RELEASE_URL;

    public static String getLoginUrl() {
        return BASE_RELEASE_URL + "user/login";
    }

    public static String getRegisterUrl() {
        return BASE_RELEASE_URL + "user/register";
    }

    public static String getRegisterPhoneCodeUrl() {
        return BASE_RELEASE_URL + "user/registerByPhoneCode";
    }
}
