/*
 * Picasso transformation that trims a border off a guide icon and redraws the rest with rounded
 * corners on a transparent ARGB_8888 bitmap. The border width scales with the input width against
 * a 120-pixel reference, and the corner radius is fixed per instance.
 */
package com.sydato.android.home.util;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.RectF;

import com.squareup.picasso.Transformation;

public class OldGuideIconTransformation implements Transformation {

    private final static float WIDTH = 120f;
    private final static int MARGIN = 7;

    private int radius;

    public OldGuideIconTransformation(int radius) {
        this.radius = radius;
    }

    @Override
    public String key() {
        return "oldguideicon";
    }

    @Override
    public Bitmap transform(final Bitmap bitmap) {
        final Paint paint = new Paint();
        paint.setAntiAlias(true);

        final Paint maskPaint = new Paint();
        maskPaint.setAntiAlias(true);
        maskPaint.setColor(Color.WHITE);
        maskPaint.setStyle(Paint.Style.FILL);

        // Scales the 7-pixel reference margin to this bitmap, e.g. a 240-wide icon gives (int)(7 *
        // 240 / 120) = 14 pixels cut from each side, a 120-wide icon gives 7.
        int margin = (int)(MARGIN * (((float)bitmap.getWidth()) / WIDTH));

        // Cuts the margin from all four edges, so the input must be wider and taller than twice
        // the margin or createBitmap throws.
        final Bitmap squaredBitmap = Bitmap.createBitmap(bitmap, margin, margin, bitmap.getWidth() - margin * 2, bitmap.getHeight() - margin * 2);
        // Picasso requires the source to be recycled when a different bitmap is returned, and
        // createBitmap may hand back the same object, which must stay alive.
        if (bitmap != squaredBitmap) {
            bitmap.recycle();
        }

        final Bitmap result = Bitmap.createBitmap(squaredBitmap.getWidth(), squaredBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        final BitmapShader shader = new BitmapShader(squaredBitmap, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP);
        paint.setShader(shader);

        final Canvas canvas = new Canvas(result);
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        // The white rounded rect is drawn first and the image shader over the same shape, so only
        // pixels inside the rounded corners become visible.
        canvas.drawRoundRect(new RectF(0, 0, squaredBitmap.getWidth(), squaredBitmap.getHeight()), radius, radius, maskPaint);
        canvas.drawRoundRect(new RectF(0, 0, squaredBitmap.getWidth(), squaredBitmap.getHeight()), radius, radius, paint);

        if (squaredBitmap != result) {
            squaredBitmap.recycle();
        }

        return result;
    }
}
