/*
 * Exposes one shared constant boxed Boolean that always holds Boolean.TRUE.
 */
package com.brarefen.basics;

public final class ConstantFlags {
  public final static Boolean TRUE_VALUE = Boolean.TRUE;
}
