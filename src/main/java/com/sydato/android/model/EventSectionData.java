/*
 * Turns each cursor row into a list Item for a multiple-choice view, and posts an ItemClick
 * message carrying the item when it is tapped. The guide's time zone is captured once, at
 * construction.
 */
package com.sydato.android.model;

import android.database.Cursor;

import com.sydato.android.ui.view.MultipleChoiceView;
import com.sydato.android.util.DateUtil;
import com.sydato.android.util.Guide;

import java.util.Date;
import java.util.TimeZone;

public class EventSectionData
        extends CursorSectionData<EventSectionData.Item>
        implements MultipleChoiceView.ContentData<EventSectionData.Item> {

    @Override
    public void onItemClick(Item item) {

        new ItemClick(item).post();
    }

    @Override
    public Item cursorToItem(Cursor cursor) {

        return new Item(cursor);
    }

    public EventSectionData(Cursor cursor, Guide guide) {
        super(cursor);

        // guide.getSummary() must be non-null here, or construction throws.
        guideTimeZone = guide.getSummary().timeZone;
    }

    public class Item extends MapSearchDataItem {
        public final int eventId;
        public final String dateString;

        @Override
        public String getSubtitle() {
            return dateString;
        }
        @Override
        public boolean hasSubtitle() {
            return dateString != null;
        }

        protected Item(Cursor cursor) {
            super(cursor);

            // Column 0 of the cursor must hold the event id.
            this.eventId = cursor.getInt(0);
            // Since dateString is always null, hasSubtitle returns false and getSubtitle returns
            // null for every item.
            this.dateString = null;
        }

        private Date getGuideDate(String string) {
            return DateUtil.iso8601ToDate(string, guideTimeZone);
        }
    }

    private final TimeZone guideTimeZone;

    /**
     * Subscribers receive the clicked item through this message.
     */
    public static class ItemClick extends com.sydato.android.messaging.event.Event {
        public final Item item;

        public ItemClick(Item item) {
            this.item = item;
        }
    }
}
