/*
 * Guides card bound to happening-now items, with all layout and filtering behavior taken unchanged
 * from GuidesCard.
 */
package com.sydato.android.home.feed.view;

import android.content.Context;
import android.util.AttributeSet;

import com.sydato.android.home.feed.model.HappeningNowGuidesItem;

public class HappeningNowGuidesCard extends GuidesCard<HappeningNowGuidesItem> {

    public HappeningNowGuidesCard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
