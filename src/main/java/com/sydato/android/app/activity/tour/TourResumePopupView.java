/*
 * Shows a popup with two rows: resume a tour at a saved stop and track, or begin the tour again.
 * bind clears the container, adds the resume row and the begin-new row with a divider between
 * them, and keeps the tour's tracks for use on click. show measures the content and places the
 * popup at absolute window coordinates, centred horizontally and above the anchor. Beginning anew
 * resets the saved stop position to -1. It then opens track selection when there are several
 * tracks, or navigation when there is exactly one.
 */
package com.sydato.android.app.activity.tour;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sydato.android.R;
import com.sydato.android.guide.GuideTourMediaTrack;

import java.util.List;

public class TourResumePopupView extends TourPopupView {

    private final ViewGroup container;
    private final LayoutInflater inflater;

    private final Activity activity;
    private final long guideId;
    private final String productIdentifier;
    private final TourPreferences tourPreferences;
    private List<GuideTourMediaTrack> tracks;

    public TourResumePopupView(View anchor, Activity activity, TourPreferences tourPreferences, String productIdentifier, long guideId) {
        super(anchor);

        this.tourPreferences = tourPreferences;
        this.activity = activity;
        this.productIdentifier = productIdentifier;
        this.guideId = guideId;

        // Takes the superclass container as a ViewGroup so rows can be added to it. The inflater
        // uses that container's context.
        container = ((ViewGroup) super.container);
        inflater = LayoutInflater.from(container.getContext());
    }

    public void bind(final long tourId, String stopName, final long trackId, List<GuideTourMediaTrack> tracks) {
        // Clearing first means each call to bind rebuilds the two rows instead of adding copies.
        container.removeAllViews();

        addResumeTourAtStop(tourId, trackId, stopName);
        addBeginNewTourItem(tourId);

        // The tracks are stored after the rows are built and are only read on click. If the list
        // is empty, starting a new tour does not start navigation.
        this.tracks = tracks;
    }

    @Override
    public void show() {
        int[] popupPosition = calculatePopupPosition();

        // Uses a drop-down animation, then shows at raw window coordinates with no gravity.
        popup.setAnimationStyle(R.style.Animations_DropDownDown);
        popup.showAtLocation(anchor, Gravity.NO_GRAVITY, popupPosition[0], popupPosition[1]);

    }

    @Override
    protected int getPopupResource() {
        return R.layout.view_tour_resume_popup;
    }

    private int[] calculatePopupPosition() {
        View popupView = popup.getContentView();
        int contentWidth = 0;
        int contentHeight = 0;

        if(popupView != null) {
            // Measure the content before it has been laid out
            popupView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            contentWidth = popupView.getMeasuredWidth();
            contentHeight = popupView.getMeasuredHeight();
        }

        int anchorHeight = anchor.getMeasuredHeight();
        Rect windowFrame = new Rect();
        anchor.getWindowVisibleDisplayFrame(windowFrame);
        int[] anchorLocationInWindow = new int[2];
        anchor.getLocationInWindow(anchorLocationInWindow);
        // Shifts the visible frame by the anchor's position in its window before the frame is used
        // for placement.
        windowFrame.offset(anchorLocationInWindow[0], anchorLocationInWindow[1]);
        // Centres the popup within the frame's right edge. For example, right 1080 and content
        // width 600 give 540 - 300 = 240.
        int xPosition = Math.abs((windowFrame.right / 2) - (contentWidth / 2));
        // Places the popup above the frame top by its own height plus half the anchor height. For
        // example, top 100, height 300 and anchor 80 give |100 - 300 - 40| = 240. Taking the
        // absolute value keeps the result non-negative.
        int yPosition = Math.abs((windowFrame.top - contentHeight) - anchorHeight / 2);

        return new int[] {xPosition, yPosition};
    }

    private Context getContext() {
        return container.getContext();
    }

    private void addResumeTourAtStop(final long tourId, final long trackId, String stop) {
        // The title fills the stop name into RESUME_AT_STOP. Clicking starts navigation on the
        // saved track and closes the popup.
        addView(getContext().getResources().getString(R.string.RESUME_AT_STOP, stop)).view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TourNavigationActivity.start(activity, guideId, tourId, trackId);
                popup.dismiss();
            }
        });
    }

    private void addBeginNewTourItem(final long tourId) {
        addView(getContext().getString(R.string.BEGIN_NEW_TOUR)).view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reset the current position
                tourPreferences.setCurrentStopPosition(productIdentifier, tourId, -1f);

                // With several tracks the user picks one. With exactly one, navigation starts at
                // once. With none, only the reset and dismiss happen.
                if (tracks.size() > 1) {
                    TourTrackSelectionActivity.start(activity, guideId, tourId);
                } else if (!tracks.isEmpty()) {
                    // Only one track, start navigating with it
                    TourNavigationActivity.start((Activity) getContext(), guideId, tourId, tracks.get(0).getId());
                }

                // Close the popup
                popup.dismiss();
            }
        });
    }

    private MenuItem addView(String stringTitle) {
        // A divider goes before every row except the first, so dividers appear only between rows.
        if (container.getChildCount() != 0) {
            View line = inflater.inflate(R.layout.item_popup_divider, container, false);
            container.addView(line);
        }

        @SuppressLint("InflateParams")
        View itemView = inflater.inflate(R.layout.view_tour_resume_popup_row, container, false);
        MenuItem menuItem = new MenuItem(itemView);

        menuItem.title.setText(stringTitle);
        container.addView(itemView);

        return menuItem;
    }

    /**
     * Pairs an inflated row with its title view, so callers can set the text and attach a click
     * listener.
     */
    private class MenuItem {
        private final View view;
        private final TextView title;

        private MenuItem(View itemView) {
            view = itemView;
            title = (TextView) itemView.findViewById(R.id.menuTitle);
        }
    }

}
