/*
 * Builds a ping body by filling the shared device fields with the ping's saved start time as the
 * client timestamp, then copying the ping's id, product, user and space.
 */
package com.sydato.android.billing;

import android.content.Context;

import com.sydato.android.BillingPing;

public class PingDataFactory {
    public static PingData build(Context context, BillingPing ping) {
        PingData result = new PingData();
        RegisterPayloadFactory.populate(context, ping.getStartTime(), result);
        result.setClientPingId(Long.toString(ping.getId()));
        result.setProductIdentifier(ping.getProductIdentifier());
        result.setGuideUserId(ping.getUserId());
        result.setSpaceUid(ping.getSpaceUid());

        return result;
    }
}
