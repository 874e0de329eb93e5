/*
 * Shows a popup with the user's progress through a tour: stops visited out of the tour's total,
 * the stop being walked to or the one after it, estimated minutes remaining, and buttons to view
 * the map, exit, or confirm reaching a stop. The constructor loads this guide's tour persistence
 * and the tour preferences, binds the views and their listeners, and tints two text rows against
 * the theme background. refresh(stop) stores the stop and redraws each section. Every section asks
 * TourPreferences, by product identifier and tour id, whether the user is still en route, and that
 * answer decides which stop is counted and named. The time and distance calculators are built on
 * the first refresh and reused after that.
 */
package com.sydato.android.app.activity.tour;

import android.app.Activity;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.TextView;

import com.sydato.android.R;
import com.sydato.android.guide.GuideTourStop;
import com.sydato.android.persistence.Persistence;
import com.sydato.android.util.AppThemeUtil;
import com.sydato.android.util.ColorUtil;

import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Displays various information points related to current tour progress.
 */
public class TourProgressPopupView extends TourPopupView {

    /**
     * Set only by refresh; while it is null, the map button does nothing.
     */
    private GuideTourStop tourStop;
    private final Activity activity;

    private final String productIdentifier;
    private final long guideId;
    private final TourPersistence tourPersistence;
    private final TourPreferences tourPreferences;

    /**
     * Built once, in setTimeRemaining, from the stop list of the first tour refreshed. Later
     * refreshes reuse that list even if the stop belongs to another tour.
     */
    private TourTimeCalculator tourTimeCalculator;
    private TourDistanceCalculator tourDistanceCalculator;

    private TextView stopsVisited;
    private TextView nextStopHeader;
    private TextView nextStopName;
    private TextView timeRemaining;
    private TextView reachedStop;
    private View viewMap;
    private View exitTour;

