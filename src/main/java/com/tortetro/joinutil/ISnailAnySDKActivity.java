/*
 * Each method mirrors one Activity callback and passes the activity plus that callback's own
 * arguments, so a channel can act at the same point.
 */
package com.tortetro.joinutil;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

/**
 * Lifecycle calls a channel receives from SnailAnySDKActivityWrapper.
 */
public interface ISnailAnySDKActivity
{
  /**
   * The only call that gets the Application rather than an Activity.
   */
  void onApplicationOnCreate(Application app);

  void callOnStart(Activity activity);

  void callOnRestart(Activity activity);

  void callOnPause(Activity activity);

  void callOnResume(Activity activity);

  void callOnStop(Activity activity);

  void callOnDestroy(Activity activity);

  void callOnActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

  void callOnNewIntent(Activity activity, Intent newIntent);

  void callOnConfigurationChanged(Activity activity, Configuration newConfig);

  void callOnSaveInstanceState(Activity activity, Bundle outState);
}
