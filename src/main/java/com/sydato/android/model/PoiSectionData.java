/*
 * Backs a multiple-choice list of points of interest with a cursor. Each row becomes an Item, and
 * a click is posted as an ItemClick event.
 */
package com.sydato.android.model;

import android.database.Cursor;

import com.sydato.android.messaging.event.Event;
import com.sydato.android.ui.view.MultipleChoiceView;

public class PoiSectionData extends CursorSectionData<PoiSectionData.Item> implements MultipleChoiceView.ContentData<PoiSectionData.Item> {

    public static class ItemClick extends Event {

        public final Item item;

        public ItemClick(Item item) {
            this.item = item;
        }

    }

    public PoiSectionData(Cursor cursor) {
        super(cursor);
    }

    @Override
    public Item cursorToItem(Cursor cursor) {
        return new Item(cursor);
    }

    @Override
    public void onItemClick(Item item) {
        new ItemClick(item).post();
    }

    public static class Item extends MapSearchDataItem {

        public final int poiId;

        protected Item(Cursor cursor) {
            super(cursor);
            // Unlike the location item, the POI id is copied from column 0 once here, so later
            // cursor movement does not change it.
            this.poiId = cursor.getInt(0);
        }

    }

}
