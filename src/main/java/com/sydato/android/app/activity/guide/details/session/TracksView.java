/*
 * Lays out a session's tracks in an OverflowLayout. setTracks inflates one TrackView per track
 * through Util.setTracks, appends a TrackOverflowView and asks the layout to overflow. onOverflow
 * relabels the overflow row with the number of hidden tracks. On attach it fills itself with five
 * sample tracks in the layout editor, or otherwise with the session's colored tracks.
 */
package com.sydato.android.app.activity.guide.details.session;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.sydato.android.R;
import com.sydato.android.app.activity.guide.Util;
import com.sydato.android.guide.GuideTrack;
import com.sydato.android.persistence.Persistence;
import com.sydato.android.ui.view.OverflowLayout;
import com.sydato.android.util.ScheduleUtil;

import java.util.Arrays;
import java.util.List;

public class TracksView extends OverflowLayout {

    private final LayoutInflater inflater;

    public void setTracks( List<GuideTrack> tracks ) {
        Util.setTracks( inflater, this, tracks, R.layout.view_track );
        TrackOverflowView overflowView = ( TrackOverflowView ) inflater.inflate( R.layout.view_track_overflow, this, false );
        // Sets an initial label before doOverflow; onOverflow overwrites it with the real count,
        // for example 2 when two of five tracks do not fit.
        overflowView.setNumMoreTracks( 100 );
        addView( overflowView );
        doOverflow();
    }

    public TracksView( Context context, AttributeSet attributeSet ) {
        super( context, attributeSet );
        inflater = LayoutInflater.from( context );
    }

    @Override
    protected void onOverflow( View overflowView, List<View> listedViews, List<View> overflowedViews ) {
        TrackOverflowView trackOverflowView = ( TrackOverflowView ) overflowView;
        // The label shows how many track views ended up overflowed.
        trackOverflowView.setNumMoreTracks( overflowedViews.size() );
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // In the layout editor preview there is no persistence or SessionDetailsContext, so sample
        // tracks are used.
        if( isInEditMode() ) {
            setTracks( Arrays.asList( Util.testTrack( "Track 1" ), Util.testTrack( "Track 2" ), Util.testTrack( "Track 3" ), Util.testTrack( "Track 4" ), Util.testTrack( "Track 5" ) ) );
        } else {
            // Outside edit mode, the view must be inflated with a SessionDetailsContext, or this
            // cast throws.
            SessionDetailsContext context = ( SessionDetailsContext ) getContext();
            setTracks( ScheduleUtil.getColoredTracks( context.session, Persistence.GUIDE_SESSION.get( context.guide.getId() ).getGuideTrackDao() ) );
        }
    }

}
