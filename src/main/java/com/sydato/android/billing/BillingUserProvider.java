/*
 * Supplies whether a user is logged in and that user's id, used to tag pings.
 */
package com.sydato.android.billing;

public interface BillingUserProvider {
    boolean isLoggedIn();
    String getUserId();
}
