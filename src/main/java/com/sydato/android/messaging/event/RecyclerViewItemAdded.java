/*
 * Event carrying the list position of an added item, read back through getPosition.
 */
package com.sydato.android.messaging.event;

public class RecyclerViewItemAdded extends Event {
    int mPosition;

    public RecyclerViewItemAdded(int position) {
        this.mPosition = position;
    }

    public int getPosition() {
        return this.mPosition;
    }
}
