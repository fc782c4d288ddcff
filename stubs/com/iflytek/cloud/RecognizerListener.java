/*
 * Stand-in for the iFlytek cloud speech recognizer's session callbacks.
 */
package com.iflytek.cloud;

import android.os.Bundle;

public interface RecognizerListener {
    void onBeginOfSpeech();

    void onError(SpeechError error);

    void onEndOfSpeech();

    void onResult(RecognizerResult result, boolean isLast);

    void onVolumeChanged(int volume, byte[] data);

    void onEvent(int eventType, int param1, int param2, Bundle obj);
}
