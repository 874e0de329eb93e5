/*
 * A plain text view that stands in as a location view where no map can be shown; any location
 * given to it is ignored.
 */
package com.sydato.android.mapview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class EmptyLocationView extends TextView implements LocationView {
    public EmptyLocationView(Context context) {
        super(context);
    }

    public EmptyLocationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setLocation(double lat, double lon) {
        //Do nothing
    }
}
