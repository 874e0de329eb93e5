/*
 * Home event that sets all four flags true: it blocks scrolling, scrolls to top, and wants the app
 * bar expanded and forced open.
 */
package com.sydato.android.home.event;

public class ScanSelectedEvent extends HomeEvent {

    @Override
    public boolean shouldBlockScrolling() {
        return true;
    }
    
    @Override
    public boolean shouldScrollToTop() {
        return true;
    }

    @Override
    public boolean isAppBarExpanded() {
        return true;
    }

    @Override
    public boolean forceAppBarExpansion() {
        return true;
    }
}
