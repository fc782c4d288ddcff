/*
 * Stand-in for the Facebook SDK's error: a share or invite that ended with an error.
 */
package com.facebook;

public class FacebookException extends RuntimeException {
    public FacebookException(String message) {
        super(message);
    }
}
