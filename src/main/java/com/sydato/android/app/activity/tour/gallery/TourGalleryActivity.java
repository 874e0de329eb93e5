/*
 * Hosts the tour-stop photo gallery screen. The static start method packs the guide and the stop
 * id into the Intent extras, and onCreate inflates the gallery layout and turns on the action
 * bar's up arrow. The home button simply finishes the activity.
 */
package com.sydato.android.app.activity.tour.gallery;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.MenuItem;

import com.sydato.android.R;
import com.sydato.android.activity.ObservableActivity;
import com.sydato.android.model.GuideParams;

public class TourGalleryActivity extends ObservableActivity {

    /**
     * The guide id is cast to int before GuideParams stores it, so only its low 32 bits survive.
     * The stop id travels as a long under "id", the key TourGalleryView reads back.
     */
    public static void start(final Activity activity, final long guideId, final long tourStopId) {
        Intent tourGalleryViewIntent = new Intent(activity, TourGalleryActivity.class);
        new GuideParams((int) guideId).setAsExtras(tourGalleryViewIntent);
        tourGalleryViewIntent.putExtra("id", tourStopId);
        activity.startActivity(tourGalleryViewIntent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home button is handled here and reported as consumed; any other item goes to the
        // superclass.
        if (item.getItemId() == android.R.id.home) {
            return onHomeButton();
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_tour_gallery);
        setHomeAsUpIndicator();
    }

    private void setHomeAsUpIndicator() {
        ActionBar actionBar = getSupportActionBar();
        // The action bar can be null when the theme has none, so nothing is configured then.
        if (actionBar != null) {
            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowTitleEnabled(false);
        }
    }

    private boolean onHomeButton() {
        finish();
        return true;
    }
}
