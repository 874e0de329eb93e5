/*
 * Payload-free marker event, sent through Event.post and matched by class alone.
 */
package com.sydato.android.messaging.event;

public class OpenCreatePostEvent extends Event {

}
