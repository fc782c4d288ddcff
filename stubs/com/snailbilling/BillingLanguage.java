/*
 * Stand-in for the billing and account service's language choice.
 */
package com.snailbilling;

public enum BillingLanguage {
    ENGLISH, CHINESE_SIMPLIFIED
}
