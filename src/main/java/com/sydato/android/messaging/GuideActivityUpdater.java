/*
 * Starts updates for one guide in one space, either on explicit request or implicitly after
 * installing an update handler. The id-based constructor looks up the downloaded guide and the
 * space through GuideSet and SpacesManager, then delegates to the constructor that takes objects.
 */
package com.sydato.android.messaging;

import android.content.Context;

import com.sydato.android.Space;
import com.sydato.android.persistence.guides.GuideSet;
import com.sydato.android.spaces.persistence.SpacesManager;
import com.sydato.android.updater.UpdateController;
import com.sydato.android.updater.UpdateHandler;
import com.sydato.android.updater.Updater;
import com.sydato.android.util.Guide;

public class GuideActivityUpdater {

    private final Context context;
    private final Guide guide;
    private final Space space;

    /**
     * Always starts a new update and passes true, without checking whether the guide is already
     * updating.
     */
    public void updateExplicit() {
        new Updater(guide, space, context).update(true);
    }

    /**
     * Registers the update handler and starts a non-explicit update
     * unless the guide is already updating.
     */
    public void updateImplicit(){
        // The handler is installed before the check, so it is replaced even when no new update
        // starts.
        UpdateController.setUpdateGuideHandler(new UpdateHandler(guide, context));
        if (!UpdateController.isGuideUpdating(guide.getProductIdentifier())) {
            new Updater(guide, space, context).update(false);
        }
    }

    public GuideActivityUpdater(Context context, long guideId, String spaceUid) {
        // The long id is narrowed to int before the lookup.
        this(context, GuideSet.get().getDownloadedWithId((int)guideId), SpacesManager.get().getSpace(spaceUid));
    }

    public GuideActivityUpdater(Context context, Guide guide, Space space) {
        this.context = context;
        this.guide = guide;
        this.space = space;
    }
}
