/*
 * Wraps a context with a guide and abstract accessors for one detail item's data. Views in this
 * package cast their context to this type to read the item.
 */
package com.sydato.android.app.activity.guide.details;

import android.content.Context;

import com.sydato.android.activity.CustomContext;
import com.sydato.android.controller.Pin;
import com.sydato.android.guide.Guide;

import java.util.List;

public abstract class DetailsContext extends CustomContext {

    /**
     * Its product identifier selects the bundle from which BannerView loads the image.
     */
    public final Guide guide;

    public DetailsContext(Context context, Guide guide) {
        super(context);
        this.guide = guide;
    }

    public abstract long getId();

    public abstract String getTitle();

    public abstract String getSubtitle();

    public abstract String getDescription();

    public abstract String getImage();

    public abstract String getType();

    public abstract List<Pin> getPins();

    public abstract String getLinks();

    public abstract boolean isRatingEnabled();

    public abstract String getLocation();

}
