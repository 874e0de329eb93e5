/*
 * Plain event with no data or flags, so only its type carries meaning.
 */
package com.sydato.android.home.event;

import com.sydato.android.messaging.event.Event;

public class SpaceDrawerOpenEvent extends Event {
}
