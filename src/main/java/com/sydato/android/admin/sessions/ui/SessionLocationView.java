/*
 * Lets the user pick, show and clear a location inside a themed frame layout. Clicking the
 * location row registers an activity-result observer on the host ObservableActivity and launches
 * LocationSelectionActivity with the current selection. When an OK result comes back, the observer
 * unregisters itself, stores the returned location and redraws. update() maps selectedLocation
 * onto the child views, so setSelectedLocation, clear and the result handler all end by calling
 * it. Those views are found in onFinishInflate, which must run before update().
 */
package com.sydato.android.admin.sessions.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sydato.android.R;
import com.sydato.android.activity.ActivityDelegate;
import com.sydato.android.activity.ObservableActivity;
import com.sydato.android.admin.sessions.activity.LocationSelectionActivity;
import com.sydato.android.admin.sessions.util.Location;
import com.sydato.android.themeable.ChameleonGBFrameLayout;

public class SessionLocationView extends ChameleonGBFrameLayout {

    protected ImageView clear;
    protected ImageView chevron;
    protected TextView name;
    protected TextView description;

    /**
     * Null means nothing is chosen; update() then shows the chevron and the LOCATION placeholder
     * text instead of the clear button.
     */
    protected Location selectedLocation;

    protected View location;

    /**
     * Set by setObservableActivity; while it is null, clicks on the location row do nothing.
     */
    private ObservableActivity activity;

    private ActivityDelegate.Observer activityDelegate = new ActivityDelegate.Observer() {
        @Override
        public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
            // Only a result with the location request code and RESULT_OK is consumed; any other
            // result returns false and is left for other observers.
            boolean consumed = false;

            if (requestCode == LocationSelectionActivity.LOCATION_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
                // Unregistering here means each click's registration handles one successful
                // result.
                activity.activityObservable.unregister(this);
                selectedLocation = data.getParcelableExtra("location");
                update();
                consumed = true;
            }

            return consumed;
        }
    };


    public SessionLocationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Location getSelectedLocation() {
        return selectedLocation;
    }

    public void setSelectedLocation(Location selectedLocation) {
        this.selectedLocation = selectedLocation;
        update();
    }

    public void setObservableActivity(ObservableActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        this.clear = (ImageView) findViewById(R.id.clear);
        this.chevron = (ImageView) findViewById(R.id.chevron);
        this.name = (TextView) findViewById(R.id.name);
        this.description = (TextView) findViewById(R.id.description);

        this.location = findViewById(R.id.location);

        this.location.setOnClickListener((v) -> locationClick());
        this.clear.setOnClickListener((v) -> clear());
    }

    protected void update() {
        this.clear.setVisibility((this.selectedLocation != null) ? View.VISIBLE : View.GONE);
        this.chevron.setVisibility((this.selectedLocation != null) ? View.GONE : View.VISIBLE);
        this.name.setText((this.selectedLocation != null) ? this.selectedLocation.getName().getWithDefaultLocale() : getResources().getString(R.string.LOCATION));
        // The address line shows only when there is a location with an address whose text is
        // non-empty, so a null and an empty string both hide it.
        boolean hasAddress = selectedLocation != null && selectedLocation.getAddress() != null && !TextUtils.isEmpty(selectedLocation.getAddress().getAddress());
        this.description.setVisibility(hasAddress ? View.VISIBLE : View.GONE);
        this.description.setText(hasAddress ? selectedLocation.getAddress().getAddress() : "");
    }

    protected void locationClick() {
       if (this.activity != null) {
           activity.activityObservable.register(activityDelegate);
           LocationSelectionActivity.startForResult(activity, this.selectedLocation);
       }
    }

    protected void clear() {
        this.selectedLocation = null;
        update();
    }
}
