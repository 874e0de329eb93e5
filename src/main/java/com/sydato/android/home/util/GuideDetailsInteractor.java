/*
 * Connects the shared guide-details response handling to the running app. The base class calls
 * needsAppUpgrade on a successful guide and on a parsed 403 error body, and this subclass answers
 * it through GuideVersionUtil using the stored Context.
 */
package com.sydato.android.home.util;

import android.content.Context;

import com.sydato.android.Space;
import com.sydato.android.home.GuideApi;
import com.sydato.android.home.model.HomeGuide;
import com.sydato.android.spaces.persistence.SpacesManager;
import com.sydato.android.util.GuideVersionUtil;

public class GuideDetailsInteractor extends AbstractGuideDetailsInteractor {

    /**
     * Adds no callbacks, so any base listener implementation fits, while callers can name this
     * subtype's listener.
     */
    public interface Listener extends AbstractGuideDetailsInteractor.Listener {
        // no additional methods
    }

    /**
     * Held only so each upgrade check can pass it to GuideVersionUtil.
     */
    private Context context;

    public GuideDetailsInteractor(final Context context, final GuideApi guideApi, final Listener listener) {
        super(guideApi, listener);
        this.context = context;
    }

    @Override
    protected Space getCurrentSpace() {
        return SpacesManager.get().getCurrentSpace();
    }

    @Override
    protected boolean needsAppUpgrade(final HomeGuide homeGuide) {
        return GuideVersionUtil.needsAppUpgrade(context, homeGuide);
    }
}
