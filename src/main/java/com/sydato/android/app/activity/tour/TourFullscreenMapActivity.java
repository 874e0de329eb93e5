/*
 * Shows a tour map full screen; start opens it for a result and the action bar's home button
 * closes it. The MapView inside needs each activity lifecycle callback forwarded to it, from
 * onCreate through onDestroy, plus the low-memory and saved-state calls, so the map can create,
 * resume, pause, free and restore itself.
 */
package com.sydato.android.app.activity.tour;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.MenuItem;

import com.google.android.gms.maps.MapView;
import com.sydato.android.R;
import com.sydato.android.activity.ObservableActivity;
import com.sydato.android.model.GuideParams;
import com.sydato.android.util.ActionBarUtil;

public class TourFullscreenMapActivity extends ObservableActivity {
    public static final int REQUEST_CODE_TOUR_FULLSCREEN_MAP_SKIP = 10;

    private MapView mapView;

    public static void start(Activity activity, long guideId, long id) {
        Intent intent = new Intent(activity, TourFullscreenMapActivity.class);
        // Extras go in GuideParams form, the same form TourMapView reads back from its activity's
        // intent to find the guide.
        new GuideParams((int) guideId).setAsExtras(intent);
        intent.putExtra("id", id);

        // Request code 10 lets the caller recognize this activity's result in onActivityResult.
        activity.startActivityForResult(intent, REQUEST_CODE_TOUR_FULLSCREEN_MAP_SKIP);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the home (up) item is handled here; it finishes the activity and reports the item
        // as consumed.
        return item.getItemId() == android.R.id.home ? onHomeButton() : super.onOptionsItemSelected(item);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_tour_fullscreen_map);
        setHomeAsUpIndicator();

        mapView = (MapView) findViewById(R.id.mapView);
        mapView.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        mapView.onResume();
        super.onResume();
    }

    @Override
    protected void onPause() {
        mapView.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        mapView.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onLowMemory() {
        mapView.onLowMemory();
        super.onLowMemory();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        mapView.onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    private void setHomeAsUpIndicator() {
        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setHomeButtonEnabled(true);
            // The close icon replaces the default back arrow on the up button.
            ActionBarUtil.setBackButtonIcon(this, R.drawable.ic_actionbar_close, R.color.navbar_icon_primary);
            ab.setDisplayHomeAsUpEnabled(true);
            ab.setDisplayShowTitleEnabled(true);
            ab.setTitle(R.string.TOUR_MAP);
            ab.setIcon(R.drawable.trans);
        }
    }

    private boolean onHomeButton() {
        finish();
        return true;
    }
}
