/*
 * Supplies the time string placed on each billing ping.
 */
package com.sydato.android.billing;

/**
 * The time stamped on a billing ping, as a builder time string.
 */
public interface BillingTimestampProvider {

    String getTime();
}
