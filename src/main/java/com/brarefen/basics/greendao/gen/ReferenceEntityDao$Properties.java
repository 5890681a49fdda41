package com.brarefen.basics.greendao.gen;

import Ilil.IL1Iii.ILil.IL1Iii_2;

/**
 * Column properties of entity ReferenceEntity.
 */
public class ReferenceEntityDao$Properties {
    /**
     * Ordinals 0 to 5 follow ReferenceEntity's field order. Only _id carries true, and its column
     * is "id". time is declared Long although the field is a primitive long.
     */
    public final static IL1Iii_2 _id = new IL1Iii_2(0, Long.class, "id", true, "id");
    public final static IL1Iii_2 networkType = new IL1Iii_2(1, String.class, "networkType", false, "networkType");
    public final static IL1Iii_2 time = new IL1Iii_2(2, Long.class, "time", false, "time");
    public final static IL1Iii_2 downloadSpeed = new IL1Iii_2(3, String.class, "downloadSpeed", false, "downloadSpeed");
    public final static IL1Iii_2 uploadSpeed = new IL1Iii_2(4, String.class, "uploadSpeed", false, "uploadSpeed");
    public final static IL1Iii_2 ms = new IL1Iii_2(5, String.class, "ms", false, "ms");
}
