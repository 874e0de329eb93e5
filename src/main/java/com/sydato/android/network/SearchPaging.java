/*
 * Gives paged access to status search results: next runs the request for the stored follow-up
 * query.
 */
package com.sydato.android.network;

import twitter4j.Query;

public class SearchPaging implements Paging {

    private final String filter;
    private final Query nextQuery;

    public SearchPaging(String filter, Query nextQuery) {
        this.filter = filter;
        this.nextQuery = nextQuery;
    }

    @Override
    public boolean hasNext() {
        // A null query means there are no more pages.
        return nextQuery != null;
    }

    @Override
    public StatusRequest next() {
        // Builds the request for the stored filter and next query, runs it, and returns it;
        // hasNext should be checked first.
        StatusRequest request = StatusRequest.getRequest(filter, nextQuery);
        request.execute();

        return request;
    }
}
