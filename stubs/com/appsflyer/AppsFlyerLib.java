/*
 * Stand-in for the AppsFlyer ad attribution service: logs what it gets under "AppsFlyerLib".
 */
package com.appsflyer;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.util.Log;

import java.util.Map;

public class AppsFlyerLib {
    private static final String TAG = "AppsFlyerLib";
    private static final AppsFlyerLib INSTANCE = new AppsFlyerLib();

    public static AppsFlyerLib getInstance() {
        return INSTANCE;
    }

    public void startTracking(Application application, String devKey) {
        Log.i(TAG, "startTracking " + devKey);
    }

    public void setCurrencyCode(String currencyCode) {
        Log.i(TAG, "currency " + currencyCode);
    }

    public void sendDeepLinkData(Activity activity) {
        Log.i(TAG, "deep link data of " + activity.getIntent().getData());
    }

    public void trackEvent(Context context, String eventName, Map<String, Object> eventValues) {
        Log.i(TAG, eventName + " " + eventValues);
    }
}
