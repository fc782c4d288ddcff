/*
 * Stand-in for the Facebook SDK's app invite dialog: the result of an invite.
 */
package com.facebook.share.widget;

public class AppInviteDialog {
    public static class Result {
    }
}
