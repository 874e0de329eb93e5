/*
 * Drives a step-by-step tour in a pager that cannot be swiped: each stop gets an en-route page and
 * then a stop page, and a completion page comes last. The hosting ObservableActivity's lifecycle
 * reaches this view through an observer registered in the constructor. That observer binds the
 * audio service after post-create, connects location on start, saves navigation state and reacts
 * to the full-screen map result. The Next button and geofence arrival both advance the tour; while
 * audio plays they first fade it out and advance from the fade callback. The page list and skip
 * flag survive recreation as a sticky EventBus event.
 */
package com.sydato.android.app.activity.tour;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.location.Location;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.gms.common.api.GoogleApiClient;
import com.sydato.android.activity.ActivityDelegate;
import com.sydato.android.activity.ObservableActivity;
import com.sydato.android.app.activity.tour.audio.AudioPlayerService;
import com.sydato.android.guide.GuideTour;
import com.sydato.android.guide.GuideTourStop;
import com.sydato.android.model.GuideParams;
import com.sydato.android.persistence.Persistence;
import com.sydato.android.persistence.guides.GuideSet;
import com.sydato.android.ui.view.DisableableViewPager;
import com.sydato.android.util.Guide;
import com.sydato.apps.speakeasy3.android.R;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class TourNavigationView extends FrameLayout {

    private final ObservableActivity activity;
    private final TourPersistence tourPersistence;
    private final TourPreferences tourPreferences;

    private DisableableViewPager viewPager;
    private NavigationPagerAdapter pagerAdapter;
    private GoogleMyLocationManager myLocationHelper;
    private TourMetrics metrics;
    private long guideId;
    private String productIdentifier;
    private long tourId;
    private long trackId;
    private List<NavigationPage> pages;

    private boolean isBound = false;
    private boolean skipShowingPathForFirstStop = false;

    private AudioPlayerService mService;

    /**
     * In edit mode the final fields are null and no lifecycle hooks are set up. Otherwise the
     * context must be an ObservableActivity, or the cast throws.
     */
    public TourNavigationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (isInEditMode()) {
            this.activity = null;
            this.tourPersistence = null;
            this.tourPreferences = null;
        } else {
            this.activity = (ObservableActivity) context;
            this.activity.activityObservable.register(activityObserver);

            // Must run before the next lines, which use guideId to pick the tour persistence and
            // store productIdentifier, tourId and trackId as the current media track; with no
            // extras the ids stay 0 and productIdentifier stays null.
            extractExtras();

            this.tourPersistence = Persistence.TOUR_PERSISTENCE.get(guideId);
            this.tourPreferences = Persistence.TOUR_PREFERENCES.get();
            this.tourPreferences.setCurrentMediaTrack(productIdentifier, tourId, trackId);
            this.myLocationHelper = new GoogleMyLocationManager(getContext(), connectionCallbacks);
            this.metrics = new TourMetrics();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops this view from receiving activity lifecycle calls once it leaves the window.
        activity.activityObservable.unregister(activityObserver);
        super.onDetachedFromWindow();
    }


    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The layout's viewPager must be a DisableableViewPager, or this cast throws.
        viewPager = (DisableableViewPager) findViewById(R.id.viewPager);

        // turn off swiping between pages
        viewPager.setScrollEnabled(false);
        viewPager.addOnPageChangeListener(pageChangeListener);
        // Lets the pager's page views be seen as they are added, so the current page can receive
        // the audio service late.
        viewPager.setOnHierarchyChangeListener(pageAddedListener);

        pagerAdapter = new NavigationPagerAdapter(getContext(), navPageChangeListener, geofenceEventListener);
        viewPager.setAdapter(pagerAdapter);

        // Runs only after the adapter is attached, because it fills that adapter with restored or
        // rebuilt pages.
        setNavAdapter();
    }

    /**
     * If audio is playing, it fades out over 1000 ms and the tour advances only in fadeCallback;
     * otherwise it advances at once.
     */
    private NavigationPageClickListener navPageChangeListener = new NavigationPageClickListener() {

        @Override
        public void onNextClicked() {
            if (mService != null && mService.isPlaying()) {
                mService.fadeOut(1000, fadeCallback);
            } else {
                navigateToNextStop();
            }
        }
    };

    /**
     * Arrival at a geofence is handled exactly like a Next click.
     */
    private GeofenceEventListener geofenceEventListener = new GeofenceEventListener() {
        @Override
        public void onArrived() {
            if (mService != null && mService.isPlaying()) {
                mService.fadeOut(1000, fadeCallback);
            } else {
                navigateToNextStop();
            }
        }
    };

    private AudioPlayerService.AudioFadeCallback fadeCallback = new AudioPlayerService.AudioFadeCallback() {
        @Override
        public void onFadeFinished() {
            navigateToNextStop();
        }
    };

    private void setNavAdapter() {
        // Restore pages
        NavStateMarshaller restored = restoreNavState();
        // Restored pages win over rebuilding from preferences so the tour resumes where it was;
        // the sticky event is cleared when the activity really finishes or on a fresh launch.
        if (restored != null && restored.savePages != null) {
            this.pages = restored.savePages;
            skipShowingPathForFirstStop = restored.skipShowingPathForFirstStop;
            pagerAdapter.setSkipShowingPathForFirstStop(restored.skipShowingPathForFirstStop);
            pagerAdapter.setPages(pages);
        } else {
            setAdapterContent();
        }
    }


    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int i, float v, int i1) {
        }

        @Override
        public void onPageSelected(int i) {

            // Pages are found by their position tag, so this is null when the pager has not built
            // that page yet; mService may also still be null here.
            NavigationPageView page = getPageView(i);
            if (page != null) {
                setAudioPlayerService(page);
                page.onPageSelected();
            }

            // Tour is finished. Reset the current stop
            if (isLastPage()) {
                // On the completion page it saves the location and records the tour end, then
                // stores stop position -1. A later setAdapterContent therefore starts from the
                // first stop again.
                Location myLocation = myLocationHelper.getMyLocation();
                tourPreferences.saveLocation(myLocation);
                metrics.trackTourEnded(guideId, getTour(), myLocation);
                resetCurrentStop();
            }
        }

        @Override
        public void onPageScrollStateChanged(int i) {
        }

    };

    /**
     * The pager builds its pages in its first layout, which may come after the service connected;
     * the current page then gets the service as the pager adds it.
     */
    private OnHierarchyChangeListener pageAddedListener = new OnHierarchyChangeListener() {
        @Override
        public void onChildViewAdded(View parent, View child) {
            // Only the current page gets the service here; other pages get it when they are
            // selected.
            if (mService != null && child == getPageView(viewPager.getCurrentItem())) {
                setAudioPlayerService((NavigationPageView) child);
            }
        }

        @Override
        public void onChildViewRemoved(View parent, View child) {
        }
    };

    private void setAdapterContent() {

        // With no tour it returns early, leaving pages and the adapter unchanged.
        GuideTour tour = getTour();
        if(tour == null) {
            return;
        }

        List<GuideTourStop> tourStops = tourPersistence.getTourStops(tour.getId());

        pages = new ArrayList<>();

        // The stored position is the last stop reached, or -1. With 5 stops and stored 2,
        // hasStarted is true and startWith is 3, giving 2 pages each for stops 3 and 4 plus the
        // completion page, 5 in all. Stored 4, the last stop, or stored -1 both start from 0. With
        // no stops only the completion page is added.
        int currentSelection =
                Math.round(tourPreferences.getCurrentStopPosition(productIdentifier, tour.getId()));

        boolean hasStarted = currentSelection >= 0 && currentSelection < tourStops.size() - 1;
        int startWith = hasStarted ? currentSelection + 1 : 0;

        // each stop gets a page of type 0 followed by a page of type 1
        for (int i = startWith; i < tourStops.size(); i++) {
            GuideTourStop tourStop = tourStops.get(i);
            NavigationPage enrouteItem = new NavigationPage(tourStop, 0);
            pages.add(enrouteItem);

            NavigationPage stopItem;
            stopItem = new NavigationPage(tourStop, 1);
            pages.add(stopItem);
        }

        // add tour complete screen
        pages.add(new NavigationPage(tour, 2));

        pagerAdapter.setPages(pages);
    }

    /**
     * A positive tourId loads that tour. Otherwise the first stored tour is taken and its id is
     * written into tourId, so later calls use the by-id path. It returns null when no tours exist.
     */
    private GuideTour getTour() {
        GuideTour tour;

        if(tourId > 0) {
            tour = tourPersistence.getGuideTour(tourId);

        } else {
            List<GuideTour> tours;

            tours = tourPersistence.getGuideTours();
            if(!tours.isEmpty()) {
                tourId = tours.get(0).getId();
            }

            tour = tours.isEmpty() ? null : tours.get(0);
        }

        return tour;
    }

    /**
     * On the completion page the activity is finished. Otherwise the current page first handles
     * leaving, then the pager moves one page on, which fires onPageSelected for the new page.
     */
    private void navigateToNextStop() {
        int currentPosition = viewPager.getCurrentItem();
        if (isLastPage()) {
            activity.finish();
        } else {
            NavigationPageView currentPageView = getPageView(currentPosition);
            if (currentPageView != null) {
                currentPageView.onNextPage();
            }
            viewPager.nextPage();
        }
    }

    private boolean isLastPage() {
        // The completion page is always the last one, at index getCount() - 1.
        return viewPager.getCurrentItem() == pagerAdapter.getCount() - 1;
    }

    private void resetCurrentStop() {
        // The guide is looked up by guideId narrowed to int; without a guide or a tour nothing is
        // stored.
        Guide guide = GuideSet.get().getDownloadedWithId((int) guideId);
        GuideTour tour = getTour();
        if(tour == null || guide == null) {
            return;
        }

        TourPreferences tp = Persistence.TOUR_PREFERENCES.get();
        // Stores no current stop and marks the next stop as en route, under the guide's product
        // identifier and the tour's id.
        tp.setCurrentStopPosition(guide.getProductIdentifier(), tour.getId(), -1);
        tp.setEnrouteToStop(guide.getProductIdentifier(), tour.getId(), true);
    }


    private NavigationPageView getPageView(int currentPosition) {
        NavigationPageView currentPageView;
        try {
            // The tag is boxed to an Integer, so it matches only views tagged with that position.
            // Views that are not NavigationPageView give null through the caught cast.
            currentPageView = (NavigationPageView) viewPager.findViewWithTag(currentPosition);
        } catch (ClassCastException e) {
            currentPageView = null;
        }
        return currentPageView;
    }


    private void extractExtras() {
        // With no intent or no extras, guideId, tourId and trackId stay 0 and productIdentifier
        // stays null.
        if(activity.getIntent() == null) {
            return;
        }
        Bundle extras = activity.getIntent().getExtras();
        if(extras == null) {
            return;
        }

        // guide/tour IDs
        try {
            Guide guide = new GuideParams(extras).getGuide();
            guideId = guide != null ? guide.getGuideId() : 0;
            productIdentifier = guide != null ? guide.getProductIdentifier() : "";
            tourId = extras.getLong("id", 0);
            // track ID
            trackId = extras.getLong("trackId", 0);
        } catch (RuntimeException e) {
            e.printStackTrace();
        }


    }

    private final ActivityDelegate activityObserver = new ActivityDelegate.Observer() {

        @Override
        public void onPostCreate(Bundle savedInstanceState) {
            super.onPostCreate(savedInstanceState);

            // A fresh launch counts as a tour start. Any sticky state left from an earlier run is
            // discarded, and the pages are rebuilt from preferences. Setting the adapter again
            // makes the pager reload the new list.
            if (savedInstanceState == null) {
                metrics.enqueueTourStarted();
                if (restoreNavState() != null) {
                    clearNavState();
                    skipShowingPathForFirstStop = false;
                    pagerAdapter.setSkipShowingPathForFirstStop(false);
                    setAdapterContent();
                    viewPager.setAdapter(pagerAdapter);
                }
            }

            // Binding happens on every post-create, including after recreation.
            bindToService();
        }

        @Override
        public void onDestroy() {

            // Leaving from the completion page clears the stored stop here too.
            if (isLastPage()) {
                resetCurrentStop();
            }

            // Only a real finish clears the saved state and unbinds; on recreation the sticky
            // state is kept for setNavAdapter to restore.
            if (activity.isFinishing()) {
                clearNavState();
                unbindFromService();
            }

            super.onDestroy();
        }

        @Override
        public void onStart() {
            super.onStart();
            // Connecting triggers connectionCallbacks.onConnected, which records the tour start.
            myLocationHelper.connect();
        }

        @Override
        public void onStop() {
            super.onStop();
            myLocationHelper.disconnect();
        }

        @Override
        public void onSaveInstanceState(Bundle outState) {
            super.onSaveInstanceState(outState);
            // Posts the current pages and skip flag as a sticky event for the next instance.
            saveNavState();
        }

        @Override
        public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
            boolean handled;

            switch (requestCode) {
                // A successful result from the full-screen map rebuilds the pages with the path for the
                // first stop hidden; setting the adapter again makes the pager show the new page
                // list.
                case TourFullscreenMapActivity.REQUEST_CODE_TOUR_FULLSCREEN_MAP_SKIP:
                    if (resultCode == Activity.RESULT_OK) {
                        handled = true;
                        skipShowingPathForFirstStop = true;
                        pagerAdapter.setSkipShowingPathForFirstStop(true);
                        setAdapterContent();
                        viewPager.setAdapter(pagerAdapter);
                    } else {
                        handled = super.onActivityResult(requestCode, resultCode, data);
                    }
                    break;
                default:
                    handled = super.onActivityResult(requestCode, resultCode, data);
            }

            return handled;
        }
    };

    private GoogleApiClient.ConnectionCallbacks connectionCallbacks = new GoogleApiClient.ConnectionCallbacks() {
        @Override
        public void onConnected(Bundle bundle) {
            // Runs on each connection, saving the location and recording a tour start with the
            // current tour.
            Location myLocation = myLocationHelper.getMyLocation();
            tourPreferences.saveLocation(myLocation);
            metrics.trackTourStarted(guideId, getTour(), myLocation);
        }

        @Override
        public void onConnectionSuspended(int i) {
        }
    };




    /** Defines callbacks for service binding, passed to bindService() */
    private ServiceConnection audioConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {

            // Cast the IBinder and get the AudioPlayerService instance
            AudioPlayerService.LocalBinder binder = (AudioPlayerService.LocalBinder) service;
            mService = binder.getService();

            // The service may connect after pages are shown, so the current page gets it here
            // (or, when not built yet, from pageAddedListener); other pages get it when selected.
            setAudioPlayerService(getPageView(viewPager.getCurrentItem()));
        }

        @Override
        public void onServiceDisconnected(ComponentName arg0) {
            // Stops playback on the disconnected instance. The null then makes the click and
            // arrival handlers advance without fading.
            if (mService != null) {
                mService.stop();
            }
            mService = null;
        }
    };

    /**
     * Only stop and en-route pages take the service; the completion page and null pages are
     * ignored. mService may be null.
     */
    private void setAudioPlayerService(NavigationPageView page) {
        if (page != null && page instanceof TourStopView) {
            ((TourStopView)page).setAudioService(mService);
        }
        else if (page != null && page instanceof TourEnrouteView) {
            ((TourEnrouteView)page).setAudioService(mService);
        }
    }

    private void bindToService() {
        // Bind to AudioPlayerService
        Intent intent = new Intent(getContext(), AudioPlayerService.class);
        // isBound is set without checking bindService's result.
        activity.bindService(intent, audioConnection, Context.BIND_AUTO_CREATE);
        isBound = true;
    }

    private void unbindFromService() {
        // The flag keeps unbinding from happening twice or without a bind.
        if (isBound) {
            // Unbind from the service
            activity.unbindService(audioConnection);
            isBound = false;
        }
    }

    private void saveNavState() {
        // Kept as a sticky event instead of in the bundle, so the pages and position can be restored
        EventBus.getDefault().postSticky(new NavStateMarshaller(pages, skipShowingPathForFirstStop));
    }

    private void clearNavState() {
        EventBus.getDefault().removeStickyEvent(NavStateMarshaller.class);
    }

    /**
     * Returns null when no state was posted, or when the sticky lookup fails its cast.
     */
    private NavStateMarshaller restoreNavState() {
        NavStateMarshaller restored;
        try {
            restored = EventBus.getDefault().getStickyEvent(NavStateMarshaller.class);
        } catch (ClassCastException e) {
            restored = null;
            e.printStackTrace();
        }
        return restored;
    }

    /**
     * Holds the same list object as pages, not a copy, along with the skip flag at save time.
     */
    private class NavStateMarshaller {
        private List<NavigationPage> savePages;
        private boolean skipShowingPathForFirstStop;

        private NavStateMarshaller(List<NavigationPage> pages, boolean skipShowingPathForFirstStop) {
            this.savePages = pages;
            this.skipShowingPathForFirstStop = skipShowingPathForFirstStop;
        }
    }

}
