/*
 * Payload-free marker event; subscribers distinguish it only by its class.
 */
package com.sydato.android.messaging.event;

public class CheckInRequestEvent extends Event {}
