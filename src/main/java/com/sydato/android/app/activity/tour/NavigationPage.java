/*
 * An immutable page description holding a type and either a tour stop or a whole tour.
 */
package com.sydato.android.app.activity.tour;

import com.sydato.android.guide.GuideTour;
import com.sydato.android.guide.GuideTourStop;

/**
 * One page of the tour navigation: on the way to a stop, at a stop, or the tour's conclusion.
 */
public class NavigationPage {

    /**
     * Page kinds read by NavigationPagerAdapter. Any value other than ENROUTE or STOP is laid out
     * as the conclusion.
     */
    public static final int TYPE_ENROUTE = 0;
    public static final int TYPE_STOP = 1;
    public static final int TYPE_CONCLUSION = 2;

    private final int type;
    private final GuideTourStop tourStop;
    private final GuideTour tour;

    public NavigationPage(GuideTourStop tourStop, int type) {
        this.type = type;
        this.tourStop = tourStop;
        this.tour = null;
    }

    /**
     * Used for the conclusion page; getTourStop then returns null.
     */
    public NavigationPage(GuideTour tour, int type) {
        this.type = type;
        this.tourStop = null;
        this.tour = tour;
    }

    public int getType() {
        return type;
    }

    public GuideTourStop getTourStop() {
        return tourStop;
    }

    public GuideTour getTour() {
        return tour;
    }
}
