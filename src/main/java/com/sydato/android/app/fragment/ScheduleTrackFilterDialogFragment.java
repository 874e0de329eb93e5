/*
 * Dialog for choosing which schedule tracks to show. The caller passes in the guide, the candidate
 * track ids and the currently checked tracks. The list adapter is built from these when the view
 * is created, and the caller reads the final selection back through getCheckedTracks.
 */
package com.sydato.android.app.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.sydato.android.R;
import com.sydato.android.guide.GuideTrack;
import com.sydato.android.ui.adapter.ScheduleTrackFilterAdapter;
import com.sydato.android.util.Guide;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ScheduleTrackFilterDialogFragment extends YesNoDialogFragment {

    public static final String FRAGMENT_TAG = "FRAGMENT_TRACK_FILTER";

    private Set<Long> checkedTrackIds;
    private List<Long> trackIds;
    private Guide guide;
    private ListView listView;
    private ScheduleTrackFilterAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retaining the instance across configuration changes keeps the guide and the id values
        // set through the setters, which are not stored in the arguments.
        setRetainInstance(true);
    }

    @Override
    public int getTitle() {
        return R.string.TRACK_FILTER;
    }

    @Override
    public int getPositiveText() {
        return R.string.DONE;
    }

    @Override
    public int getNegativeText() {
        return R.string.CLEAR_ALL_TRACKS;
    }

    @Override
    public int getLayout() {
        return R.layout.track_filter_dialog;
    }

    @Override
    public void onCancel(DialogInterface dialog) {

    }

    @Override
    public void onCreateView(View view) {
        listView = (ListView) view.findViewById(R.id.listView);
        // The setters must run before this, because the adapter takes guide, trackIds and
        // checkedTrackIds when it is constructed.
        adapter = new ScheduleTrackFilterAdapter(getActivity(), guide, trackIds, checkedTrackIds);
        listView.setAdapter(adapter);
    }

    public void setGuide(Guide guide) {
        this.guide = guide;
    }

    public void setCheckedTracks(Set<GuideTrack> tracks) {

        // A null set leaves an empty selection, and tracks that share an id collapse into one
        // entry.
        checkedTrackIds = new HashSet<>();

        if (tracks != null) {
            for (GuideTrack track : tracks) {
                checkedTrackIds.add(track.getId());
            }
        }
    }

    public void setTrackIds(List<Long> trackIds) {
        this.trackIds = trackIds;
    }

    public Set<GuideTrack> getCheckedTracks() {
        // Valid only after onCreateView has built the adapter.
        return adapter.getCheckedTracks();
    }
}
