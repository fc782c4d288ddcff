/*
 * Stand-in for the Facebook SDK's callback manager: keeps the open share and invite requests by
 * request code; the activity result of a request completes it: RESULT_OK succeeds, RESULT_CANCELED
 * cancels, any other code is an error.
 */
package com.facebook;

import android.app.Activity;
import android.content.Intent;

import java.util.HashMap;
import java.util.Map;
import java.util.function.IntConsumer;

public class CallbackManager {
    private final Map<Integer, IntConsumer> requests = new HashMap<Integer, IntConsumer>();

    public static class Factory {
        public static CallbackManager create() {
            return new CallbackManager();
        }
    }

    /**
     * openRequest is this stub's own; the Facebook SDK registers callbacks through its dialogs.
     */
    public <RESULT> void openRequest(int requestCode, final FacebookCallback<RESULT> callback, final RESULT success) {
        requests.put(requestCode, resultCode -> {
            if (resultCode == Activity.RESULT_OK) {
                callback.onSuccess(success);
            } else if (resultCode == Activity.RESULT_CANCELED) {
                callback.onCancel();
            } else {
                callback.onError(new FacebookException("request " + requestCode + " ended with " + resultCode));
            }
        });
    }

    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        IntConsumer request = requests.remove(requestCode);
        if (request == null) {
            return false;
        }
        request.accept(resultCode);
        return true;
    }
}
