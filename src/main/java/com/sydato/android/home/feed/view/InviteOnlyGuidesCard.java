/*
 * Binds a guides card as its parent does, then asks GuideAccessManager to check access for each
 * guide in the item.
 */
package com.sydato.android.home.feed.view;

import android.content.Context;
import android.util.AttributeSet;

import com.sydato.android.attendance.util.GuideAccessManager;
import com.sydato.android.home.feed.model.InviteOnlyGuidesItem;
import com.sydato.android.home.model.HomeGuide;

public class InviteOnlyGuidesCard extends GuidesCard<InviteOnlyGuidesItem> {

    public InviteOnlyGuidesCard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void bindObject(InviteOnlyGuidesItem object) {
        super.bindObject(object);

        GuideAccessManager accessManager = GuideAccessManager.get();
        // One check per guide, in list order; an empty guide list makes no calls.
        for (HomeGuide guide : object.getGuides()) {
            accessManager.checkGuideAccess(guide.getId());
        }
    }
}
