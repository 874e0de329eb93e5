/*
 * Home event with all four flags false: no scroll blocking, no scroll to top, and the app bar
 * neither expanded nor forced.
 */
package com.sydato.android.home.event;

public class SearchSelectedEvent extends HomeEvent {
    @Override
    public boolean shouldBlockScrolling() {
        return false;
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
