/*
 * Draws a bitmap filled with the app background colour, with a transparent circle punched out of
 * its centre. The bitmap is built lazily on the first draw at the view's size. A resize or a call
 * to cleanup throws it away, and the next draw rebuilds it.
 */
package com.sydato.android.app.activity.tour;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.View;

import com.sydato.android.R;
import com.sydato.android.util.AppThemeUtil;

/**
 * Covers the view beneath it (the en-route map) with the app background, leaving the largest
 * circle in its middle uncovered.
 */
public class CircularMaskView extends View {

    private final Paint clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Bitmap mask;

    public CircularMaskView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // CLEAR sets every pixel it paints to fully transparent, which is what cuts the hole.
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        cleanup();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Bitmap.createBitmap rejects a zero width or height, so nothing is drawn until the view
        // has been laid out.
        if (getWidth() == 0 || getHeight() == 0) {
            return;
        }
        if (mask == null) {
            mask = makeMask(getWidth(), getHeight());
        }
        canvas.drawBitmap(mask, 0, 0, null);
    }

    /** Frees the mask; it is drawn again when the view next draws. */
    public void cleanup() {
        if (mask != null) {
            mask.recycle();
            mask = null;
        }
    }

    private Bitmap makeMask(int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // In the layout editor the mask is plain white.
        canvas.drawColor(isInEditMode() ? 0xFFFFFFFF : AppThemeUtil.getColor(getContext(), R.color.app_bgd));
        // Example: a 400 by 300 view gets a circle centred at (200, 150) with radius 150, touching
        // the top and bottom edges.
        canvas.drawCircle(width / 2f, height / 2f, Math.min(width, height) / 2f, clearPaint);
        return bitmap;
    }
}
