/*
 * Backs a multiple-choice list of locations with a database cursor. Each row becomes an Item, and
 * a click is broadcast as an ItemClick event that carries the item.
 */
package com.sydato.android.model;

import android.database.Cursor;

import com.sydato.android.messaging.event.Event;
import com.sydato.android.ui.view.MultipleChoiceView;

public class LocationSectionData extends CursorSectionData<LocationSectionData.Item> implements MultipleChoiceView.ContentData<LocationSectionData.Item> {

    public static class ItemClick extends Event {

        public final Item item;

        public ItemClick(Item item) {
            this.item = item;
        }
    }

    public LocationSectionData(Cursor cursor) {
        super(cursor);
    }

    @Override
    public Item cursorToItem(Cursor cursor) {
        return new Item(cursor);
    }

    @Override
    public void onItemClick(Item item) {
        // Posts the click on the event bus instead of handling it here, so subscribers of
        // ItemClick decide what a selection does.
        new ItemClick(item).post();
    }

    public static class Item extends MapSearchDataItem {

        protected Item(Cursor cursor) {
            super(cursor);
        }

        public int getLocationId() {
            // The id is read from column 0 on every call, using whatever row the item's cursor
            // currently provides, rather than being captured once.
            return getCursor().getInt(0);
        }

    }

}
