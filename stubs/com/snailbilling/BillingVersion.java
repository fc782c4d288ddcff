/*
 * Stand-in for the billing and account service's store choice.
 */
package com.snailbilling;

public enum BillingVersion {
    GOOGLE
}
