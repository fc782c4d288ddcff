/*
 * Stand-in for the billing and account service's result listener: receives one answer of the
 * service (status, action name, result values).
 */
package com.snailbilling;

public interface BillingCallbackResult {
    void onResult(int status, String action, String[] args);
}
