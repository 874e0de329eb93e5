/*
 * Lists the audio tracks of one tour so the user can pick one. start packs the guide and tour ids
 * into the intent. onCreate reads them back, opens the guide's tour persistence and hands the
 * tour's tracks to a BindableAdapter. The adapter inflates one TourTrackItemView per track, and
 * each of those views reads the same intent extras from this activity by itself.
 */
package com.sydato.android.app.activity.tour;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.widget.LinearLayout;

import com.sydato.android.R;
import com.sydato.android.activity.ObservableActivity;
import com.sydato.android.guide.GuideTour;
import com.sydato.android.guide.GuideTourMediaTrack;
import com.sydato.android.model.GuideParams;
import com.sydato.android.persistence.Persistence;
import com.sydato.android.ui.recyclerview.GuidebookRecyclerView;
import com.sydato.android.util.ActionBarUtil;
import com.sydato.android.util.AppThemeUtil;
import com.sydato.android.util.Guide;
import com.sydato.bindableadapter.BindableAdapter;

import java.util.List;

public class TourTrackSelectionActivity extends ObservableActivity {

    private LinearLayout trackList;
    private BindableAdapter<GuideTourMediaTrack, TourTrackItemView> tourTrackAdapter;
    private GuidebookRecyclerView tourTrackRecyclerView;
    private GuideTour tour;
    private TourMetrics tourMetrics;
    private TourPreferences tourPreferences;
    private String productIdentifier;
    private long guideId = 0L;
    private long tourId;
    private TourPersistence tourPersistence;

    /**
     * Must stay in step with both extractIntentExtras methods, which read the tour id back as a
     * string under "id".
     */
    public static void start(Context context, long guideId, long tourId) {
        Intent intent = new Intent(context, TourTrackSelectionActivity.class);
        // GuideParams is built from the guide id narrowed to int.
        new GuideParams((int) guideId).setAsExtras(intent);
        intent.putExtra("id", Long.toString(tourId));

        context.startActivity(intent);
    }

    /**
     * Home (the action-bar back arrow) closes the screen, and the item is still passed on to the
     * superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch(item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tour_track_selection);

        extractIntentExtras();

        tourPreferences = Persistence.TOUR_PREFERENCES.get();
        // A guide id of 0 means the extras were missing or unreadable. Persistence then stays null
        // and the list is left empty.
        tourPersistence = guideId > 0 ? Persistence.TOUR_PERSISTENCE.get(guideId) : null;

        if(getSupportActionBar() != null) {

            getSupportActionBar().setTitle(R.string.select_audio_track);
            ActionBarUtil.setBackButtonIcon(this, R.drawable.ic_actionbar_back, R.color.navbar_icon_primary);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        tourTrackRecyclerView = (GuidebookRecyclerView) findViewById(R.id.tourTrackRecyclerView);
        int rowKeyline = AppThemeUtil.getColor(this, R.color.row_keyline);

        tourTrackRecyclerView.setDivider(rowKeyline);
        tourTrackRecyclerView.setLastDivider(rowKeyline);
        // Each row is inflated from tour_track_item, and the adapter binds one GuideTourMediaTrack
        // to each TourTrackItemView.
        tourTrackAdapter = new BindableAdapter<>(R.layout.tour_track_item);

        tourTrackRecyclerView.setAdapter(tourTrackAdapter);

        // Tracks are loaded once, in onCreate. The tour is looked up by the id from the intent,
        // and its own id is used to query the tracks.
        if(tourPersistence != null) {
            tour = tourPersistence.getGuideTour(tourId);
            List<GuideTourMediaTrack> tracks = tourPersistence.getTourMediaTracks(tour.getId());
            tourTrackAdapter.setItems(tracks);
        }
    }

    private void extractIntentExtras() {
        if (getIntent() == null) {
            return;
        }

        Bundle extras = getIntent().getExtras();
        if (extras == null) {
            return;
        }

        try {
            GuideParams guideParams = new GuideParams(extras);
            Guide guide = guideParams.getGuide();
            guideId = guide != null ? guide.getGuideId() : 0L;
            productIdentifier = guide != null ? guide.getProductIdentifier() : "";

            // For example "42" becomes 42L and an empty value becomes 0L. A parse failure is
            // ignored, leaving tourId at 0.
            String tourIdStr = extras.getString("id", "");
            tourId = TextUtils.isEmpty(tourIdStr) ? 0L : Long.valueOf(tourIdStr);
        } catch (RuntimeException ignored) {
        }
    }

}
