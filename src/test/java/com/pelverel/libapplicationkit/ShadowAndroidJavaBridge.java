package com.pelverel.libapplicationkit;

import android.app.Application;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Stands in for the game engine's native side of AndroidJavaBridge (a host these machines lack):
 * records each call the engine receives, from any thread, for tests to await. Name it in
 * {@code @Config(shadows = ShadowAndroidJavaBridge.class)}. Each test (each new application)
 * starts with no calls.
 */
@Implements(AndroidJavaBridge.class)
public class ShadowAndroidJavaBridge {

    private static final LinkedBlockingQueue<List<Object>> calls = new LinkedBlockingQueue<>();
    private static Application owner;

    private static synchronized LinkedBlockingQueue<List<Object>> calls() {
        if (owner != RuntimeEnvironment.getApplication()) {
            owner = RuntimeEnvironment.getApplication();
            calls.clear();
        }
        return calls;
    }

    @Implementation
    protected void nativeInvoke(String name, Object[] args) {
        List<Object> call = new ArrayList<>();
        call.add(name);
        if (args != null) {
            call.addAll(Arrays.asList(args));
        }
        calls().add(call);
    }

    /**
     * Waits up to 5 s for the engine's next call named name, dropping the calls of other names
     * before it; returns its arguments, or null when none came.
     */
    public static List<Object> next(String name) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        List<Object> call;
        while ((call = calls().poll(end - System.currentTimeMillis(), TimeUnit.MILLISECONDS)) != null) {
            if (call.get(0).equals(name)) {
                return call.subList(1, call.size());
            }
        }
        return null;
    }

    /**
     * The names of the calls received and not yet taken by next, oldest first.
     */
    public static List<String> pending() {
        List<String> names = new ArrayList<>();
        for (List<Object> call : calls()) {
            names.add((String) call.get(0));
        }
        return names;
    }
}
