package com.sydato.android.home.event;

/**
 * This event will be triggered when requesting data so that we can
 * communicate with the host that a request is Happening
 */
public class HomeLoadingStartedEvent extends HomeEvent {

    /**
     * True only for the first load of a feed, as passed in by the caller.
     */
    private boolean initialLoad;

    public HomeLoadingStartedEvent(boolean isInitialLoad) {
        this.initialLoad = isInitialLoad;
    }

    public boolean isInitialLoad() {
        return initialLoad;
    }

    /**
     * Scrolling stays blocked until a HomeLoadingCompleteEvent follows.
     */
    @Override
    public boolean shouldBlockScrolling() {
        return true;
    }

    @Override
    public boolean shouldScrollToTop() {
        return false;
    }

    @Override
    public boolean isAppBarExpanded() {
        return false;
    }

    @Override
    public boolean forceAppBarExpansion() {
        return false;
    }
}
