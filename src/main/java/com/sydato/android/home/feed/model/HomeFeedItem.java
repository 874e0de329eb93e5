/*
 * Contract for every feed card: a type key, a title string resource and an icon resource.
 */
package com.sydato.android.home.feed.model;

public abstract class HomeFeedItem {
    public abstract String getCardType();
    public abstract int getTitleRes();

    public abstract int getIconRes();
}
