/*
 * A concrete connection notification that adds nothing of its own, so all behaviour, including the
 * message, comes from the base class.
 */
package com.sydato.android.controller;

import android.content.Context;

import org.json.JSONObject;

public class ActiveConnectionNotification extends ConnectionNotification {
  public ActiveConnectionNotification(Context context, JSONObject connectionObject, int displayId) {
    super(context, connectionObject, displayId);
  }
}
