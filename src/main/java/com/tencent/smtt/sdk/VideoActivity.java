package com.tencent.smtt.sdk;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.view.Window;

/**
 * Plays a video through the served SDK's video manager (class p: p.a(context) its instance, then
 * a(url, bundle, listener) plays, a(activity, state) follows the activity, a(request, result, data)
 * takes activity results).
 */
public class VideoActivity
  extends Activity
{
  @Override
  protected void onActivityResult(int paramInt1, int paramInt2, Intent paramIntent)
  {
    super.onActivityResult(paramInt1, paramInt2, paramIntent);
    p.a(this).a(paramInt1, paramInt2, paramIntent);
  }
  
  @Override
  protected void onCreate(Bundle paramBundle)
  {
    super.onCreate(paramBundle);
    // The window feature must be requested before any content is set.
    super.requestWindowFeature(Window.FEATURE_NO_TITLE);
    super.getWindow().setFormat(PixelFormat.TRANSLUCENT);
    Object localObject = super.getIntent();
    if (localObject != null) {
      paramBundle = ((Intent)localObject).getBundleExtra("extraData");
    } else {
      paramBundle = null;
    }
    // Without an "extraData" bundle nothing is played.
    if (paramBundle != null)
    {
      // The bundle gets callMode 1 before it is handed to the player.
      paramBundle.putInt("callMode", 1);
      localObject = p.a(super.getApplicationContext());
      ((p)localObject).a(null, paramBundle, null);
    }
  }
  
  @Override
  protected void onDestroy()
  {
    super.onDestroy();
    // State codes sent after each superclass call: stop 1, resume 2, pause 3, destroy 4.
    p.a(this).a(this, 4);
  }
  
  @Override
  protected void onPause()
  {
    super.onPause();
    p.a(this).a(this, 3);
  }
  
  @Override
  protected void onResume()
  {
    super.onResume();
    p.a(this).a(this, 2);
  }
  
  @Override
  protected void onStop()
  {
    super.onStop();
    p.a(this).a(this, 1);
  }
}
