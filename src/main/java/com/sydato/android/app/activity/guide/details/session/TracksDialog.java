/*
 * Dialog fragment listing every track of one event. create() stores the guide id and event id in
 * the arguments, and onCreateView reads them back under the same keys. It then loads the event and
 * track DAO from the guide's persistence session and inflates one TrackView per track. The
 * fragment registers itself as each view's listener, so tapping a track dismisses the dialog after
 * TrackView has started ScheduleActivity. onCreateDialog strips the title and makes the window
 * background transparent, so only the inflated layout is visible.
 */
package com.sydato.android.app.activity.guide.details.session;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.sydato.android.R;
import com.sydato.android.app.activity.guide.Util;
import com.sydato.android.guide.GuideTrack;
import com.sydato.android.persistence.Persistence;
import com.sydato.android.util.ScheduleUtil;

import java.util.List;

public class TracksDialog extends DialogFragment implements TrackView.Listener {

    public static TracksDialog create( long guideId, long id ) {
        TracksDialog dialog = new TracksDialog();
        Bundle args = new Bundle();
        args.putLong( "guideId", guideId );
        args.putLong( "id", id );
        dialog.setArguments( args );
        return dialog;
    }

    /**
     * Kept from onCreateDialog so onClick can dismiss the dialog; it is set to null after
     * dismissal.
     */
    private Dialog dialog;

    @Override
    public void onClick( GuideTrack track ) {
        dialog.dismiss();
        dialog = null;
    }

    @Override
    public Dialog onCreateDialog( Bundle savedInstanceState ) {
        this.dialog = super.onCreateDialog( savedInstanceState );
        // requestFeature has to run before the dialog's content is set, which is why it happens
        // here rather than in onCreateView.
        dialog.getWindow().requestFeature( Window.FEATURE_NO_TITLE );
        dialog.getWindow().setBackgroundDrawable( new ColorDrawable( Color.TRANSPARENT ) );
        return dialog;
    }

    @Override
    public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState ) {
        Bundle args = getArguments();
        // getLong yields 0 when a key is absent, so the keys must match those written in create().
        Long guideId = args.getLong( "guideId" );
        Long id = args.getLong( "id" );
        List<GuideTrack> tracks_ = ScheduleUtil.getColoredTracks( Persistence.GUIDE_SESSION.get( guideId ).getGuideEventDao().load( id ), Persistence.GUIDE_SESSION.get( guideId ).getGuideTrackDao() );

        ViewGroup layout = ( ViewGroup ) inflater.inflate( R.layout.view_details_trackdialog, container, false );
        List<TrackView> views = Util.setTracks( inflater, layout, tracks_, R.layout.view_details_trackdialog_track );
        for( TrackView view : views ) {
            view.setListener( this );
        }
        return layout;
    }
}
