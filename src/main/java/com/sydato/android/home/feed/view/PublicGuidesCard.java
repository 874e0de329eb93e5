/*
 * Guides card for PublicGuidesItem that keeps GuidesCard's binding and display unchanged.
 */
package com.sydato.android.home.feed.view;

import android.content.Context;
import android.util.AttributeSet;

import com.sydato.android.home.feed.model.PublicGuidesItem;

public class PublicGuidesCard extends GuidesCard<PublicGuidesItem> {

    public PublicGuidesCard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
