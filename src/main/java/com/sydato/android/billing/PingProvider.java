/*
 * Storage contract for queued pings, keyed by a long id.
 */
package com.sydato.android.billing;

import com.sydato.android.BillingPing;

import java.util.Collection;

public interface PingProvider {
    Collection<BillingPing> getPings();
    void savePing(BillingPing ping);
    void deletePing(long id);
}
