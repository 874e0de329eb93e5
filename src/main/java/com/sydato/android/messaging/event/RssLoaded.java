/*
 * Pairs a list of items with an ERROR_CODE. The constructor stores both exactly as given, so
 * nothing here ties a null or empty list to a code other than SUCCESS; receivers branch on
 * getErrCode.
 */
package com.sydato.android.messaging.event;

import com.sydato.android.model.RssItem;

import java.util.List;

/**
 * The outcome of an RSS feed request: its items on success, or why there are none.
 */
public class RssLoaded extends Event {

    public enum ERROR_CODE {
        SUCCESS, INVALID_URL, NO_CONNECTION
    }

    private final List<RssItem> rssItems;
    private final ERROR_CODE errCode;

    public RssLoaded(List<RssItem> rssItems, ERROR_CODE errCode) {
        this.rssItems = rssItems;
        this.errCode = errCode;
    }

    public List<RssItem> getRssItems() {
        return rssItems;
    }

    public ERROR_CODE getErrCode() {
        return errCode;
    }
}
