/*
 * Draws a rounded rectangle filled with a horizontally repeating gradient of two shades derived
 * from the app background, and slides that gradient with an endless linear animator. On each
 * animation frame the animated fraction becomes a pixel offset across gradientWidth and the view
 * is invalidated. onDraw shifts the canvas by that offset but moves the path back by the same
 * amount, so the shape stays still while the shader moves. After layout and on reattach, the play
 * time is set from the view's x position on screen, so views placed side by side show one
 * continuous sweep. setLoading pauses or resumes the animator, detaching cancels it, and
 * applyTheme rebuilds the paint with new colours.
 */
package com.sydato.android.ui.view;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.sydato.android.R;
import com.sydato.android.theme.AppTheme;
import com.sydato.android.theme.AppThemeThemeable;
import com.sydato.android.theme.ThemeColor;
import com.sydato.android.util.ColorUtil;
import com.sydato.android.util.DimensionUtil;
import com.sydato.android.util.LayoutUtil;

/**
 * Placeholder view that draws a rounded rect filled with a moving gradient.
 */
public class LoadingView extends View implements AppThemeThemeable {

    /**
     * One full sweep of the gradient across gradientWidth takes 2000 ms.
     */
    private static long DURATION = 2 * 1000;

    private int[] colors;
    private LinearGradient gradient;
    private Paint paint = new Paint();

    /**
     * Width of the repeating gradient, twice the screen width.
     */
    private int gradientWidth = getResources().getDisplayMetrics().widthPixels * 2;
    /**
     * Pixel shift of the shader, from 0 up to gradientWidth; written by the animator listener and
     * read in onDraw.
     */
    private int gradientOffset =  0;
    private ValueAnimator animator;
    /**
     * Set on detach when the animator was running and not paused, so that onAttachedToWindow
     * restarts it.
     */
    private boolean resumeOnAttach = false;
    private boolean layoutRun = false;
    private Path boundsPath = new Path();

    private int appBgd = ContextCompat.getColor(getContext(), R.color.app_bgd);
    private int width;
    /**
     * The two gradient shades are appBgd adjusted by amounts 0.1 and 0.2; applyTheme recomputes
     * both from the theme.
     */
    private int color1 = ColorUtil.lightenOrDarkenColorByAmount(appBgd, 0.1f, true);
    private int color2 = ColorUtil.lightenOrDarkenColorByAmount(appBgd, 0.2f, true);
    private float radius;

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // gradientWidth already holds its field-initialised value here, so the shader spans twice
        // the screen width.
        createGradient();
        radius = 3 * context.getResources().getDimension(R.dimen.base_corner_radius);
        gradientWidth = getResources().getDisplayMetrics().widthPixels * 2;
        width = DimensionUtil.dpToPx(context, 140f);

        animator = ObjectAnimator.ofFloat(0f, 1f);
        animator.setDuration(DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Example: on a 1080 px wide screen gradientWidth is 2160, so an animated value of
                // 0.25 gives an offset of 540 px.
                gradientOffset = (int) (gradientWidth * (Float) animation.getAnimatedValue());
                invalidate();
            }
        });
        animator.setRepeatMode(ValueAnimator.RESTART);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        // The play time depends on the on-screen position, which is only known once layout has
        // run.
        LayoutUtil.afterLayout(this, new LayoutUtil.LayoutListener() {
            @Override
            public void onLayout() {
                updateAnimationOffset();
            }
        });
    }

    /**
     * A paused animator resumes from where it stopped, and an animator that has not started is
     * started; false pauses it without resetting the play time.
     */
    public void setLoading(boolean isLoading) {
        if (isLoading) {
            if (animator.isPaused()) {
                animator.resume();
            } else if (!animator.isStarted()) {
                animator.start();
            }
        } else {
            animator.pause();
        }
    }

    @Override
    public void invalidate() {
        super.invalidate();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (resumeOnAttach) {
            resumeOnAttach = false;
            // start() begins from time zero, so the offset for the screen position must be applied
            // after it.
            animator.start();
            updateAnimationOffset();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // The running state is read before cancel(), because after cancel() the animator no longer
        // reports itself as started.
        resumeOnAttach = animator.isStarted() && !animator.isPaused();
        animator.cancel();
        super.onDetachedFromWindow();
    }

    @Override
    public void applyTheme(AppTheme theme) {
        appBgd = theme.get(ThemeColor.APP_BGD);
        color1 = ColorUtil.lightenOrDarkenColorByAmount(appBgd, 0.1f, true);
        color2 = ColorUtil.lightenOrDarkenColorByAmount(appBgd, 0.2f, true);
        // The shader holds copies of the colours, so it and the paint must be rebuilt for new
        // colours to show.
        createGradient();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The path is built from getWidth() and getHeight(), so it is rebuilt whenever the size
        // changes.
        updatePath();
        invalidate();
    }

    private void createGradient() {
        colors = new int[3];
        colors[0] = color1;
        colors[1] = color2;
        colors[2] = color1;
        paint = new Paint();
        paint.setAntiAlias(true);
        // REPEAT tiles the shader past gradientWidth, and because the first and last colours are
        // both color1, adjacent tiles meet without a seam.
        gradient = new LinearGradient(0, 0, gradientWidth, 0, colors, null, Shader.TileMode.REPEAT);
        paint.setShader(gradient);
        // The view is drawn through a hardware layer that uses this paint.
        setLayerType(LAYER_TYPE_HARDWARE, paint);
    }

    private void updateAnimationOffset() {

        // Offset the animation by the view's horizontal position on screen.
        int[] locationOnScreen = new int[2];
        getLocationOnScreen(locationOnScreen);
        // Example: with gradientWidth 2160 and the view at x = 540, (2160 - 540) / 2160 = 0.75,
        // which gives a play time of 1500 ms.
        animator.setCurrentPlayTime((long) (DURATION * ((float) (gradientWidth - locationOnScreen[0])/gradientWidth)));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.save();
        // The shader lives in canvas coordinates, so translating the canvas moves the gradient;
        // offsetting the path by the negative amount keeps the shape in place.
        canvas.translate(gradientOffset, 0);
        boundsPath.offset(-gradientOffset, 0);
        canvas.drawPath(boundsPath, paint);
        // Undoes the shift so that boundsPath keeps its stored position between draws.
        boundsPath.offset(gradientOffset, 0);
        canvas.restore();
    }

    private void updatePath() {

        // All the mess below just draws a rounded rect.
        boundsPath.reset();
        // Straight edges are the width or height minus 2 * radius, and each corner is a quadratic
        // curve that spans radius in both x and y.
        boundsPath.moveTo(radius, 0);
        boundsPath.rLineTo(getWidth() - radius * 2, 0);
        boundsPath.rQuadTo(radius, 0, radius, radius);
        boundsPath.rLineTo(0, getHeight() - radius * 2);
        boundsPath.rQuadTo(0, radius, -radius, radius);
        boundsPath.rLineTo(-getWidth() + radius * 2, 0);
        boundsPath.rQuadTo(-radius, 0, -radius, -radius);
        boundsPath.rLineTo(0, -getHeight() + radius * 2);
        boundsPath.rQuadTo(0, -radius, radius, -radius);
        boundsPath.close();
    }
}
