/*
 * Builds one MyScheduleItem from an event id, a reminder offset in minutes, a receive time and the
 * guide that owns the event. The timestamp provider is read once in the constructor, so every item
 * built by the same creator carries the same edited time.
 */
package com.sydato.android.persistence.migration;

import com.sydato.android.MyScheduleItem;
import com.sydato.android.core.sync.TimestampProvider;
import com.sydato.android.guide.GuideEvent;

import java.util.concurrent.TimeUnit;

public class MyScheduleItemCreator {
    private final long eventId;
    private final int minutesPrior;
    private final long currentSince;
    private final GuideProvider guideProvider;
    private final long received;

    public MyScheduleItemCreator(int minutesPrior, GuideEvent guideEvent, GuideProvider guideProvider, TimestampProvider timestampProvider, long received) {
        this.minutesPrior = minutesPrior;
        this.currentSince = timestampProvider.getTimestamp();
        this.guideProvider = guideProvider;
        this.received = received;

        // The id is unboxed from the event; the other constructor takes the id directly and skips
        // loading an event.
        eventId = guideEvent.getId();
    }

    public MyScheduleItemCreator(int minutesPrior, long eventId, GuideProvider guideProvider, TimestampProvider timestampProvider, long received) {
        this.minutesPrior = minutesPrior;
        this.currentSince = timestampProvider.getTimestamp();
        this.guideProvider = guideProvider;
        this.received = received;

        this.eventId = eventId;
    }

    /**
     * Each call returns a new item with the same values; the guide id and product identifier are
     * read from the provider at call time.
     */
    public MyScheduleItem toMyScheduleItem() {
        MyScheduleItem myScheduleItem = new MyScheduleItem();
        myScheduleItem.setGuideId(guideProvider.getGuideId());
        myScheduleItem.setId(eventId);
        myScheduleItem.setEdited(currentSince);
        myScheduleItem.setReceived(received);
        // Migrated items start visible.
        myScheduleItem.setHidden(false);
        // The offset is stored in milliseconds, e.g. 15 minutes gives 900000.
        myScheduleItem.setPrior(TimeUnit.MINUTES.toMillis(minutesPrior));
        myScheduleItem.setProductIdentifier(guideProvider.getProductIdentifier());

        return myScheduleItem;
    }
}
