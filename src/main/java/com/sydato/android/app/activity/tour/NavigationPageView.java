/*
 * Common calls the tour pager makes on each of its page views.
 */
package com.sydato.android.app.activity.tour;

/**
 * A page of the tour navigation pager: the way to a stop, a stop, or the tour's conclusion.
 */
public interface NavigationPageView {

    /** The page has become the current one. */
    void onPageSelected();

    /** The pager is about to leave this page for the next one. */
    void onNextPage();

    /**
     * Set by NavigationPagerAdapter on every page it creates.
     */
    void setNavigationPageClickListener(NavigationPageClickListener listener);
}
