/*
 * Receives the application and Activity lifecycle hooks that SnailAnySDKActivityWrapper reaches by
 * class name. Application creation starts the NxCollect analytics setup. Activity results go to
 * NxFacebook, and the remaining hooks have empty bodies.
 */
package com.tortetro.joinutil;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.tortetro.anysdk.handler.NxCollect;
import com.tortetro.anysdk.handler.NxFacebook;

public class SnailAnySDKActivityMain
  implements ISnailAnySDKActivity
{
  /**
   * The wrapper finds this method by the exact name and the single Application parameter.
   */
  public void onApplicationOnCreate(Application app)
  {
    NxCollect.getInstance().CollectApplicationOnCreate(app);
  }
  
  public void callOnStart(Activity activity) {}
  
  public void callOnRestart(Activity activity) {}
  
  public void callOnPause(Activity activity) {}
  
  public void callOnResume(Activity activity) {}
  
  public void callOnStop(Activity activity) {}
  
  public void callOnDestroy(Activity activity) {}
  
  public void callOnActivityResult(Activity activity, int requestCode, int resultCode, Intent data)
  {
    // Only the request code, result code and Intent reach NxFacebook, and the Activity is not
    // passed on.
    NxFacebook.getInstance().ActivityOnResult(requestCode, resultCode, data);
  }
  
  public void callOnNewIntent(Activity activity, Intent newIntent) {}
  
  public void callOnConfigurationChanged(Activity activity, Configuration newConfig) {}
  
  public void callOnSaveInstanceState(Activity activity, Bundle outState) {}
}
