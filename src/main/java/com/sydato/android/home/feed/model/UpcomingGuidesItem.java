/*
 * Guide-list card of type "upcoming_guides" with the upcoming title and icon; its URL, flag and
 * guides come from GuidesItem.
 */
package com.sydato.android.home.feed.model;

import com.sydato.android.R;

public class UpcomingGuidesItem extends GuidesItem {
    @Override
    public String getCardType() {
        return "upcoming_guides";
    }

    @Override
    public int getTitleRes() {
        return R.string.UPCOMING;
    }

    @Override
    public int getIconRes() {
        return R.drawable.ic_upcoming_guides;
    }

}
