/*
 * Applies the same selection as DisplayProviderFactory to ad hoc schedule items. The standard
 * check runs on a GuideEvent built from the item, while the first and end day checks use the item
 * directly.
 */
package com.sydato.android.model;

import com.sydato.android.AdHocScheduleItem;
import com.sydato.android.guide.GuideEvent;
import com.sydato.android.util.ScheduleUtil;

import org.joda.time.LocalDate;

public abstract class DisplayProviderFactoryAdHocScheduleItem<T extends DisplayProvider> {
    protected final LocalDate currentDate;
    protected final int       hourOffset;

    public T get(AdHocScheduleItem item) {
        // Wrapping the item in a GuideEvent lets the event-based standard check be reused; a new
        // wrapper is built on each get call.
        if (ScheduleUtil.isStandardEvent(new GuideEvent(item), hourOffset)) {
            return getStandard(item);
        } else {
            return getNonStandard(item);
        }
    }

    private T getNonStandard(AdHocScheduleItem item) {
        // Order matters as in the event version: a first-day match wins over an end-day match, and
        // anything else is a middle day.
        if (ScheduleUtil.isFirstDay(currentDate, hourOffset, item)) {
            return getFirstDay(item);
        }
        else if (ScheduleUtil.isEndDay(currentDate, hourOffset, item)) {
            return getEndDay(item);
        }
        else {
            return getMiddleDay(item);
        }
    }

    protected abstract T getStandard(AdHocScheduleItem item);
    protected abstract T getFirstDay(AdHocScheduleItem item);
    protected abstract T getMiddleDay(AdHocScheduleItem item);
    protected abstract T getEndDay(AdHocScheduleItem item);

    protected DisplayProviderFactoryAdHocScheduleItem(LocalDate currentDate, int hourOffset) {
        this.currentDate = currentDate;
        this.hourOffset = hourOffset;
    }
}
