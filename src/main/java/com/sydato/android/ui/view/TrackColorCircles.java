/*
 * Draws a row of filled, outlined color circles, one for each color given to setColors. Circles
 * are laid out right to left, starting from three quarters of the width. Up to five colors are
 * drawn in slots 0 to 4. With more than five, slots 1 to 4 take colors 1 to 4 and slot 0 shows a
 * tinted plus icon. Radius, margin and the outline paint are read from resources in onSizeChanged
 * and used by every draw.
 */
package com.sydato.android.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.util.AttributeSet;
import android.view.View;

import com.sydato.android.R;

import java.util.ArrayList;
import java.util.List;

public class TrackColorCircles extends View {

    private final List<Paint> colors = new ArrayList<Paint>();
    private static final int MAX_NUM_TRACK_COLUMNS = 5;
    private static final int MAX_NUM_TRACK_ROWS = 1;
    /**
     * Five slots in a single row.
     */
    private static final int MAX_NUM_TACKS = MAX_NUM_TRACK_COLUMNS * MAX_NUM_TRACK_ROWS;

    protected float radius;
    protected float margin;
    protected Paint strokePaint;

    public TrackColorCircles(Context context) {
        super(context);
    }

    public TrackColorCircles(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TrackColorCircles(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Replaces all colors and redraws; an empty list draws nothing.
     */
    public void setColors(List<Integer> rgbColors) {
        colors.clear();
        for (Integer rgbColor : rgbColors) {
            addColor(rgbColor);
        }
        invalidate();
    }

    private void addColor(int rgbColor) {
        Paint c = new Paint();
        c.setColor(rgbColor);
        c.setAntiAlias(true);
        c.setStyle(Paint.Style.FILL);
        colors.add(c);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldW, int oldH) {
        super.onSizeChanged(w, h, oldW, oldH);
        // Margin equals the radius, and drawing relies on these values and strokePaint being set
        // here first.
        radius = getContext().getResources().getDimension(R.dimen.schedule_track_circle_radius);
        margin = radius;

        strokePaint = new Paint();
        strokePaint.setColor(0x1A000000);
        strokePaint.setAntiAlias(true);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(getResources().getDimension(R.dimen.base_keyline_width));
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (colors.size() <= MAX_NUM_TACKS) {
            for (int i = 0; i < colors.size(); i++) {
                drawCircle(canvas, i, radius);
            }
        } else {
            // Example: with 7 colors, colors 1 to 4 go in slots 1 to 4, while colors 0, 5 and 6
            // are not drawn.
            for (int i = 0; i < MAX_NUM_TACKS - 1; i++) {
                drawCircle(canvas, i + 1, radius);
            }
            drawPlus(canvas, radius, 0);
        }
    }

    private void drawCircle(Canvas canvas, int position, float radius) {
        float[] circleCenter = getCircleCenter(position, canvas.getWidth());
        strokePaint.setTextAlign(Paint.Align.RIGHT);

        canvas.drawCircle(circleCenter[0], circleCenter[1], radius, colors.get(position));
        canvas.drawCircle(circleCenter[0], circleCenter[1], radius, strokePaint);
    }

    private void drawPlus(Canvas canvas, float radius, int position) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.outHeight = (int)radius * 2;
        options.outWidth = (int)radius * 2;
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_row_tracks_more, options);

        Paint p = new Paint();
        p.setColorFilter(new PorterDuffColorFilter(getResources().getColor(R.color.row_icon_secondary), PorterDuff.Mode.SRC_IN));
        float[] circleCenter = getCircleCenter(position, canvas.getWidth());
        // Shifts from the slot center to the bitmap's top-left corner so the icon sits centered in
        // the slot.
        circleCenter[0] -= bitmap.getWidth() / 2;
        circleCenter[1] -= bitmap.getHeight() / 2;

        canvas.drawBitmap(bitmap, circleCenter[0], circleCenter[1], p);
    }

    private float[] getCircleCenter(int circleNumber, int canvasWidth) {
        if (circleNumber >= MAX_NUM_TACKS) return null;
        // Always 0 here, since circleNumber is already below MAX_NUM_TACKS at this point.
        int row = circleNumber / MAX_NUM_TACKS;
        // Example: a width of 200 and a radius of 10 give an x of 150 for slot 0 and 120 for slot
        // 1. canvasWidth * 3 / 4 uses integer math, so a width of 201 also gives 150. Slots step
        // left by three radii, which leaves a gap of one radius between circles.
        return new float[] { canvasWidth * 3 / 4 - circleNumber * radius * 3, radius + row * (radius * 2 + margin) };
    }

}
