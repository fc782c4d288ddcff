/*
 * Stand-in for the iFlytek cloud speech recognizer's result: the recognized text.
 */
package com.iflytek.cloud;

public class RecognizerResult {
    private final String text;

    public RecognizerResult(String text) {
        this.text = text;
    }

    public String getResultString() {
        return text;
    }
}
