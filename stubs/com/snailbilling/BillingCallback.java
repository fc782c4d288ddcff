/*
 * Stand-in for the billing and account service's callback: keeps the listeners added per action
 * name and hands each answer of the service to the listener of its action.
 */
package com.snailbilling;

import java.util.HashMap;
import java.util.Map;

public class BillingCallback {
    private final Map<String, BillingCallbackResult> actions = new HashMap<String, BillingCallbackResult>();

    public void addAction(String action, BillingCallbackResult result) {
        actions.put(action, result);
    }

    public void onResult(int status, String action, String[] args) {
        BillingCallbackResult result = actions.get(action);
        if (result != null) {
            result.onResult(status, action, args);
        }
    }
}
