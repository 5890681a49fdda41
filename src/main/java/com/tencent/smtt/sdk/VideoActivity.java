package com.tencent.smtt.sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class VideoActivity
  extends Activity
{
  @Override
  protected void onActivityResult(int paramInt1, int paramInt2, Intent paramIntent)
  {
    super.onActivityResult(paramInt1, paramInt2, paramIntent);
    TbsVideoManager.getInstance(this).onActivityResult(paramInt1, paramInt2, paramIntent);
  }
  
  @Override
  protected void onCreate(Bundle paramBundle)
  {
    super.onCreate(paramBundle);
    // Feature 1 is FEATURE_NO_TITLE and must be requested before any content is set. Format -3 is
    // PixelFormat.TRANSLUCENT.
    super.requestWindowFeature(1);
    super.getWindow().setFormat(-3);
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
      localObject = TbsVideoManager.getInstance(super.getApplicationContext());
      ((TbsVideoManager)localObject).play(null, paramBundle, null);
    }
  }
  
  @Override
  protected void onDestroy()
  {
    super.onDestroy();
    // State codes sent after each superclass call: stop 1, resume 2, pause 3, destroy 4.
    TbsVideoManager.getInstance(this).onActivityStateChanged(this, 4);
  }
  
  @Override
  protected void onPause()
  {
    super.onPause();
    TbsVideoManager.getInstance(this).onActivityStateChanged(this, 3);
  }
  
  @Override
  protected void onResume()
  {
    super.onResume();
    TbsVideoManager.getInstance(this).onActivityStateChanged(this, 2);
  }
  
  @Override
  protected void onStop()
  {
    super.onStop();
    TbsVideoManager.getInstance(this).onActivityStateChanged(this, 1);
  }
}
