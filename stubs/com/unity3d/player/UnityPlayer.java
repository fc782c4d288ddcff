package com.unity3d.player;

import android.app.Activity;
import android.util.Log;

/**
 * Stand-in for the Unity engine host, which these machines lack: it holds the activity the game
 * runs in and logs each message sent to a game object, where the engine would deliver it.
 */
public class UnityPlayer {
    public static final String TAG = "UnityPlayer";

    public static Activity currentActivity;

    public static void UnitySendMessage(String gameObject, String methodName, String message) {
        Log.i(TAG, gameObject + " " + methodName + " " + message);
    }
}
