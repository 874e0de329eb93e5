/*
 * Bitmap drawable that draws its bitmap shifted by a pixel offset; setting either offset
 * invalidates the drawable so it redraws.
 */
package com.sydato.android.ui.view;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;

public class TranslateDrawable extends BitmapDrawable {

    private int translateX = 0;
    private int translateY = 0;

    public TranslateDrawable(Resources res, Bitmap bitmap) {
        super(res, bitmap);
    }

    public void setTranslateX(int x) {
        translateX = x;
        invalidateSelf();
    }

    public void setTranslateY(int y) {
        translateY = y;
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        // Save and restore keep the shift from affecting anything drawn on the canvas afterwards.
        // Example: a translateX of 10 draws the bitmap 10 pixels to the right of its bounds.
        canvas.save();
        canvas.translate(translateX, translateY);
        super.draw(canvas);
        canvas.restore();
    }
}
