/*
 * An immutable pair of a row's object and its view type. Both are fixed in the constructor, so a
 * changed row needs a new item.
 */
package com.sydato.android.feed;

/**
 * One row of the feed's list: the card (null for the banner and the empty view) with its view type.
 */
public class FeedAdapterItem {

    private final Object object;
    private final int viewType;

    public FeedAdapterItem(Object object, int viewType) {
        this.object = object;
        this.viewType = viewType;
    }

    public Object getObject() {
        return object;
    }

    public int getViewType() {
        return viewType;
    }
}
