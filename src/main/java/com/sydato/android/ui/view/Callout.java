/*
 * A LinearLayout that paints its own rounded card behind its children: a filled rounded rectangle
 * in the background colour and a stroked outline in the border colour, both with the shared corner
 * radius. Both rectangles are recomputed from the view size on every layout and every invalidate,
 * and onDraw only paints them. The colour setters therefore just change a paint and invalidate.
 */
package com.sydato.android.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.sydato.android.R;

public class Callout extends LinearLayout {

    private float radius;

    private float borderWidth;

    private Paint backgroundPaint;

    private Paint borderPaint;

    private RectF rect = new RectF();

    private RectF borderRect = new RectF();

    public Callout(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.Callout);
        int bgrColor = a.getColor(R.styleable.Callout_calloutBackground, ContextCompat.getColor(context, R.color.callout_bgd));
        int borderColor = a.getColor(R.styleable.Callout_borderColor, ContextCompat.getColor(context, R.color.callout_border));
        // Density is the pixel count of one dp, so the border is one dp thick, for example 3 px on
        // a density-3.0 screen.
        this.borderWidth = this.getResources().getDisplayMetrics().density;
        this.radius = this.getResources().getDimension(R.dimen.base_corner_radius);

        this.backgroundPaint = new Paint();
        this.backgroundPaint.setAntiAlias(true);
        this.backgroundPaint.setStyle(Paint.Style.FILL);
        this.backgroundPaint.setColor(bgrColor);

        this.borderPaint = new Paint();
        this.borderPaint.setAntiAlias(true);
        this.borderPaint.setStyle(Paint.Style.STROKE);
        this.borderPaint.setStrokeWidth(borderWidth);
        this.borderPaint.setColor(borderColor);

        // A ViewGroup skips onDraw by default; clearing this flag lets the rounded shapes paint.
        setWillNotDraw(false);

        a.recycle();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        updateBounds();
    }

    @Override
    public void invalidate() {
        super.invalidate();
        updateBounds();
    }

    @Override
    public void setBackgroundColor(int color) {
        this.backgroundPaint.setColor(color);
        this.invalidate();
    }

    public void setBorderColor(int color) {
        this.borderPaint.setColor(color);
        this.invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawRoundRect(this.rect, radius, radius, this.backgroundPaint);
        canvas.drawRoundRect(this.borderRect, radius, radius, this.borderPaint);
    }

    private void updateBounds() {
        rect.set(0, 0, this.getWidth(), this.getHeight());
        // A stroke is centred on its path, so the half-width inset on the left and top keeps that
        // half of the border inside the view.
        borderRect.set(this.borderWidth / 2, this.borderWidth / 2, this.getWidth() - this.borderWidth, this.getHeight() -this.borderWidth);
    }
}
