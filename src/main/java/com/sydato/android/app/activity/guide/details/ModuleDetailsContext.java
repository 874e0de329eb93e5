/*
 * DetailsContext for a single guide item held in module; its id, image, title, rating flag,
 * description and links all come from that item. DetailsLayout.addShareButton checks for this type
 * to find the item to share.
 */
package com.sydato.android.app.activity.guide.details;

import android.content.Context;

import com.sydato.android.guide.Guide;

public abstract class ModuleDetailsContext extends DetailsContext {
    public final Details module;

    public ModuleDetailsContext(Context baseContext, Guide guide, Details module) {
        super(baseContext, guide);
        this.module = module;
    }

    @Override
    public long getId() {
        return module.getId();
    }

    @Override
    public String getImage() {
        return module.getImageString();
    }

    @Override
    public String getTitle() {
        return module.getName();
    }

    @Override
    public boolean isRatingEnabled() {
        return module.getAllowRating();
    }

    @Override
    public String getDescription() {
        return  module.getDescription();
    }

    @Override
    public String getLinks() {
        return  module.getLinkString();
    }
}
