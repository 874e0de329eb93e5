/*
 * Event delivering a list of twitter4j statuses with their paging state, tagged with the filter
 * query that produced them.
 */
package com.sydato.android.messaging.event;

import com.sydato.android.network.Paging;

import java.util.List;

import twitter4j.Status;

public class StatusesReceived extends Event {
    private final String filter;
    public final List<Status> statuses;
    public final Paging paging;

    /**
     * Calls equals on the stored filter, so an event built with a null filter throws
     * NullPointerException here.
     */
    public boolean matches(String query) {
        return this.filter.equals(query);
    }

    public StatusesReceived(String filter, List<Status> statuses, Paging paging) {
        this.filter = filter;
        this.statuses = statuses;
        this.paging = paging;
    }
}
