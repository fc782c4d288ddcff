/*
 * Stand-in for the iFlytek cloud speech recognizer (the cloud service cannot be had here). It runs
 * the session the way the service does: startListening begins it, writeAudio takes audio only while
 * it listens, stopListening ends it with one last result, cancel drops it. It cannot recognize
 * speech, so the last result's text is empty.
 */
package com.iflytek.cloud;

import android.content.Context;

public class SpeechRecognizer {
    /** Error code of writeAudio when no session is listening. */
    public static final int ERROR_NOT_LISTENING = 1;

    private RecognizerListener session;

    private SpeechRecognizer() {
    }

    /** Null until SpeechUtility.createUtility has run; reports init code 0 to the listener. */
    public static SpeechRecognizer createRecognizer(Context context, InitListener listener) {
        if (SpeechUtility.getUtility() == null) {
            return null;
        }
        SpeechRecognizer recognizer = new SpeechRecognizer();
        if (listener != null) {
            listener.onInit(0);
        }
        return recognizer;
    }

    /**
     * Ignores key and value and always returns true; iFlytek's recognizer stores the parameter.
     */
    public boolean setParameter(String key, String value) {
        return true;
    }

    public int startListening(RecognizerListener listener) {
        session = listener;
        listener.onBeginOfSpeech();
        return 0;
    }

    public int writeAudio(byte[] buffer, int offset, int length) {
        if (session == null) {
            return ERROR_NOT_LISTENING;
        }
        return 0;
    }

    public void stopListening() {
        RecognizerListener listener = session;
        session = null;
        if (listener != null) {
            listener.onResult(new RecognizerResult(""), true);
        }
    }

    public void cancel() {
        session = null;
    }
}
