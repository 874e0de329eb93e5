/*
 * Shows the guide's tracks as a checkbox list and keeps the set of tracks the user has checked.
 * Tracks come from the given priority list of ids in that order, or else from all stored tracks,
 * and the checked set starts from the given ids. Each bind records which track a possibly recycled
 * checkbox currently shows, so that the shared change listener can add or remove the right track.
 * getCheckedTracks returns that same set as it changes.
 */
package com.sydato.android.ui.adapter;

import android.content.Context;
import android.graphics.PorterDuff;
import android.os.Handler;
import android.support.v7.widget.AppCompatCheckBox;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.sydato.android.R;
import com.sydato.android.app.activity.guide.details.session.TrackView;
import com.sydato.android.guide.GuideTrack;
import com.sydato.android.guide.GuideTrackDao;
import com.sydato.android.util.Guide;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ScheduleTrackFilterAdapter extends BaseAdapter {
    private List<GuideTrack> tracks = new ArrayList<>();
    /**
     * Maps each checkbox to the track it last showed; bindView overwrites the entry whenever a
     * recycled checkbox shows another track.
     */
    private Map<AppCompatCheckBox, GuideTrack> checkboxToTrackMap = new HashMap<>();
    private LayoutInflater inflater;
    private Handler handler = new Handler();

    private Set<GuideTrack> checkedTracks;

    public ScheduleTrackFilterAdapter(Context context, Guide guide, List<Long> trackOrderPriority, Set<Long> checkedTracksIds) {
        GuideTrackDao guideTrackDao = guide.getDatabase(context).getSession().getGuideTrackDao();
        
        // With a non-empty priority list, only the listed tracks are shown, in list order, and ids
        // with no stored track are skipped. A null or empty list shows every stored track.
        if (trackOrderPriority != null && !trackOrderPriority.isEmpty()) {
            tracks =  loadTracks(guideTrackDao, trackOrderPriority);
        } else {
            tracks = guideTrackDao.loadAll();
        }

        inflater = LayoutInflater.from(context);
        checkedTracks = new HashSet<>();

        // Only ids that match a loaded track become checked; a null id set leaves every track
        // unchecked.
        if (checkedTracksIds != null) {
            for (GuideTrack track : tracks) {
                if (checkedTracksIds.contains(track.getId())) {
                    checkedTracks.add(track);
                }
            }
        }
    }

    private List<GuideTrack> loadTracks(GuideTrackDao guideTrackDao, List<Long> trackOrderPriority) {
        List<GuideTrack> tracks = new ArrayList<>();

        for (Long trackId : trackOrderPriority) {
            GuideTrack track = guideTrackDao.load(trackId);
            if(track != null) tracks.add(track);
        }
        return tracks;
    }

    @Override
    public int getCount() {
        return tracks.size();
    }

    @Override
    public GuideTrack getItem(int position) {
        return tracks.get(position);
    }

    @Override
    public long getItemId(int position) {
        return getItem(position).getId();
    }

    /**
     * Returns the adapter's own set, which the checkbox listener keeps changing, not a copy.
     */
    public Set<GuideTrack> getCheckedTracks() {
        return checkedTracks;
    }

    CompoundButton.OnCheckedChangeListener checkboxListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // A checkbox that is not in the map yet has no track, and its change is ignored.
            GuideTrack track = checkboxToTrackMap.get(buttonView);
            if (null != track) {
                if (isChecked) {
                    checkedTracks.add(track);
                } else {
                    checkedTracks.remove(track);
                }
            }
        }
    };

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (null == convertView) {
            convertView = createView(parent);
        }
        bindView(position, (ItemView)convertView.getTag());
        return convertView;
    }

    private void bindView(int position, ItemView itemView) {
        GuideTrack track = getItem(position);
        itemView.setTrack(track, position == getCount() - 1);
        // The map is updated before setChecked because setChecked can fire the listener. If a
        // checkbox that was checked for track A is recycled for an unchecked track B, the listener
        // then removes B, which was already absent, and A stays checked. With the order reversed,
        // it would uncheck A.
        checkboxToTrackMap.put(itemView.checkBox, track);
        itemView.checkBox.setChecked(isTrackChecked(track));
    }

    private View createView(ViewGroup parent) {
        View view = inflater.inflate(R.layout.schedule_filter_item, parent, false);
        view.setTag(new ItemView(view));
        return view;
    }

    private boolean isTrackChecked(GuideTrack track) {
        return checkedTracks.contains(track);
    }

    private class ItemView {
        public final AppCompatCheckBox checkBox;
        protected final ImageView trackCircle;
        protected final TextView trackName;
        private final View keyline;

        private ItemView(View convertView) {
            checkBox = (AppCompatCheckBox) convertView.findViewById(R.id.checkbox);
            checkBox.setOnCheckedChangeListener(checkboxListener);
            this.trackCircle = (ImageView) convertView.findViewById(R.id.trackCircle);
            this.trackName = (TextView) convertView.findViewById(R.id.filter);
            this.keyline = convertView.findViewById(R.id.keyline);
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clicking anywhere on the row toggles the checkbox, which fires the shared
                    // listener and updates the checked set.
                    checkBox.setChecked(!checkBox.isChecked());
                }
            });
        }

        protected void setTrack(GuideTrack track, boolean isLast) {
            this.trackName.setText(track.getName());
            int color = TrackView.getColor(track);
            // MULTIPLY blends the track color into the circle image instead of replacing it.
            this.trackCircle.setColorFilter(color, PorterDuff.Mode.MULTIPLY);
            // The separator line is hidden under the last track only.
            this.keyline.setVisibility(isLast ? View.GONE : View.VISIBLE);
        }
    }
}
