/*
 * Stand-in for the iFlytek cloud speech recognizer's SDK setup (the cloud service cannot be had here).
 * A recognizer is created only after createUtility.
 */
package com.iflytek.cloud;

import android.content.Context;

public class SpeechUtility {
    private static SpeechUtility utility;

    private SpeechUtility() {
    }

    public static synchronized SpeechUtility createUtility(Context context, String params) {
        utility = new SpeechUtility();
        return utility;
    }

    static synchronized SpeechUtility getUtility() {
        return utility;
    }
}
