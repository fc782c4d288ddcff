/*
 * Call init before other SDK parts that need a context. It keeps the application context,
 * registers one trim-memory bridge with it, reloads the translation text from assets and runs
 * HotFix.patch. The bridge forwards only onTrimMemory levels, to whichever listener
 * setCallListener stored last.
 */
package com.snail.mobilesdk.core;

import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.res.Configuration;

import com.snail.mobilesdk.core.patch.HotFix;
import com.snail.mobilesdk.core.util.CommonUtil;
import com.snail.mobilesdk.core.util.FileUtil;
import com.snail.mobilesdk.core.util.Language;

/**
 * Holds the application context of the SDK, loads its translations (CommonUtil.translationJson) and
 * hands the system's trim-memory levels to the listener that the game registers.
 */
public class MobileSDK {

    private static Context sContext;

    private static OnMemoryCallbacks sMemoryCallbacks;

    public interface OnMemoryCallbacks {
        void componentCallbacks(int level);
    }

    private static final ComponentCallbacks2 COMPONENT_CALLBACKS = new ComponentCallbacks2() {
        @Override
        public void onTrimMemory(int level) {
            // Read once into a local so that a concurrent setCallListener(null) cannot clear it
            // between the check and the call.
            OnMemoryCallbacks callbacks = sMemoryCallbacks;
            if (callbacks != null) {
                callbacks.componentCallbacks(level);
            }
        }

        @Override
        public void onConfigurationChanged(Configuration newConfig) {
        }

        @Override
        public void onLowMemory() {
        }
    };

    public static void init(Context context) {
        // The application context is kept so that no activity is held; the given context is the
        // fallback when that returns null.
        Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        // Registering only for a new context stops repeated init calls from adding the same
        // callbacks twice.
        if (appContext != sContext) {
            sContext = appContext;
            appContext.registerComponentCallbacks(COMPONENT_CALLBACKS);
        }
        CommonUtil.translationJson = FileUtil.readFromAssets(Language.TRANSLATION_NAME);
        HotFix.patch(appContext);
    }

    public static Context getContext() {
        return sContext;
    }

    public static void setCallListener(OnMemoryCallbacks callbacks) {
        sMemoryCallbacks = callbacks;
    }
}
