/*
 * Home event whose only true flag is an expanded app bar; it neither blocks nor resets scrolling,
 * and does not force expansion.
 */
package com.sydato.android.home.event;

public class ScanEndedEvent extends HomeEvent {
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
        return true;
    }

    @Override
    public boolean forceAppBarExpansion() {
        return false;
    }
}
