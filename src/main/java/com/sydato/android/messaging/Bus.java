/*
 * Static wrapper that forwards post, register and unregister calls to the single default
 * greenrobot EventBus, which all callers share.
 */
package com.sydato.android.messaging;

import de.greenrobot.event.EventBus;

public class Bus {
    private static final EventBus BUS = EventBus.getDefault();

    public static void post(Object event) {
        BUS.post(event);
    }

    public static void register(Object subscriber) {
        BUS.register(subscriber);
    }

    public static void unregister(Object subscriber) {
        BUS.unregister(subscriber);
    }
}
