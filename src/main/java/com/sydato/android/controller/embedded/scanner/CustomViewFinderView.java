/*
 * Sets up the barcode library's ViewFinderView once, in the constructor: a square frame, white
 * rounded corners, no laser line and a translucent mask.
 */
package com.sydato.android.controller.embedded.scanner;

import android.content.Context;
import android.graphics.Color;

import me.dm7.barcodescanner.core.ViewFinderView;

/**
 * The scanner's viewfinder: a square frame with white rounded corners over a dimmed preview, and
 * no laser line.
 */
public class CustomViewFinderView extends ViewFinderView {

    public CustomViewFinderView(Context context) {
        super(context);
        setSquareViewFinder(true);
        setLaserEnabled(false);
        setBorderColor(Color.WHITE);
        setBorderCornerRounded(true);
        // 8 dp converted to pixels by the screen density, e.g. 16 px at density 2.0.
        setBorderCornerRadius((int) (8 * context.getResources().getDisplayMetrics().density));
        setMaskColor(0x99000000);
    }
}
