/*
 * Checks three MobileSDK core services on the Robolectric application. The trim-memory listener
 * passes the system's level to the game through the bridge, LogPoster sends its text as an in-app
 * broadcast, and HotFix loads this version's patch jars into a class loader. setUp initialises
 * MobileSDK with the application before each test.
 */
package com.snail.mobilesdk.core;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import com.pelverel.libapplicationkit.ShadowAndroidJavaBridge;
import com.snail.mobilesdk.core.patch.HotFix;
import com.snail.mobilesdk.core.util.LogPoster;
import com.snail.mobilesdk.platform.MobileSDKUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import dalvik.system.BaseDexClassLoader;
import dalvik.system.PathClassLoader;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAndroidJavaBridge.class)
public class MobileSDKTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        MobileSDK.init(app);
    }

    @Test
    public void trimMemoryListenerHearsTheSystemsLevel() throws Exception {
        MobileSDKUtil.init("Game", 2, false, null);
        MobileSDKUtil.unityTrimMemoryListener();
        // Idled so anything the listener set-up posted to the main thread is done before the trim
        // event.
        shadowOf(Looper.getMainLooper()).idle();
        app.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW);
        // The callback carries success and the level passed to onTrimMemory.
        assertEquals(Arrays.asList(true, ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW),
                ShadowAndroidJavaBridge.next("OnUnityTrimMemoryListenerCallback"));
    }

    @Test
    public void logPosterBroadcastReachesAReceiverInTheApp() {
        final List<String> logs = new ArrayList<>();
        // Registered as not exported, so only broadcasts from inside the app reach it.
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                logs.add(intent.getStringExtra("log"));
            }
        }, new IntentFilter(LogPoster.ACTION_POST_LOG), Context.RECEIVER_NOT_EXPORTED);
        // postLog sends ACTION_POST_LOG with the text in the "log" extra, and the idle delivers
        // it.
        LogPoster.getInstance().postLog("level 3 loaded");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("level 3 loaded"), logs);
    }

    @Test
    public void hotFixPutsThisVersionsPatchesFirstNewestName() throws Exception {
        File dir = new File(HotFix.getPatchPath(app));
        // Two jars for version 1.0.0, one for another version and one non-jar file, all empty.
        for (String name : new String[]{"1.0.0_1.jar", "1.0.0_2.jar", "0.9.0_3.jar", "1.0.0_4.txt"}) {
            assertTrue(new File(dir, name).createNewFile());
        }
        // An empty path leaves the loader with no dex elements of its own, so any element found
        // afterwards came from HotFix.
        final PathClassLoader loader = new PathClassLoader("", getClass().getClassLoader());
        // The wrapper hands HotFix this loader instead of the app's, so the patches land where the
        // test can read them.
        HotFix.patch(new ContextWrapper(app) {
            @Override
            public ClassLoader getClassLoader() {
                return loader;
            }
        });
        Object pathList = get(BaseDexClassLoader.class, loader, "pathList");
        String elements = Arrays.toString((Object[]) get(pathList.getClass(), pathList, "dexElements"));
        // Only this version's .jar files are added, with the higher suffix first.
        assertEquals("[zip file \"" + dir + "/1.0.0_2.jar\", zip file \"" + dir + "/1.0.0_1.jar\"]", elements);
    }

    private static Object get(Class<?> type, Object owner, String name) throws Exception {
        // getDeclaredField looks only at the exact class given, so pathList is read through
        // BaseDexClassLoader rather than the PathClassLoader subclass.
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }
}
