/*
 * A yes/no dialog for rating one item. create stores the product identifier, item type and id as
 * arguments, onCreateView reads them to build the RateView and refresh the current rating display,
 * and the host reads the chosen value through getRating.
 */
package com.sydato.android.app.fragment;

import android.os.Bundle;
import android.view.View;

import com.sydato.android.R;
import com.sydato.android.app.activity.guide.details.CurrentRatingTextView;
import com.sydato.android.ui.view.RateView;

public class RateDialogFragment extends YesNoDialogFragment {

    private RateView rateView;

    public static RateDialogFragment create(String productIdentifier, String type, long id) {
        RateDialogFragment rateDialogFragment = new RateDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        bundle.putLong("id", id);
        bundle.putString("productIdentifier", productIdentifier);
        rateDialogFragment.setArguments(bundle);
        return rateDialogFragment;
    }

    @Override
    public int getTitle() {
        return R.string.MY_RATING;
    }

    @Override
    public int getPositiveText() {
        return R.string.RATE_BUTTON;
    }

    @Override
    public int getNegativeText() {
        return R.string.CANCEL;
    }

    /**
     * The layout must contain the current_rating view that onCreateView looks up.
     */
    @Override
    public int getLayout() {
        return R.layout.view_details_myrating;
    }

    @Override
    public void onCreateView(View layout) {
        // Reads back the keys written by create; a missing id reads as 0.
        Bundle arguments = getArguments();
        String type = arguments.getString("type");
        long id = arguments.getLong("id");
        String productIdentifier = arguments.getString("productIdentifier");

        rateView = new RateView(layout, type, id);
        CurrentRatingTextView currentRatingTextView = (CurrentRatingTextView) layout.findViewById(R.id.current_rating);
        currentRatingTextView.refresh(productIdentifier, type, id);
    }

    /**
     * Works only after onCreateView has created rateView.
     */
    public int getRating() {
        return rateView.getRating();
    }
}
