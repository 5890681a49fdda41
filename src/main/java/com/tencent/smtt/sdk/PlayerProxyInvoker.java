/*
 * Drives a player object through a DexLoader: createPlayer builds it, and play and notifyActivity
 * pass that same object as the receiver of their reflective calls. Each call names the proxy class
 * and an explicit parameter-type list, so the types passed must match a declared method.
 */
package com.tencent.smtt.sdk;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.tencent.smtt.export.external.DexLoader;

import dalvik.system.DexClassLoader;

/**
 * Calls into com.tencent.tbs.player.TbsPlayerProxy by reflection through the DexLoader.
 */
class PlayerProxyInvoker
{
  protected DexLoader invoker = null;
  
  public PlayerProxyInvoker(DexLoader paramDexLoader)
  {
    this.invoker = paramDexLoader;
  }
  
  /**
   * The third argument picks the overload: non-null uses the three-parameter play, null the
   * two-parameter one. Any result that is not a Boolean, including null, is reported as false.
   */
  public boolean play(Object paramObject1, Bundle paramBundle, FrameLayout paramFrameLayout, Object paramObject2)
  {
    if (paramObject2 != null) {
      paramObject1 = this.invoker.invokeMethod(paramObject1, "com.tencent.tbs.player.TbsPlayerProxy", "play", new Class[] { Bundle.class, FrameLayout.class, Object.class }, new Object[] { paramBundle, paramFrameLayout, paramObject2 });
    } else {
      paramObject1 = this.invoker.invokeMethod(paramObject1, "com.tencent.tbs.player.TbsPlayerProxy", "play", new Class[] { Bundle.class, FrameLayout.class }, new Object[] { paramBundle, paramFrameLayout });
    }
    if ((paramObject1 instanceof Boolean)) {
      return ((Boolean)paramObject1).booleanValue();
    }
    return false;
  }
  
  public Object createPlayer(Context paramContext)
  {
    DexLoader localDexLoader = this.invoker;
    // The loader's own class loader is passed as the second constructor argument alongside the
    // context.
    return localDexLoader.newInstance("com.tencent.tbs.player.TbsPlayerProxy", new Class[] { Context.class, DexClassLoader.class }, new Object[] { paramContext, localDexLoader.getClassLoader() });
  }
  
  public void notifyActivity(Object paramObject, Activity paramActivity, int paramInt)
  {
    // The int is boxed for the argument array, but Integer.TYPE in the signature makes the lookup
    // match a primitive int parameter.
    this.invoker.invokeMethod(paramObject, "com.tencent.tbs.player.TbsPlayerProxy", "onActivity", new Class[] { Activity.class, Integer.TYPE }, new Object[] { paramActivity, Integer.valueOf(paramInt) });
  }
}
