/*
 * Picks a display provider for a guide event on the day being shown. Standard events go to
 * getStandard. For other events the day decides between the first, end and middle day variants,
 * which subclasses supply.
 */
package com.sydato.android.model;

import com.sydato.android.guide.GuideEvent;
import com.sydato.android.util.ScheduleUtil;

import org.joda.time.LocalDate;

public abstract class DisplayProviderFactory<T extends DisplayProvider> {
    protected final LocalDate currentDate;
    protected final int       hourOffset;

    public T get(GuideEvent event) {
        if (ScheduleUtil.isStandardEvent(event, hourOffset)) {
            return getStandard(event);
        } else {
            return getNonStandard(event);
        }
    }

    private T getNonStandard(GuideEvent event) {
        // The first day is checked before the end day, so an event whose first and end day both
        // fall on currentDate is treated as a first day; any other day counts as a middle day.
        if (ScheduleUtil.isFirstDay(currentDate, hourOffset, event)) {
            return getFirstDay(event);
        }
        else if (ScheduleUtil.isEndDay(currentDate, hourOffset, event)) {
            return getEndDay(event);
        }
        else {
            return getMiddleDay(event);
        }
    }

    protected abstract T getStandard(GuideEvent e);
    protected abstract T getFirstDay(GuideEvent e);
    protected abstract T getMiddleDay(GuideEvent e);
    protected abstract T getEndDay(GuideEvent e);

    protected DisplayProviderFactory(LocalDate currentDate, int hourOffset) {
        this.currentDate = currentDate;
        this.hourOffset = hourOffset;
    }
}
