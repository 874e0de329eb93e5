/*
 * Ties the generic guides card to UpcomingGuidesItem and adds nothing beyond the two-argument
 * constructor.
 */
package com.sydato.android.home.feed.view;

import android.content.Context;
import android.util.AttributeSet;

import com.sydato.android.home.feed.model.UpcomingGuidesItem;

public class UpcomingGuidesCard extends GuidesCard<UpcomingGuidesItem> {

    public UpcomingGuidesCard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

}
