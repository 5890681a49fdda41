/*
 * Integer keys by which bound layouts name their observable properties.
 */
package com.brarefen.common;

/**
 * Ids of the common module's bindable properties, as the data binding step numbers them.
 */
public class BR {
    public static final int _all = 0;

    public static final int data = 1;
}
