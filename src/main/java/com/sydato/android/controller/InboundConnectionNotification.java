/*
 * Notification for a new inbound connection, built on ConnectionNotification with ID 10.
 */
package com.sydato.android.controller;

import android.content.Context;

import com.sydato.android.R;

import org.json.JSONObject;

public class InboundConnectionNotification extends ConnectionNotification {

    private static final int INBOUND_NOTIF_ID = 10;

    public InboundConnectionNotification(Context context, JSONObject newConnection, int notificationId) {
        super(context, newConnection, INBOUND_NOTIF_ID);
    }

    @Override
    protected String getMessage(Context context, JSONObject newConnection) {
        // Fills INBOUND_NOTIF_SINGLE with firstName from the connection's "meta" object, or ""
        // when that field is absent.
        return context.getString(R.string.INBOUND_NOTIF_SINGLE, newConnection.optJSONObject("meta").optString("firstName"));
    }

}
