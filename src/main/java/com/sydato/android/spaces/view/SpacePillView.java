/*
 * Draws a space's name as a pill-shaped label: centred 13sp text, a leading spaces icon, and a
 * rounded border drawn under the text. The colour starts from the secondary layer-icon colour, and
 * applyTheme later recolours the icon and text and sets the border to half that colour's alpha.
 * The border rectangle and corner radius are recomputed from the view's size when it is measured
 * and when its size changes, then used in onDraw.
 */
package com.sydato.android.spaces.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.graphics.drawable.VectorDrawableCompat;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;

import com.sydato.android.R;
import com.sydato.android.Space;
import com.sydato.android.spaces.Subspace;
import com.sydato.android.theme.AppTheme;
import com.sydato.android.theme.AppThemeThemeable;
import com.sydato.android.theme.ThemeColor;
import com.sydato.android.util.AppThemeUtil;
import com.sydato.android.util.ColorUtil;
import com.sydato.android.util.DimensionUtil;
import com.sydato.android.util.DrawableUtil;

public class SpacePillView extends AppCompatTextView implements AppThemeThemeable {
    private Paint borderPaint;
    private RectF bounds;
    private float strokeWidth;
    private float radius;

    public SpacePillView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // This initial tint is replaced whenever applyTheme runs.
        setCompoundDrawablesRelativeWithIntrinsicBounds(
                DrawableUtil.tint(context,
                        DrawableUtil.createVectorDrawable(context, R.drawable.ic_spaces_filled_small),
                        R.color.layer_icon_secondary), null, null, null);

        setCompoundDrawablePadding(DimensionUtil.dpToPx(context, 4));
        int iconColor = AppThemeUtil.getColor(context, R.color.layer_icon_secondary);
        setTextColor(iconColor);

        // Stored as a float because the border rectangle is inset by half of it.
        strokeWidth = DimensionUtil.dpToPx(context, 1);

        borderPaint = new Paint();
        borderPaint.setAntiAlias(true);
        borderPaint.setColor(iconColor);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(strokeWidth);

        bounds = new RectF();

        setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);

        int verticalPadding = DimensionUtil.dpToPx(context, 4);
        int horizontalPadding = DimensionUtil.dpToPx(context, 8);
        setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);

        // Zero until the first measure or size change sets it to half the height.
        radius = 0;

        setGravity(Gravity.CENTER);
    }

    /**
     * Only the name of the converted Subspace is used.
     */
    public void setSpace(Space space) {
        setSpace(space.toSubspace());
    }

    public void setSpace(Subspace space) {
        setText(space.getName());
    }

    @Override
    public void applyTheme(AppTheme theme) {
        int iconColor = theme.get(ThemeColor.LAYER_ICON_SECONDARY);
        VectorDrawableCompat drawable = DrawableUtil.createVectorDrawable(getContext(), R.drawable.ic_spaces_filled_small);
        drawable.setTint(iconColor);
        setCompoundDrawablesRelativeWithIntrinsicBounds(drawable, null, null, null);
        setTextColor(iconColor);
        // Before applyTheme runs, the border uses the full icon colour; after it, the border has
        // half the alpha. For example, an opaque colour ends up at about 50% opacity.
        int alphaColor = ColorUtil.adjustAlpha(iconColor, 0.5f);
        borderPaint.setColor(alphaColor);
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Same formula as onSizeChanged, but it uses getWidth and getHeight, which hold the size
        // from the last layout rather than the one just measured.
        radius = getHeight() / 2f;
        bounds.set(strokeWidth / 2f, strokeWidth / 2f, getWidth() - strokeWidth / 2f,
                getHeight() - strokeWidth / 2f);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // A radius of half the height gives fully round ends. The stroke is centred on the path,
        // so insetting by half of it keeps the line inside the view. For example, with a 2 px
        // stroke and a 100×40 view, the bounds are 1..99 by 1..39 and the radius is 20.
        radius = h / 2f;
        bounds.set(strokeWidth / 2f, strokeWidth / 2f, w - strokeWidth / 2f, h - strokeWidth / 2f);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The border is drawn first, so the text and icon from super.onDraw land on top of it.
        canvas.drawRoundRect(bounds, radius, radius, borderPaint);
        super.onDraw(canvas);
    }

}
