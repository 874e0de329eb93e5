/*
 * Compound view that shows the user's own rating text and the average stars for a details item,
 * and opens a rate dialog on tap. onClick shows a RateDialogFragment tagged "RATE" with this view
 * as its listener. onPositive stores the chosen rating in local preferences, refreshes the text
 * from that stored value and sends the rating to the server in a SetRating task, whose result
 * redraws the stars with the returned average. onDismiss drops the fragment reference.
 */
package com.sydato.android.app.activity.guide.details;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.sydato.android.R;
import com.sydato.android.app.fragment.RateDialogFragment;
import com.sydato.android.app.fragment.YesNoDialogFragment;
import com.sydato.android.model.Ratings;
import com.sydato.android.network.RateApi;
import com.sydato.android.persistence.Persistence;
import com.sydato.android.persistence.SessionState;
import com.sydato.android.rest.RetrofitProvider;
import com.sydato.android.themeable.ChameleonGBRelativeLayout;
import com.sydato.android.thread.CallTask;
import com.sydato.android.thread.Tasks;

import retrofit2.Call;

public class RatingView extends ChameleonGBRelativeLayout
        implements View.OnClickListener, YesNoDialogFragment.DismissListener, YesNoDialogFragment.YesNoListener {

    private RateDialogFragment rateFragment;
    private TextView textView;
    private StarsView starsView;

    protected final DetailsContext context;

    /**
     * Background request that sends one rating. The identifiers are read from the context when the
     * task is created, and action redraws the stars with the server's average.
     */
    private static class SetRating extends CallTask<RatingView, Ratings> {

        private final DetailsContext context;
        private final RateApi api = RetrofitProvider.newBuilderApi(RateApi.class);
        private final int rating;
        private final long id;
        private final String type;
        private final String productIdentifier;

        private SetRating(DetailsContext context, int rating) {
            this.context = context;
            this.rating = rating;
            id = context.getId();
            type = context.getType();
            productIdentifier = context.guide.getProductIdentifier();
        }

        @Override
        public void action(RatingView view, Ratings ratings) {
            view.starsView.setRating(ratings.getAverageRating());
        }

        @Override
        public Call<Ratings> call() {
            String sessionData = SessionState.getInstance(context).getData();
            return api.rate(sessionData, rating, id, type, productIdentifier);
        }
    }

    @Override
    public void onPositive() {
        // Persisting before the network call lets refreshText show the new value at once, whatever
        // the request's outcome.
        int rating = rateFragment.getRating();
        Persistence.RATING_PREFERENCES.get().setUserRating(
                context.getType(), context.getId(), rating);
        rateFragment.dismiss();
        Tasks.executeTask(RatingView.this, new SetRating(context, rating));
        refreshText();
    }

    @Override
    public void onNegative() {
        rateFragment.dismiss();
    }

    @Override
    public void onDismiss() {
        rateFragment = null;
    }

    @Override
    public void onClick(View v) {

        FragmentActivity fragmentActivity = (FragmentActivity) context.getBaseContext();
        FragmentManager fragmentManager = fragmentActivity.getSupportFragmentManager();
        // Reusing a dialog already held by the fragment manager avoids showing a second one; a
        // reused fragment does not get its listeners set again here.
        rateFragment = (RateDialogFragment) fragmentManager.findFragmentByTag("RATE");

        if (rateFragment == null) {
            rateFragment = RateDialogFragment.create(
                    context.guide.getProductIdentifier(),
                    context.getType(),
                    context.getId());

            rateFragment.setListener(this);
            rateFragment.setDismissListener(this);

            fragmentManager.beginTransaction().add(rateFragment, "RATE").commit();
        }
    }

    public RatingView(Context context, AttributeSet attrs) {
        super(context, attrs);

        if (!isInEditMode()) {
            // Outside edit mode the inflating context must be a DetailsContext; in edit mode it
            // stays null and onFinishInflate skips all its work.
            this.context = (DetailsContext) context;
            setOnClickListener(this);
        } else {
            this.context = null;
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        if (!isInEditMode()) {
            boolean rateEnabled = context.isRatingEnabled();
            // When rating is disabled the whole view is GONE, and the stars are told not to fetch
            // the average.
            setVisibility(rateEnabled ? VISIBLE : GONE);

            textView = (TextView) findViewById(R.id.text);
            starsView = (StarsView) findViewById(R.id.stars);

            if (starsView != null) {
                starsView.setRatingEnabled(rateEnabled);
            }

            refreshText();
        }
    }

    private void refreshText() {
        int rating = Persistence.RATING_PREFERENCES.get().getUserRating(
                context.getType(), context.getId());
        // Example: a stored rating of 4 shows the change-rating text formatted with 4, while 0 or
        // below shows the rate prompt.
        if(rating > 0){
            textView.setText(context.getString(R.string.CHANGE_RATING, rating));
        }else {
            textView.setText(R.string.RATE_THIS);
        }
    }

}
