/*
 * Event carrying an int visibility value for the action bar, fixed at construction.
 */
package com.sydato.android.messaging.event;

public class ActionBarChangeEvent extends Event {
    private int mVisibility;

    public ActionBarChangeEvent(int visibility) {
        mVisibility = visibility;
    }

    public int getVisibility() {
        return mVisibility;
    }
}
