package com.pelverel.libapplicationkit;

/**
 * The way back from Java to the game engine: a call by name with its arguments, handed to the
 * engine's native side, which passes it on to the game's handler of that name.
 */
public class AndroidJavaBridge {

    /**
     * Holder idiom: the JVM creates INSTANCE once, on the first getInstance call, with no locking
     * needed.
     */
    private static class AndroidJavaBridgeSelf {
        private static final AndroidJavaBridge INSTANCE = new AndroidJavaBridge();
    }

    public static AndroidJavaBridge getInstance() {
        return AndroidJavaBridgeSelf.INSTANCE;
    }

    public void invoke(String name, Object... args) {
        nativeInvoke(name, args);
    }

    private native void nativeInvoke(String name, Object[] args);
}
