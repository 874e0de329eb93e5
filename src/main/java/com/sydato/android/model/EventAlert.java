/*
 * Implementations expose only these three values; getId returns a boxed Long that may be null.
 */
package com.sydato.android.model;

/**
 * A stored reminder for a guide event, as the legacy and my-schedule alert tables keep it.
 */
public interface EventAlert {

    Long getId();

    String getProductIdentifier();

    String getEventTitle();
}
