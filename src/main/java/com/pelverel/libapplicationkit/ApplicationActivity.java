/*
 * Hosts the game. onCreate publishes the activity through a static field, starts MobileSDK, hands
 * the activity to SnailAnySDKKit, picks a language, starts the OBB download and has the subclass
 * load the native libraries. It then builds a FrameLayout holding an EditText and the GL surface
 * view. Each lifecycle callback calls super first and then forwards to SnailAnySDKActivityWrapper.
 * Resume and pause also reach the GL view and the ScreenRecorder, and activity results reach the
 * recorder. The static recording entry points go through sContext, so they need onCreate to have
 * run.
 */
package com.pelverel.libapplicationkit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.snail.mobilesdk.core.MobileSDK;
import com.tortetro.joinutil.SnailAnySDKActivityWrapper;

/**
 * The game's activity: starts the SDKs, lets the app load the engine's native libraries, and
 * shows the engine's GL surface. Its lifecycle reaches the GL view, the screen recorder and the
 * channel SDK.
 */
public abstract class ApplicationActivity extends Activity {

    /**
     * The last activity to run onCreate, and null before that. getContext and every static
     * recording method except canReplayFun read it.
     */
    private static ApplicationActivity sContext;

    /**
     * Created at the end of onCreate, after the native libraries load. runOnGLThread and the
     * resume and pause forwarding need onCreate to have finished.
     */
    private ApplicationGLSurfaceView mGLSurfaceView;
    /**
     * One recorder per activity. The static entry points reach it only through sContext.
     */
    private final ScreenRecorder mScreenRecorder = new ScreenRecorder();

    public static Context getContext() {
        return sContext;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set first, so getContext already answers for the SDK and download calls made below.
        sContext = this;
        MobileSDK.init(this);
        // Every SnailAnySDKKit entry posts its work through this activity, so this must be set
        // before the game calls any of them.
        SnailAnySDKKit._mainActivity = this;
        ChannelUtils.AutoSelectLanguage(this);
        DownLoadObb.downLoadObb(this);
        // The libraries must load here, before the GL view exists, because its renderer calls
        // native methods once the surface is ready.
        onLoadNativeLibraries();

        // The width matches the parent and the height fits the content. Only the edit text uses
        // these params.
        ViewGroup.LayoutParams wrap = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        FrameLayout frameLayout = new FrameLayout(this);
        // The edit text is added first and the GL view second. The keyboard edits this text, and
        // its changes are relayed to the engine.
        EditText editText = new EditText(this);
        editText.setLayoutParams(wrap);
        frameLayout.addView(editText);
        // The view keeps the edit text so its static openIMEKeyboard and closeIMEKeyboard can work
        // on it.
        mGLSurfaceView = new ApplicationGLSurfaceView(this, editText);
        frameLayout.addView(mGLSurfaceView);
        setContentView(frameLayout);
    }

    /**
     * Loads the engine's native libraries; called from onCreate before the GL view exists.
     */
    protected abstract void onLoadNativeLibraries();

    /**
     * Runs the runnable on the renderer's thread. SnailAnySDKKit uses this to deliver SDK
     * callbacks to the engine.
     */
    public void runOnGLThread(Runnable runnable) {
        mGLSurfaceView.queueEvent(runnable);
    }

    @Override
    protected void onStart() {
        super.onStart();
        SnailAnySDKActivityWrapper.getInstance().callOnStartFunction(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        SnailAnySDKActivityWrapper.getInstance().callOnRestartFunction(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The GL view and the recorder resume before the SDK wrapper is told. onPause below keeps
        // the same order.
        mGLSurfaceView.onResume();
        mScreenRecorder.onResume();
        SnailAnySDKActivityWrapper.getInstance().callOnResumeFunction(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        mGLSurfaceView.onPause();
        mScreenRecorder.onPause();
        SnailAnySDKActivityWrapper.getInstance().callOnPauseFunction(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        SnailAnySDKActivityWrapper.getInstance().callOnStopFunction(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SnailAnySDKActivityWrapper.getInstance().callOnDestroyFunction(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        SnailAnySDKActivityWrapper.getInstance().callOnNewIntentFunction(this, intent);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        SnailAnySDKActivityWrapper.getInstance().callonConfigurationChanged(this, newConfig);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        SnailAnySDKActivityWrapper.getInstance().callOnSaveInstanceState(this, outState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to the recorder and then to the SDK wrapper, whatever its request
        // code. The recorder's screen-capture consent arrives this way.
        mScreenRecorder.onActivityResult(this, requestCode, resultCode, data);
        SnailAnySDKActivityWrapper.getInstance().callOnActivityResultFunction(this, requestCode, resultCode, data);
    }

    //----------------------------------------------------------------------------------------------
    // Screen recording, called by the game
    //----------------------------------------------------------------------------------------------
    public static boolean canReplayFun() {
        // Static on ScreenRecorder, so unlike the methods below it needs no activity.
        return ScreenRecorder.canReplayFun();
    }

    public static void configScreenRecorde(int width, int height, int bitrate, int dpi, int frameRate,
                                           int iframeInterval, int timeoutUs, String mimeType, String dstPath) {
        // Reads sContext, so onCreate must have run. The settings are handed over unchanged.
        sContext.mScreenRecorder.configScreenRecorde(width, height, bitrate, dpi, frameRate, iframeInterval,
                timeoutUs, mimeType, dstPath);
    }

    /**
     * Asks the user's consent to capture the screen; recording starts on its result.
     */
    public static void startScreenRecorde() {
        sContext.mScreenRecorder.startScreenRecorde(sContext);
    }

    public static void stopScreenRecorde() {
        sContext.mScreenRecorder.stopScreenRecorde(sContext);
    }

    public static boolean isRecording() {
        return sContext.mScreenRecorder.isRecording();
    }
}