    /**
     * "I have reached Stop Name" click listener. Can be replaced through setReachedStopClickListener.
     */
    private View.OnClickListener reachedStopClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // no-op
        }
    };

    /**
     * Exiting the tour closes the hosting activity.
     */
    private View.OnClickListener exitTourClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // end the tour
            activity.finish();
        }
    };

    private View.OnClickListener viewMapClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (tourStop != null) {
                // Opens the full-screen map for the current stop's tour, then closes the popup.
                TourFullscreenMapActivity.start(activity, guideId, tourStop.getTourId());
                dismiss();
            }
        }
    };

    public TourProgressPopupView(View anchor, Activity activity, String productIdentifier, long guideId) {
        super(anchor);

        this.activity = activity;
        this.productIdentifier = productIdentifier;
        this.guideId = guideId;
        this.tourPersistence = Persistence.TOUR_PERSISTENCE.get(guideId);
        this.tourPreferences = Persistence.TOUR_PREFERENCES.get();

        final View wrapperView = popup.getContentView();
        stopsVisited = (TextView) wrapperView.findViewById(R.id.stopsVisited);
        nextStopHeader = (TextView) wrapperView.findViewById(R.id.stopHeader);
        nextStopName = (TextView) wrapperView.findViewById(R.id.nextStop);
        timeRemaining = (TextView) wrapperView.findViewById(R.id.timeRemaining);
        reachedStop = (TextView) wrapperView.findViewById(R.id.reachedStop);
        // Binds the default no-op listener. setReachedStopClickListener has to rebind the view,
        // because the view keeps this instance.
        reachedStop.setOnClickListener(reachedStopClickListener);
        viewMap = wrapperView.findViewById(R.id.viewMap);
        viewMap.setOnClickListener(viewMapClickListener);
        exitTour = wrapperView.findViewById(R.id.exitTour);
        exitTour.setOnClickListener(exitTourClickListener);

        // Shifts the layer background by 0.08: darker on a bright theme, lighter on a dark one.
        // This keeps the two info rows visible against either background.
        int tint = AppThemeUtil.getColor(anchor.getContext(), R.color.layer_bgd);

        if (ColorUtil.isBright(tint)) {
            tint = ColorUtil.darkenColorByAmount(tint, .08f, true);
        } else {
            tint = ColorUtil.lightenColorByAmount(tint, .08f, true);
        }

        stopsVisited.setBackgroundColor(tint);
        timeRemaining.setBackgroundColor(tint);
    }

    /**
     * Setting the field alone would not change the view, which still holds the old listener, so it
     * is attached again here.
     */
    public void setReachedStopClickListener(View.OnClickListener listener) {
        reachedStopClickListener = listener;
        reachedStop.setOnClickListener(reachedStopClickListener);
    }

    /**
     * The sections do not depend on one another. Each reads the same stop and the same en-route
     * flag.
     */
    public void refresh(GuideTourStop stop) {
        this.tourStop = stop;
        setNumStopsVisited(tourStop);
        setStopName(tourStop);
        setTimeRemaining(tourStop);
        setHeader(tourStop);
        setReachedStopAction(tourStop);
    }

    @Override
    protected int getPopupResource() {
        return R.layout.view_tour_progress_popup;
    }

    private void setStopName(GuideTourStop currentStop) {
        if (currentStop != null) {
            // While en route, the current stop is still the target, so its own name is shown.
            // Otherwise the stop with the next rank is shown, or ALL_DONE when no stop has that
            // rank.
            if (isEnrouteToNextStop(currentStop)) {
                nextStopName.setText(currentStop.getName());
            } else {
                GuideTourStop next = getNextStop(currentStop);

                if (next != null) {
                    nextStopName.setText(next.getName());
                } else {
                    nextStopName.setText(anchor.getContext().getString(R.string.ALL_DONE));
                }
            }
        }
    }

    private void setHeader(GuideTourStop currentStop) {
        if (currentStop != null) {
            final boolean isEnroute = isEnrouteToNextStop(currentStop);
            nextStopHeader.setText(isEnroute ? R.string.YOU_ARE_CURRENTLY_WALKING_TO : R.string.NEXT_STOP);
        } else {
            nextStopHeader.setText(R.string.NEXT_STOP);
        }
    }

    private void setReachedStopAction(GuideTourStop currentStop) {
        if (currentStop != null) {
            final boolean isEnroute = isEnrouteToNextStop(currentStop);
            reachedStop.setVisibility(isEnroute ? View.VISIBLE : View.GONE);
        }
    }

    private GuideTourStop getNextStop(GuideTourStop stop) {
        GuideTourStop next = null;
        // Looks for a stop whose rank is exactly one higher, compared as doubles. For example,
        // rank 2 matches only a stop of rank 3.
        double rank = stop.getRank() + 1;

        List<GuideTourStop> stops = tourPersistence.getTourStops(stop.getTourId());
        for (GuideTourStop consideredStop : stops) {
            if (consideredStop.getRank().doubleValue() == rank) {
                next = consideredStop;
                break;
            }
        }

        return next;
    }

    private void setNumStopsVisited(GuideTourStop stop) {
        if (stop != null) {
            final List<GuideTourStop> stops = tourPersistence.getTourStops(stop.getTourId());
            // The count is the rank truncated to an int, plus one once the stop is reached. For
            // example, rank 2 shows "2 / N" while en route and "3 / N" after arrival. A null rank
            // starts the count at -1.
            int stopsVisitedInt = stop.getRank() != null ? stop.getRank().intValue() : -1;
            if (!isEnrouteToNextStop(stop)) {
                // if we're not enroute to the next stop, assume this stop has been visited
                stopsVisitedInt += 1;
            }

            final int foreground = AppThemeUtil.getColor(anchor.getContext(), R.color.layer_text_main);
            final int background = AppThemeUtil.getColor(anchor.getContext(), R.color.layer_text_sub);

            // The number is drawn bold in the main text colour. The " / total" suffix is appended
            // in the sub colour, so the two parts keep separate styling.
            Spannable word = new SpannableString(String.valueOf(stopsVisitedInt));
            word.setSpan(new ForegroundColorSpan(foreground), 0, word.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            word.setSpan(new StyleSpan(Typeface.BOLD), 0, word.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            stopsVisited.setText(word);

            Spannable word2 = new SpannableString(" / " + stops.size());
            word2.setSpan(new ForegroundColorSpan(background), 0, word2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            stopsVisited.append(word2);
        }
    }

    /**
     * The en-route flag is stored per product and tour, not per stop. It describes the user's
     * state on the whole tour.
     */
    private boolean isEnrouteToNextStop(GuideTourStop stop) {
        return tourPreferences.isEnrouteToStop(productIdentifier, stop.getTourId());
    }

    private void setTimeRemaining(GuideTourStop currentStop) {
        if (tourTimeCalculator == null) {
            List<GuideTourStop> stops = tourPersistence.getTourStops(currentStop.getTourId());
            tourTimeCalculator = new TourTimeCalculator(tourPersistence, productIdentifier, stops);
            tourDistanceCalculator = new TourDistanceCalculator(tourPersistence, stops);
        }

        // Uses the same position rule as the visited count. The distance from this position is
        // passed to the time calculator along with the position.
        int currentStopPosition = currentStop.getRank() != null ? currentStop.getRank().intValue() : -1;
        if (!isEnrouteToNextStop(currentStop)) {
            currentStopPosition += 1;
        }

        double distance = tourDistanceCalculator.getDistanceRemaining(currentStopPosition);
        long ms = tourTimeCalculator.getTimeRemaining(anchor.getContext(), currentStopPosition, distance);

        // toMinutes truncates, so 150000 ms shows as "2".
        String mins = String.valueOf(TimeUnit.MILLISECONDS.toMinutes(ms));

        final int foreground = AppThemeUtil.getColor(anchor.getContext(), R.color.layer_text_main);
        final int background = AppThemeUtil.getColor(anchor.getContext(), R.color.layer_text_sub);

        Spannable word = new SpannableString(mins);
        word.setSpan(new ForegroundColorSpan(foreground), 0, word.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        word.setSpan(new StyleSpan(Typeface.BOLD), 0, word.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        timeRemaining.setText(word);

        // The localized minutes label is appended in the sub colour after the bold number.
        Spannable word2 = new SpannableString(" " + anchor.getContext().getString(R.string.MINS));
        word2.setSpan(new ForegroundColorSpan(background), 0, word2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        timeRemaining.append(word2);
    }
}
