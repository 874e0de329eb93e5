/*
 * Shows one track as a name plus an icon tinted with the track's color. Callers must let inflation
 * finish (onFinishInflate) before bind, and bind before a tap. A tap opens ScheduleActivity for
 * the bound track and then notifies an optional Listener.
 */
package com.sydato.android.app.activity.guide.details.session;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sydato.android.R;
import com.sydato.android.app.activity.ScheduleActivity;
import com.sydato.android.guide.GuideTrack;
import com.sydato.android.themeable.ChameleonGBLinearLayout;

public class TrackView extends ChameleonGBLinearLayout implements View.OnClickListener {

    public static interface Listener {

        void onClick( GuideTrack track );
    }

    private Listener listener;
    private GuideTrack track;
    private TextView nameView;
    private ImageView iconView;

    public TrackView( Context context, AttributeSet attributeSet ) {
        super( context, attributeSet );
        setOnClickListener( this );
    }

    /**
     * Returns 0 when the hex value is null or cannot be parsed, because every exception is
     * swallowed. With MULTIPLY, an all-zero color gives zero alpha, so such an icon renders
     * transparent.
     */
    public static int getColor( GuideTrack track ) {
        int color = 0;
        try {
            color = Color.parseColor( track.getHexValue() );
        } catch ( Exception e ) {

        }
        return color;
    }

    public void bind( GuideTrack track ) {
        this.track = track;

        int color = getColor( track );

        nameView.setText( track.getName() );
        // Clears any filter left from an earlier bind before the new tint is applied.
        iconView.setColorFilter( null );
        iconView.setColorFilter( color, PorterDuff.Mode.MULTIPLY );
    }

    public void setListener( Listener listener ) {
        this.listener = listener;
    }

    @Override
    public void onClick( View v ) {
        // The activity is started before the listener runs; TracksDialog's listener only dismisses
        // itself, so the navigation still happens.
        ScheduleActivity.start( getContext(), track );
        if( listener != null ) {
            listener.onClick( track );
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        iconView = ( ImageView ) findViewById( R.id.icon );
        nameView = ( TextView ) findViewById( R.id.name );
    }

}
