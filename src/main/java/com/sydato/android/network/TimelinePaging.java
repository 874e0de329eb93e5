/*
 * Paging for user timelines: it holds the next page number and, when asked, starts a timeline
 * request for that page.
 */
package com.sydato.android.network;

public class TimelinePaging implements Paging {

    private final String filter;
    private final int nextPage;

    @Override
    public StatusRequest next() {
        StatusRequest request = StatusRequest.getRequest(filter, nextPage);
        // The AsyncTask is started at once and also returned, so the caller can cancel it.
        request.execute();
        return request;
    }

    @Override
    public boolean hasNext() {
        return nextPage > 0;
    }

    private TimelinePaging(String filter, int currentPage) {
        this.filter = filter;
        // noMore passes -1, so nextPage becomes 0 and hasNext is false; hasMore(filter, 2) gives
        // nextPage 3.
        this.nextPage = currentPage + 1;
    }


    public static TimelinePaging noMore() {
        return new TimelinePaging(null, -1);
    }

    public static TimelinePaging hasMore(String filter, int currentPage) {
        return new TimelinePaging(filter, currentPage);
    }

}
