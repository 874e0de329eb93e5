/*
 * Home event posted after a feed load ends, whether it succeeded or failed; all four of its flags
 * are false.
 */
package com.sydato.android.home.event;

public class HomeLoadingCompleteEvent extends HomeEvent {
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
