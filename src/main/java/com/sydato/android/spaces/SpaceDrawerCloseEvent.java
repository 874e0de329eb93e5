/*
 * Marker event with no data that SSOLoginSplashActivity posts after every activity result.
 */
package com.sydato.android.spaces;

import com.sydato.android.messaging.event.Event;

public class SpaceDrawerCloseEvent extends Event {
}
