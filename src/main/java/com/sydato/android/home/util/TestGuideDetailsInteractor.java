/*
 * Stub interactor for tests that never reports an upgrade requirement and returns no current
 * space, so successful responses are routed by the invite and login rules alone.
 */
package com.sydato.android.home.util;

import com.sydato.android.Space;
import com.sydato.android.home.GuideApi;
import com.sydato.android.home.model.HomeGuide;

public class TestGuideDetailsInteractor extends AbstractGuideDetailsInteractor {
    public TestGuideDetailsInteractor(final GuideApi guideApi, final AbstractGuideDetailsInteractor.Listener listener) {
        super(guideApi, listener);
    }

    @Override
    protected Space getCurrentSpace() {
        return null;
    }

    @Override
    protected boolean needsAppUpgrade(final HomeGuide homeGuide) {
        return false;
    }
}
