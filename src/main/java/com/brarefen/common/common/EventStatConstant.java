/*
 * Integer indices for page tabs used in event statistics, from home at 0 to tab 5. The fields are
 * public and not final.
 */
package com.brarefen.common.common;

public class EventStatConstant {

    //事件统计
    public static int PAGE_TAB_HOME = 0;
    public static int PAGE_TAB1 = 1;
    public static int PAGE_TAB2 = 2;
    public static int PAGE_TAB3 = 3;
    public static int PAGE_TAB4 = 4;
    public static int PAGE_TAB5 = 5;

}
