package com.brarefen.common.utils;

/**
 * 应用统一配置类
 */
public class AppConfigInfo {

    /**
     * 应用公司
     */
    public static String APP_COMPANY = "";
    /**
     * 应用名称
     */
    public static String APP_NAME = "";
    /**
     * 是否开启打印
     */
    public static Boolean APP_DEBUG = true;

    /**
     * 应用报用名称
     */
    public static String APPLICATION_ID = "";

    /**
     * 渠道号
     */
    public static String CHANNEL = "";
    /**
     * 版本code
     */
    public static int VERSION_CODE = 0;
    /**
     * 版本名称
     */
    public static String VERSION = "";

    /**
     * 应用icon
     */
    public static int app_icon = 0;

    /**
     * 隐私政策
     */
    public static String APP_PRIVACY = "";
    /**
     * 服务条款
     */
    public static String APP_TERMS = "";
}
