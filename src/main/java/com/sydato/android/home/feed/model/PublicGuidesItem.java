/*
 * Guide-list card of type "public_guides", titled with the discover string and public-guides icon;
 * its data comes from GuidesItem.
 */
package com.sydato.android.home.feed.model;

import com.sydato.android.R;

public class PublicGuidesItem extends GuidesItem {
    @Override
    public String getCardType() {
        return "public_guides";
    }

    @Override
    public int getTitleRes() {
        return R.string.DISCOVER;
    }

    @Override
    public int getIconRes() {
        return R.drawable.ic_public_guides;
    }
}
