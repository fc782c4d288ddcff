/*
 * Forwards GL callbacks to static native methods. Each surface size change calls nativeInit with
 * the new size, and each frame calls nativeRender. ApplicationGLSurfaceView calls the handle
 * methods through queueEvent, so their natives run on the GL thread too.
 */
package com.pelverel.libapplicationkit;

import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Drives the engine's natives from the GL thread: surface set-up, each frame, pause and resume,
 * and the text the user types.
 */
public class ApplicationRenderer implements GLSurfaceView.Renderer {

    /**
     * Nothing happens here; set-up waits for onSurfaceChanged, which brings the size.
     */
    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        // Called on every size change, not only the first, so nativeInit can run more than once.
        nativeInit(width, height);
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        nativeRender();
    }

    void handleOnPause() {
        nativeOnPause();
    }

    void handleOnResume() {
        nativeOnResume();
    }

    void handleInsertText(String text) {
        nativeInsertText(text);
    }

    void handleDeleteBackward() {
        nativeDeleteBackward();
    }

    private static native void nativeInit(int width, int height);

    private static native void nativeRender();

    private static native void nativeOnPause();

    private static native void nativeOnResume();

    private static native void nativeInsertText(String text);

    private static native void nativeDeleteBackward();
}
