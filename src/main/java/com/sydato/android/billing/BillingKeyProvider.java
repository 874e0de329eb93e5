/*
 * The storage contract for the device's single billing key: check it, read it, replace it or clear
 * it.
 */
package com.sydato.android.billing;

/**
 * Where the device's billing key is kept.
 */
public interface BillingKeyProvider {

    boolean hasKey();

    BillingKey getKey();

    /**
     * A null key removes the stored one.
     */
    void setKey(BillingKey key);
}
