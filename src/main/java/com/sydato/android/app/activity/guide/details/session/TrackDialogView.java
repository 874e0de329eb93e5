/*
 * Measures a TrackView with its width freed from the parent's limit, for rows shown inside
 * TracksDialog.
 */
package com.sydato.android.app.activity.guide.details.session;

import android.content.Context;
import android.util.AttributeSet;

public class TrackDialogView extends TrackView {

    public TrackDialogView( Context context, AttributeSet attributeSet ) {
        super( context, attributeSet );
        setOnClickListener( this );
    }

    @Override
    protected void onMeasure( int widthMeasureSpec, int heightMeasureSpec ) {
        // Keeps the width size but switches its mode to UNSPECIFIED, so the superclass measures
        // without being capped by the parent; height passes through unchanged.
        super.onMeasure( MeasureSpec.makeMeasureSpec( MeasureSpec.getSize( widthMeasureSpec ), MeasureSpec.UNSPECIFIED ), heightMeasureSpec );
    }
}
