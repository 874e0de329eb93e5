/*
 * Carries the tapped item in a public final field, so receivers read it directly.
 */
package com.sydato.android.messaging.event;

import com.sydato.android.model.RssItem;

/**
 * An item of an RSS list was tapped; the feed's fragment opens it.
 */
public class RssClicked extends Event {

    public final RssItem rssItem;

    public RssClicked(RssItem rssItem) {
        this.rssItem = rssItem;
    }
}
