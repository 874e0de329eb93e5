/*
 * Fixed card of type "my_guides" with a title and icon but no data fields.
 */
package com.sydato.android.home.feed.model;

import com.sydato.android.R;

public class MyGuidesItem extends HomeFeedItem {
    @Override
    public String getCardType() {
        return "my_guides";
    }

    @Override
    public int getTitleRes() {
        return R.string.MY_GUIDES;
    }

    @Override
    public int getIconRes() {
        return R.drawable.ic_my_guides;
    }

    @Override
    public boolean equals(Object obj) {
        // Matches any MyGuidesItem; the super call only adds identity, which the instanceof test
        // already covers.
        return obj instanceof MyGuidesItem || super.equals(obj);
    }
}
