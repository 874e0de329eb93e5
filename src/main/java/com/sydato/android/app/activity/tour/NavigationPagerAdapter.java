/*
 * Builds the tour navigation pages from a list of NavigationPage entries. instantiateItem inflates
 * an en-route, stop or conclusion layout according to the entry's type and fills it from the
 * entry. It hands every page the shared click listener, gives en-route pages the geofence listener
 * as well, and tags each view with its position.
 */
package com.sydato.android.app.activity.tour;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sydato.android.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The pages of a tour's navigation. Each page view is tagged with its position, which is how
 * TourNavigationView finds the current page.
 */
public class NavigationPagerAdapter extends PagerAdapter {

    private final LayoutInflater inflater;
    private final NavigationPageClickListener clickListener;
    private final GeofenceEventListener geofenceEventListener;

    /**
     * The list is held as passed in, not copied.
     */
    private List<NavigationPage> pages = new ArrayList<>();
    private boolean skipShowingPathForFirstStop = false;

    public NavigationPagerAdapter(Context context, NavigationPageClickListener clickListener,
                                  GeofenceEventListener geofenceEventListener) {
        this.inflater = LayoutInflater.from(context);
        this.clickListener = clickListener;
        this.geofenceEventListener = geofenceEventListener;
    }

    public void setPages(List<NavigationPage> pages) {
        this.pages = pages;
        notifyDataSetChanged();
    }

    /** After skipping to a stop, the first page does not draw the way from the user to the stop. */
    public void setSkipShowingPathForFirstStop(boolean skip) {
        // Read only when page 0 is instantiated, so it has to be set before that page is created.
        this.skipShowingPathForFirstStop = skip;
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        NavigationPage page = pages.get(position);
        View view;

        switch (page.getType()) {
            case NavigationPage.TYPE_ENROUTE: {
                TourEnrouteView enrouteView = (TourEnrouteView) inflater.inflate(R.layout.view_tour_enroute, container, false);
                enrouteView.setGeofenceEventListener(geofenceEventListener);
                // Each en-route page is filled from the stop it leads to.
                enrouteView.refresh(page.getTourStop());
                // Only the page the navigation starts on is entered at once; later pages start
                // their work in onPageSelected.
                if (position == 0) {
                    // Example: with skip set, page 0 is still marked as the first stop, but the
                    // path to it is not drawn.
                    enrouteView.setAsFirstStop(true, !skipShowingPathForFirstStop);
                }
                view = enrouteView;
                break;
            }
            case NavigationPage.TYPE_STOP: {
                TourStopView stopView = (TourStopView) inflater.inflate(R.layout.view_tour_stop, container, false);
                stopView.refresh(page.getTourStop());
                // The last stop is followed only by the conclusion page.
                stopView.setAsLastStop(position == getCount() - 2);
                view = stopView;
                break;
            }
            // Any type other than ENROUTE or STOP is treated as the conclusion.
            default: {
                TourConclusionView conclusionView = (TourConclusionView) inflater.inflate(R.layout.view_tour_conclusion, container, false);
                conclusionView.refresh(page.getTour());
                view = conclusionView;
                break;
            }
        }

        ((NavigationPageView) view).setNavigationPageClickListener(clickListener);
        // The position tag is how the view of the current page can be found among the pager's
        // children.
        view.setTag(position);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Each page's key object is its view itself.
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        // A new page list replaces every page view.
        return POSITION_NONE;
    }
}
