/*
 * Card of type "no_connection" with no title, icon or data, returning 0 for both resources.
 */
package com.sydato.android.home.feed.model;

public class NoConnectionItem extends HomeFeedItem {

    @Override
    public String getCardType() {
        return "no_connection";
    }

    @Override
    public int getTitleRes() {
        return 0;
    }

    @Override
    public int getIconRes() {
        return 0;
    }

    @Override
    public boolean equals(Object obj) {
        // Equality by type alone makes any two of these interchangeable.
        return obj instanceof NoConnectionItem;
    }
}
