/*
 * Maps the integer page-size codes to a display label and to a width/height pair. Both lookups
 * switch on the same five constants, and DEFAULT shares the HA4 dimensions.
 */
package com.brarefen.basics.utils;

import com.blankj.utilcode.util.StringUtils;
import com.hainan.pddfb.R;

public class DocumentPageSizeUtils {

    /**
     * As getPageSize shows, Z codes are the upright variants (height greater than width) and H
     * codes are the same sizes turned sideways.
     */
    public static final int PAGESIZE_TYPE_DEFAULT = 1;       //原图
    public static final int PAGESIZE_TYPE_ZA4 = 2;          //ZA4
    public static final int PAGESIZE_TYPE_HA4 = 3;          //HA4
    public static final int PAGESIZE_TYPE_ZA3 = 4;          //ZA3
    public static final int PAGESIZE_TYPE_HA3 = 5;          //HA3

    /**
     * 获取纸张大小描述
     */
    public static String getPageSizeDescription(int pageSizeType) {
        switch (pageSizeType) {
            case PAGESIZE_TYPE_DEFAULT:
                return StringUtils.getString(R.string.yuantu);
            case PAGESIZE_TYPE_ZA4:
                return StringUtils.getString(R.string.ZA4);
            case PAGESIZE_TYPE_HA4:
                return StringUtils.getString(R.string.HA4);
            case PAGESIZE_TYPE_ZA3:
                return StringUtils.getString(R.string.ZA3);
            case PAGESIZE_TYPE_HA3:
                return StringUtils.getString(R.string.HA3);
            default:
                // Any code outside 1–5 falls back to the generic page-size setting label.
                return StringUtils.getString(R.string.settingsPageSize);
        }
    }

    /***
     * 定义纸张宽高
     * @param pageSizeType 纸张类型
     * @return 宽高
     */
    public static Double[] getPageSize(int pageSizeType) {
        // A new array is built on each call, with width at index 0 and height at index 1. Unknown
        // codes get the same pair as HA4.
        switch (pageSizeType) {
            case PAGESIZE_TYPE_ZA4:
                return new Double[]{597.6, 842.4};
            case PAGESIZE_TYPE_HA4:
            case PAGESIZE_TYPE_DEFAULT:
                return new Double[]{842.4, 597.6};
            case PAGESIZE_TYPE_ZA3:
                return new Double[]{842.4, 1195.2};
            case PAGESIZE_TYPE_HA3:
                return new Double[]{1195.2, 842.4};
            default:
                return new Double[]{842.4, 597.6};

        }
    }

}
