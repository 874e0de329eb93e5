/*
 * Guide-list card of type "happening_now_guides", titled with the happening-now string and a clock
 * icon; its data fields come from GuidesItem.
 */
package com.sydato.android.home.feed.model;

import com.sydato.android.R;

public class HappeningNowGuidesItem extends GuidesItem {
    @Override
    public String getCardType() {
        return "happening_now_guides";
    }

    @Override
    public int getTitleRes() {
        return R.string.HAPPENING_NOW;
    }

    @Override
    public int getIconRes() {
        return R.drawable.ic_clock;
    }

}
