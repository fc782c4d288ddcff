/*
 * Hosts the engine's GL surface and relays input to it. insertText, deleteBackward, onResume and
 * onPause wrap their renderer calls in queueEvent so they run on the GL thread. The static
 * keyboard methods act on the last view built, through sGLSurfaceView, and post their work to the
 * UI thread. openIMEKeyboard resets the shared edit text and sets mTextInputWraper as its text and
 * editor-action listener. closeIMEKeyboard removes the text listener, hides the keyboard and asks
 * for focus back on the surface.
 */
package com.pelverel.libapplicationkit;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * The engine's surface. Typed text reaches the engine through an EditText that the keyboard
 * edits: openIMEKeyboard attaches an ApplicationTextInputWraper to it, closeIMEKeyboard detaches
 * it.
 */
public class ApplicationGLSurfaceView extends GLSurfaceView {

    /**
     * The last view constructed. openIMEKeyboard and closeIMEKeyboard need a view to have been
     * built first.
     */
    private static ApplicationGLSurfaceView sGLSurfaceView;

    private final ApplicationRenderer mRenderer = new ApplicationRenderer();
    /**
     * One wrapper per view, reused across keyboard sessions and given this view.
     */
    private final ApplicationTextInputWraper mTextInputWraper = new ApplicationTextInputWraper(this);
    private final EditText mEditText;
    /**
     * Written by openIMEKeyboard on the UI thread and read through isSoftKeyboardUseText.
     */
    private boolean mSoftKeyboardUseText;

    public ApplicationGLSurfaceView(Context context, EditText editText) {
        super(context);
        sGLSurfaceView = this;
        mEditText = editText;
        // Requests an OpenGL ES 2 context. GLSurfaceView needs this before setRenderer.
        setEGLContextClientVersion(2);
        setFocusableInTouchMode(true);
        // Starts the GL thread; from here on the renderer's callbacks and queued events run there.
        setRenderer(mRenderer);
    }

    public EditText getApplicationEditText() {
        return mEditText;
    }

    /**
     * True while the keyboard edits free text, which the done key does not end.
     */
    public boolean isSoftKeyboardUseText() {
        return mSoftKeyboardUseText;
    }

    public void insertText(final String text) {
        queueEvent(new Runnable() {
            @Override
            public void run() {
                mRenderer.handleInsertText(text);
            }
        });
    }

    public void deleteBackward() {
        queueEvent(new Runnable() {
            @Override
            public void run() {
                mRenderer.handleDeleteBackward();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // super.onResume runs first, and the native resume is queued after it.
        queueEvent(new Runnable() {
            @Override
            public void run() {
                mRenderer.handleOnResume();
            }
        });
    }

    @Override
    public void onPause() {
        // The native pause is queued before the view pauses its GL thread, the reverse of the
        // order in onResume.
        queueEvent(new Runnable() {
            @Override
            public void run() {
                mRenderer.handleOnPause();
            }
        });
        super.onPause();
    }

    /**
     * Called by the engine: shows the keyboard on the edit text, which starts out holding
     * originText; with useText the done key leaves the keyboard open.
     */
    public static void openIMEKeyboard(final String originText, final boolean useText) {
        final ApplicationGLSurfaceView view = sGLSurfaceView;
        // Posted so the edit text is changed only on the UI thread, even when the engine calls
        // from its own thread.
        view.post(new Runnable() {
            @Override
            public void run() {
                view.mSoftKeyboardUseText = useText;
                // The listener is taken off before setText, so the preset text does not reach it
                // as typing. It is added back after setOriginText.
                view.mEditText.removeTextChangedListener(view.mTextInputWraper);
                view.mEditText.setText(originText);
                // Puts the caret after the last character of originText.
                view.mEditText.setSelection(view.mEditText.length());
                view.mTextInputWraper.setOriginText(originText);
                view.mEditText.addTextChangedListener(view.mTextInputWraper);
                view.mEditText.setOnEditorActionListener(view.mTextInputWraper);
                view.mEditText.requestFocus();
                view.inputMethodManager().showSoftInput(view.mEditText, 0);
            }
        });
    }

    public static void closeIMEKeyboard() {
        final ApplicationGLSurfaceView view = sGLSurfaceView;
        view.post(new Runnable() {
            @Override
            public void run() {
                // Only the text listener is removed. The editor-action listener stays until the
                // next open sets it again.
                view.mEditText.removeTextChangedListener(view.mTextInputWraper);
                view.inputMethodManager().hideSoftInputFromWindow(view.mEditText.getWindowToken(), 0);
                // Focus goes back to the surface, which is focusable in touch mode.
                view.requestFocus();
            }
        });
    }

    private InputMethodManager inputMethodManager() {
        return (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
    }
}
