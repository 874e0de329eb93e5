package com.sydato.android.persistence.guides;

import com.sydato.android.home.feed.view.HomeGuideFactory;
import com.sydato.android.home.model.HomeGuide;
import com.sydato.android.util.Guide;

/**
 * Pairs a guide with its HomeGuide, converted once at construction, so iterating home guides does
 * not convert them again.
 */
public class GuideSetItem {
    private final Guide guide;
    private final HomeGuide homeGuide;

    public GuideSetItem(Guide guide) {
        this.guide = guide;
        this.homeGuide = HomeGuideFactory.utilGuideToHomeGuide(guide);
    }

    public Guide getGuide() {
        return guide;
    }

    public HomeGuide getHomeGuide() {
        return homeGuide;
    }
}
