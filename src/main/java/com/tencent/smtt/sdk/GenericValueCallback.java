/*
 * Gives SDK callbacks a type of their own while keeping Android's ValueCallback contract.
 */
package com.tencent.smtt.sdk;

import android.webkit.ValueCallback;

public abstract interface GenericValueCallback<T>
  extends ValueCallback<T>
{}
