/*
 * Integer codes that select the ad format AdManager requests.
 */
package com.brarefen.basecore;

public class AdType {
    public static int TYPE_KS = 3;
    public static int TYPE_OTHER = 2;
    public static int TYPE_CSJ = 1;
}
