/*
 * Marker Event subclass with no data, used to signal a change of space.
 */
package com.sydato.android.spaces;

import com.sydato.android.messaging.event.Event;

public class SpaceChangedEvent extends Event {
}
