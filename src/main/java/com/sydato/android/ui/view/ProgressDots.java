/*
 * A three-dot loading animation built from drawables: a background plus three dots, all drawn at
 * the origin, with one dot lit at a time. Each draw finds where the current time falls in a 1200
 * ms loop of three 400 ms sections. It fades the active dot from full alpha towards zero over its
 * section, hides the other two, and then requests another frame. The drawables come from
 * attributes, resource ids or the setters, and all four must be set before the view is measured or
 * drawn.
 */
package com.sydato.android.ui.view;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.sydato.android.R;

public class ProgressDots extends View {

    private final int PERIOD_LENGTH = 1200;
    private final int SECTION_LENGTH = 400;
    private final int SECTION_END_1 = 400;
    private final int SECTION_END_2 = 800;
    private final Drawable[] DOTS = new Drawable[3];
    /**
     * The clock starts when the view is created, so a new view begins with the first dot at full
     * alpha.
     */
    private final long START_TIME = System.currentTimeMillis();
    private Drawable dotsBackground;

    public ProgressDots(Context context, int dot1, int dot2, int dot3, int dotsBackground) {
        super(context);
        init(dot1, dot2, dot3, dotsBackground);
    }

    public ProgressDots(Context context, AttributeSet attrs) {
        super(context, attrs);
        initFromAttributes(attrs);
    }

    public ProgressDots(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initFromAttributes(attrs);
    }

    private int progressToAlpha(float progress) {
        // Alpha follows 255 * (1 - p²). At p = 0 it is 255, at p = 0.5 it is 191, and near p = 1
        // it approaches 0, so each dot fades slowly at first and quickly at the end.
        return (int) (255f * (-(progress * progress) + 1f));
    }

    private float sectionPositionToProgress(long sectionPosition) {
        return sectionPosition / (float) SECTION_LENGTH;
    }

    private long periodPositionToSectionPosition(long periodPosition, int section) {
        switch (section) {

            // First section starts at zero
            case 0:
                return periodPosition;

            // Second section is positioned at the middle 1/3 of the loop
            case 1:
                return periodPosition - SECTION_END_1;

            // Third section is positioned at the final 1/3 of the loop
            default:
                return periodPosition - SECTION_END_2;
        }
    }

    private int periodPositionToSection(long periodPosition) {
        // For example, 250 falls in section 0, 400 in section 1 and 1199 in section 2.
        return periodPosition < SECTION_END_1
                ? 0 : periodPosition < SECTION_END_2
                ? 1 : 2;
    }

    private long getPeriodPosition() {
        // Elapsed milliseconds modulo the period, giving 0 to 1199 as long as the clock does not
        // go backwards; 2650 ms after start gives 250.
        return (System.currentTimeMillis() - START_TIME) % PERIOD_LENGTH;
    }

    public ProgressDots setDots(Drawable dot1, Drawable dot2, Drawable dot3) {
        // All three are checked before any is stored, so a null argument leaves the previous dots
        // in place.
        if (dot1 == null || dot2 == null || dot3 == null) {
            throw new IllegalStateException("dot1, dot2, and dot3 must exist and be valid drawables");
        }

        DOTS[0] = dot1;
        DOTS[1] = dot2;
        DOTS[2] = dot3;

        // Each drawable is sized to its intrinsic size at the top-left corner. All dots and the
        // background therefore overlap at the origin, and any spacing has to come from the images
        // themselves.
        setBounds(dot1);
        setBounds(dot2);
        setBounds(dot3);

        return this;
    }

    public ProgressDots setDotsBackground(Drawable dotsBackground) {
        if (dotsBackground == null) {
            throw new IllegalStateException("dotsBackground must be a valid drawable");
        }

        this.dotsBackground = dotsBackground;
        setBounds(dotsBackground);

        return this;
    }

    /**
     * Trace: 2650 ms after start gives period position 250, which is section 0. Progress is 0.625,
     * so alpha is 255 * 0.609375 ≈ 155 and the result is {155, 0, 0}. At 900 ms the section is 2
     * at position 100, progress is 0.25 and the result is {0, 0, 239}.
     */
    private int[] getDotAlphas() {

        // Get the position in the period where we are
        long periodPosition = getPeriodPosition();

        // Determine which section we are in
        int section = periodPositionToSection(periodPosition);

        // Determine our position in the section
        long sectionPosition = periodPositionToSectionPosition(periodPosition, section);

        // Our progress in the section
        float progress = sectionPositionToProgress(sectionPosition);

        // Our progress in the section converted to an alpha
        int alpha = progressToAlpha(progress);

        return new int[] {
                section == 0 ? alpha : 0,
                section == 1 ? alpha : 0,
                section == 2 ? alpha : 0
        };
    }

    private void setBounds(Drawable drawable) {
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
    }

    private void init(Drawable dot1, Drawable dot2, Drawable dot3, Drawable dotsBackground) {
        setDots(dot1, dot2, dot3);
        setDotsBackground(dotsBackground);
    }

    private void init(int dot1, int dot2, int dot3, int dotsBackground) {
        Resources resources = getResources();

        init(
                resources.getDrawable(dot1),
                resources.getDrawable(dot2),
                resources.getDrawable(dot3),
                resources.getDrawable(dotsBackground)
        );
    }

    private void initFromAttributes(AttributeSet attrs) {
        // A missing attribute throws through setDots or setDotsBackground.
        TypedArray attributes = getContext().obtainStyledAttributes(attrs, R.styleable.ProgressDots);

        init(
                attributes.getDrawable(R.styleable.ProgressDots_dot1),
                attributes.getDrawable(R.styleable.ProgressDots_dot2),
                attributes.getDrawable(R.styleable.ProgressDots_dot3),
                attributes.getDrawable(R.styleable.ProgressDots_dotsBackground)
        );
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The measure specs are ignored, and the view always takes the background's intrinsic
        // size.
        setMeasuredDimension(dotsBackground.getIntrinsicWidth(), dotsBackground.getIntrinsicHeight());
    }

    private void setAlphas() {
        int[] dotAlphas = getDotAlphas();

        DOTS[0].setAlpha(dotAlphas[0]);
        DOTS[1].setAlpha(dotAlphas[1]);
        DOTS[2].setAlpha(dotAlphas[2]);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Alphas are recomputed from the clock on every frame, so the animation follows wall time
        // rather than the number of frames drawn.
        setAlphas();

        dotsBackground.draw(canvas);
        DOTS[0].draw(canvas);
        DOTS[1].draw(canvas);
        DOTS[2].draw(canvas);

        // Requesting another invalidate from each draw keeps the view redrawing for as long as it
        // is being drawn.
        postInvalidate();
        super.onDraw(canvas);
    }
}
