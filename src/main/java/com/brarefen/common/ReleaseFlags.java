/*
 * Holds one boxed release flag, set to true, which VTBUrl reads.
 */
package com.brarefen.common;

/**
 * 发布标志
 */
public final class ReleaseFlags {

    public static final Boolean ENABLED = Boolean.TRUE;

}
