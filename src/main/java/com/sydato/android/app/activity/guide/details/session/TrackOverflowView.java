/*
 * Renders the trailing "more tracks" row of a TracksView and opens a TracksDialog for the current
 * event when tapped. onFinishInflate must have run before setNumMoreTracks, because it looks up
 * the label view.
 */
package com.sydato.android.app.activity.guide.details.session;

import android.content.Context;
import android.graphics.PorterDuff;
import android.support.v4.app.FragmentActivity;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sydato.android.R;
import com.sydato.android.app.activity.guide.details.DetailsContext;

public class TrackOverflowView extends LinearLayout implements View.OnClickListener {

    private TextView textView;

    public void setNumMoreTracks( int n ) {
        // The count is formatted into the MORE_TRACKS string resource.
        String text = getContext().getString( R.string.MORE_TRACKS, n );
        textView.setText( text );
    }

    @Override
    public void onClick( View v ) {
        // Requires the view to be inflated with a DetailsContext whose base context is a
        // FragmentActivity; any other context throws ClassCastException here or on the next line.
        final DetailsContext context = ( DetailsContext ) getContext();
        FragmentActivity activity = ( FragmentActivity ) context.getBaseContext();
        // The guide id and the context's own id are read back by TracksDialog to load the event
        // and its tracks.
        TracksDialog dialog = TracksDialog.create( context.guide.getId(), context.getId() );
        dialog.show( activity.getSupportFragmentManager(), "TRACKS DIALOG" );
    }

    public TrackOverflowView( Context context, AttributeSet attrs ) {
        super( context, attrs );
        setOnClickListener( this );
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        textView = ( TextView ) findViewById( R.id.text );
        ImageView imageView = ( ImageView ) findViewById( R.id.icon );
        // MULTIPLY tints the icon with a fixed opaque color.
        imageView.setColorFilter( 0xFFCCCCCC, PorterDuff.Mode.MULTIPLY );
    }

}
