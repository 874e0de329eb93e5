/*
 * Base for home events: each subclass fixes the values of these four scrolling and app-bar flags.
 */
package com.sydato.android.home.event;

import com.sydato.android.messaging.event.Event;

public abstract class HomeEvent extends Event {
    public abstract boolean shouldBlockScrolling();
    public abstract boolean shouldScrollToTop();
    public abstract boolean isAppBarExpanded();
    public abstract boolean forceAppBarExpansion();
}
