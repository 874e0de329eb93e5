/*
 * Callback for a tour page's request to go on to the next page.
 */
package com.sydato.android.app.activity.tour;

/**
 * Told when a tour navigation page asks to go on to the next page.
 */
public interface NavigationPageClickListener {
    void onNextClicked();
}
