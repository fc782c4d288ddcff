/*
 * A single shared object passes application and Activity lifecycle callbacks on to the class named
 * in className. Each method packs a Class array and an Object array in matching order and gives
 * them, with a method name, to Util.callAnyMethod. The target class is named only by a string, so
 * the compiler does not check that it exists or that the method names and parameter types match
 * SnailAnySDKActivityMain.
 */
package com.tortetro.joinutil;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

public class SnailAnySDKActivityWrapper
{
  /**
   * It starts as null and is filled in on the first getInstance call.
   */
  private static SnailAnySDKActivityWrapper staInst = null;
  /**
   * Renaming or moving SnailAnySDKActivityMain without changing this string breaks every forward.
   * The same goes for renaming one of its methods without changing the matching name string below.
   */
  private String className = "com.tortetro.joinutil.SnailAnySDKActivityMain";
  
  /**
   * The object is created on the first call, and later calls return the same one.
   */
  public static SnailAnySDKActivityWrapper getInstance()
  {
    if (staInst == null) {
      staInst = new SnailAnySDKActivityWrapper();
    }
    return staInst;
  }
  
  public void callOnAppOnCreate(Application app)
  {
    // onApplicationOnCreate takes an Application rather than an Activity, so the type array
    // differs from the other forwards.
    Class<?>[] partypes = { Application.class };
    Object[] argsArray = { app };
    Util.callAnyMethod(this.className, "onApplicationOnCreate", partypes, argsArray);
  }
  
  public void callOnStartFunction(Activity activity)
  {
    Class<?>[] partypes = { Activity.class };
    Object[] argsArray = { activity };
    Util.callAnyMethod(this.className, "callOnStart", partypes, argsArray);
  }
  
  public void callOnRestartFunction(Activity activity)
  {
    Class<?>[] partypes = { Activity.class };
    Object[] argsArray = { activity };
    Util.callAnyMethod(this.className, "callOnRestart", partypes, argsArray);
  }
  
  public void callOnPauseFunction(Activity activity)
  {
    Class<?>[] partypes = { Activity.class };
    Object[] argsArray = { activity };
    Util.callAnyMethod(this.className, "callOnPause", partypes, argsArray);
  }
  
  public void callOnResumeFunction(Activity activity)
  {
    Class<?>[] partypes = { Activity.class };
    Object[] argsArray = { activity };
    Util.callAnyMethod(this.className, "callOnResume", partypes, argsArray);
  }
  
  public void callOnStopFunction(Activity activity)
  {
    Class<?>[] partypes = { Activity.class };
    Object[] argsArray = { activity };
    Util.callAnyMethod(this.className, "callOnStop", partypes, argsArray);
  }
  
  public void callOnDestroyFunction(Activity activity)
  {
    Class<?>[] partypes = { Activity.class };
    Object[] argsArray = { activity };
    Util.callAnyMethod(this.className, "callOnDestroy", partypes, argsArray);
  }
  
  public void callOnActivityResultFunction(Activity activity, int requestCode, int resultCode, Intent data)
  {
    // Integer.TYPE describes the two int parameters of callOnActivityResult, while the values
    // travel boxed as Integer objects.
    Class<?>[] partypes = { Activity.class, Integer.TYPE, Integer.TYPE, Intent.class };
    Object[] argsArray = { activity, Integer.valueOf(requestCode), Integer.valueOf(resultCode), data };
    Util.callAnyMethod(this.className, "callOnActivityResult", partypes, argsArray);
  }
  
  public void callOnNewIntentFunction(Activity activity, Intent newIntent)
  {
    Class<?>[] partypes = { Activity.class, Intent.class };
    Object[] argsArray = { activity, newIntent };
    Util.callAnyMethod(this.className, "callOnNewIntent", partypes, argsArray);
  }
  
  /**
   * This method name uses a lower-case "on", but the forward uses the string
   * "callOnConfigurationChanged". Only the string must match the target.
   */
  public void callonConfigurationChanged(Activity activity, Configuration newConfig)
  {
    Class<?>[] partypes = { Activity.class, Configuration.class };
    Object[] argsArray = { activity, newConfig };
    Util.callAnyMethod(this.className, "callOnConfigurationChanged", partypes, argsArray);
  }
  
  public void callOnSaveInstanceState(Activity activity, Bundle outState)
  {
    Class<?>[] partypes = { Activity.class, Bundle.class };
    Object[] argsArray = { activity, outState };
    Util.callAnyMethod(this.className, "callOnSaveInstanceState", partypes, argsArray);
  }
}
