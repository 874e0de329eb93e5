/*
 * Draws a rounded, filled frame layer with an optional keyline outline. The geometry is rebuilt
 * inside an invalidate override, so every measure, size change, post-layout callback and color
 * change refreshes the rectangles before the next draw. clipPath stores the ring between the outer
 * bounds and the margin-inset image area. setBlendColor changes the fill color, and setDrawOutline
 * toggles the stroke and widens or narrows the margin by the stroke width.
 */
package com.sydato.android.home.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import com.sydato.android.R;
import com.sydato.android.util.ColorUtil;
import com.sydato.android.util.DimensionUtil;
import com.sydato.android.util.LayoutUtil;

public class GuideFrameOverlayView extends View {
    /**
     * Corner radii and margin in dp, converted to pixels in the constructor.
     */
    private static final float RADIUS_INSIDE = 2.5f;
    private static final float RADIUS_OUTSIDE = 4f;
    private static final float RADIUS_OUTLINE = 3.75f;
    private static final float MARGIN = 2f;

    private float[] outerRadii;
    private float[] innerRadii;
    private float radiusOutside;
    private float radiusInside;
    private float radiusOutline;

    private float margin;

    private float strokeWidth;

    private RectF bounds = new RectF();
    private RectF outlineBounds = new RectF();
    private RectF imageBounds = new RectF();

    private Paint paint;
    private Paint outlinePaint;

    private Path clipPath = new Path();
    private boolean shouldDrawOutline = true;

    public GuideFrameOverlayView(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.paint = new Paint();
        paint.setColor(ContextCompat.getColor(context, R.color.layer_bgd));
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);

        // The outline is 1dp wide; the same width is what setDrawOutline adds to or removes from
        // the margin.
        this.strokeWidth = DimensionUtil.dpToPx(context, 1);
        outlinePaint = new Paint();
        outlinePaint.setColor(ContextCompat.getColor(context, R.color.layer_keyline));
        outlinePaint.setStyle(Paint.Style.STROKE);
        outlinePaint.setStrokeWidth(strokeWidth);
        outlinePaint.setAntiAlias(true);

        // With even-odd fill, the inner rectangle added after the outer one becomes a hole,
        // leaving just the ring.
        clipPath.setFillType(Path.FillType.EVEN_ODD);

        radiusInside = DimensionUtil.dpToPx(context, RADIUS_INSIDE);
        radiusOutside = DimensionUtil.dpToPx(context, RADIUS_OUTSIDE);
        // addRoundRect takes eight values, an x and y radius for each of the four corners; here
        // all corners are equal.
        innerRadii = new float[] {
            radiusInside, radiusInside,
            radiusInside, radiusInside,
            radiusInside, radiusInside,
            radiusInside, radiusInside
        };
        outerRadii = new float[] {
            radiusOutside, radiusOutside,
            radiusOutside, radiusOutside,
            radiusOutside, radiusOutside,
            radiusOutside, radiusOutside
        };

        radiusOutline = DimensionUtil.dpToPx(context, RADIUS_OUTLINE);
        margin = DimensionUtil.dpToPx(context, MARGIN);

        // Re-running invalidate after layout makes the rectangles match the laid-out size, which
        // is 0×0 at construction.
        LayoutUtil.afterLayout(this, new LayoutUtil.LayoutListener() {
            @Override
            public void onLayout() {
                invalidate();
            }
        });
    }

    public void setDrawOutline(boolean drawOutline) {
        // The margin only changes when the flag actually flips, so repeated calls with the same
        // value do not make it drift.
        boolean previous = shouldDrawOutline;
        shouldDrawOutline = drawOutline;
        if (drawOutline != previous) {
            if (drawOutline) {
                margin = margin + strokeWidth;
            } else {
                margin = margin - strokeWidth;
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        invalidate();
    }

    @Override
    public void invalidate() {
        // super.invalidate only schedules a redraw, so the rectangles recomputed after it are
        // ready before onDraw runs.
        super.invalidate();

        bounds.set(0, 0, getWidth(), getHeight());
        if (shouldDrawOutline) {
            // The stroke is centered on its path, so insetting by half its width keeps it inside
            // the view, e.g. a 2px stroke is inset 1px.
            outlineBounds.set(strokeWidth / 2, strokeWidth / 2,
                              getWidth() - (strokeWidth / 2),
                              getHeight() - (strokeWidth / 2));
        } else {
            outlineBounds.set(0, 0, getWidth(), getHeight());
        }
        // The image area is inset on every side by the margin, which is 2dp plus the stroke width
        // after outlines are switched back on.
        imageBounds.set(margin, margin, getWidth() - margin, getHeight() - margin);

        clipPath.reset();
        clipPath.addRoundRect(bounds, outerRadii, Path.Direction.CW);
        clipPath.addRoundRect(imageBounds, innerRadii, Path.Direction.CW);
    }

    public void setBlendColor(int primaryColor) {
        // The primary color is blended with white at 0.9, or at 0.7 when ColorUtil reports it as
        // bright.
        int adjustedPrimaryColor = Color.WHITE;
        float percentageOfPrimaryColor = 0.9f;
        if (ColorUtil.isBright(primaryColor)) {
            percentageOfPrimaryColor = 0.7f;
        }
        adjustedPrimaryColor = ColorUtil.blendColors(primaryColor, adjustedPrimaryColor, percentageOfPrimaryColor);
        paint.setColor(adjustedPrimaryColor);

        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The whole view is filled with the outer radius first, then the keyline is stroked on top
        // when enabled.
        canvas.drawRoundRect(bounds, radiusOutside, radiusOutside, paint);
        if (shouldDrawOutline) {
            canvas.drawRoundRect(outlineBounds, radiusOutline, radiusOutline, outlinePaint);
        }
    }
}
