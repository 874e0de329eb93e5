/*
 * Draws the fill through ShapeDrawable, then strokes a clone of the shape with a separate stroke
 * paint. A width of zero or less draws no border. Each setter invalidates the drawable so the
 * change is redrawn.
 */
package com.sydato.android.component;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.Shape;

/**
 * A shape filled with the drawable's paint and outlined with a border of its own color and width.
 * The border is drawn inside the bounds, so none of it is clipped.
 */
public class ShapeDrawableWithBorder extends ShapeDrawable {
    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * The width is kept beside the paint's own width so that onDraw can size the inset border
     * without reading it back from the paint.
     */
    private int strokeWidth;

    public ShapeDrawableWithBorder(Shape shape) {
        super(shape);
        strokePaint.setStyle(Paint.Style.STROKE);
    }

    public void setStrokeColor(int color) {
        strokePaint.setColor(color);
        invalidateSelf();
    }

    public void setStrokeWidth(int width) {
        strokeWidth = width;
        strokePaint.setStrokeWidth(width);
        invalidateSelf();
    }

    @Override
    protected void onDraw(Shape shape, Canvas canvas, Paint paint) {
        super.onDraw(shape, canvas, paint);

        if (strokeWidth > 0) {
            try {
                // the stroke is centred on the outline: shrink the outline by one width and move it
                // in by half a width
                Shape border = shape.clone();
                // For example, a 100×40 shape with width 4 is resized to 96×36 and shifted by 2,
                // so the 4-wide stroke spans 0 to 100 and 0 to 40, entirely inside the bounds.
                border.resize(shape.getWidth() - strokeWidth, shape.getHeight() - strokeWidth);

                canvas.save();
                canvas.translate(strokeWidth / 2f, strokeWidth / 2f);
                border.draw(canvas, strokePaint);
                // restore undoes the translate so later drawing on this canvas is not shifted.
                canvas.restore();
            } catch (CloneNotSupportedException e) {
                // Without a clone the border is drawn on the full outline, so half of the stroke
                // can fall outside the bounds.
                shape.draw(canvas, strokePaint);
            }
        }
    }
}
