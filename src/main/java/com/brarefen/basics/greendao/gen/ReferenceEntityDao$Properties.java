/*
 * Describes each ReferenceEntity column for greenDAO queries: ordinal 0 to 5, Java type, property
 * name, primary-key flag and column name.
 */
package com.brarefen.basics.greendao.gen;

import org.greenrobot.greendao.Property;

/**
 * Column properties of entity ReferenceEntity.
 */
public class ReferenceEntityDao$Properties {
    /**
     * Only this entry is flagged as primary key, and both its property and column names are "id"
     * rather than "_id".
     */
    public final static Property _id = new Property(0, Long.class, "id", true, "id");
    public final static Property networkType = new Property(1, String.class, "networkType", false, "networkType");
    /**
     * Declared as Long, although the entity field is a primitive long.
     */
    public final static Property time = new Property(2, Long.class, "time", false, "time");
    public final static Property downloadSpeed = new Property(3, String.class, "downloadSpeed", false, "downloadSpeed");
    public final static Property uploadSpeed = new Property(4, String.class, "uploadSpeed", false, "uploadSpeed");
    public final static Property ms = new Property(5, String.class, "ms", false, "ms");
}
