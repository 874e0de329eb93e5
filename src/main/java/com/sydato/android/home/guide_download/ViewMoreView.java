/*
 * A tappable "view more" bar that sits over a scrolling page and, when tapped, smooth-scrolls a
 * target view into place. It is shown only while the target straddles the bottom edge of the
 * scroll view, and this is rechecked on global layout of either view. While shown, scrolling away
 * from the top slides the bar down out of sight, and returning to the top slides it back. Its
 * solid and gradient children are tinted from one card background color, which the theme can
 * replace.
 */
package com.sydato.android.home.guide_download;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.BaseInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;

import com.sydato.android.R;
import com.sydato.android.theme.AppTheme;
import com.sydato.android.theme.AppThemeThemeable;
import com.sydato.android.theme.ThemeColor;
import com.sydato.android.util.ColorUtil;
import com.sydato.android.util.DimensionUtil;

public class ViewMoreView extends LinearLayout implements NestedScrollView.OnScrollChangeListener,
        View.OnClickListener, AppThemeThemeable {
    /**
     * The view whose layout position decides visibility and which a tap scrolls to.
     */
    private View targetView;
    private View solid;
    private View gradient;

    private NestedScrollView scrollView;
    /**
     * Pixels subtracted from the scroll destination on tap when the target is taller than the
     * viewport minus this value; 0 until setScrollPadding is called.
     */
    private int padding = 0;
    private boolean isAnimating = false;
    /**
     * The state the last animation aimed for, not the visibility flag; it starts true because
     * translationY starts at 0.
     */
    private boolean isVisible = true;
    private ObjectAnimator animator;

    /**
     * Card background color shared by solid and gradient; starts from the resource color and is
     * replaced by applyTheme.
     */
    private int cardBgd;

    public ViewMoreView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // The whole bar is the click target, handled in onClick.
        setOnClickListener(this);

        cardBgd = ContextCompat.getColor(context, R.color.card_bgd);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Child lookups need inflation to be finished, so they happen here rather than in the
        // constructor.
        solid = findViewById(R.id.solid);
        solid.setBackgroundColor(cardBgd);

        gradient = findViewById(R.id.gradient);
        gradient.setBackground(generateBackgroundGradient());
    }

    public void setScrollPadding(int padding) {
        this.padding = padding;
    }

    public void setTargetView(final View view) {
        this.targetView = view;

        // The target's top and bottom are only known after layout, so visibility is recomputed on
        // every global layout pass.
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                updateVisibility();
            }
        });
    }

    public void setScrollView(final NestedScrollView scrollView) {
        // Detaches this listener from a previously set scroll view, so only the current one drives
        // the animation.
        if (this.scrollView != null) {
            this.scrollView.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) null);
        }

        this.scrollView = scrollView;
        this.scrollView.setOnScrollChangeListener(this);

        scrollView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                updateVisibility();
            }
        });
    }

    @Override
    public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        // Scrolling animates only while the target straddles the bottom edge; otherwise the
        // visibility from the last layout check stays.
        if (shouldBeVisible()) {
            if (getVisibility() != View.VISIBLE) {
                setVisibility(View.VISIBLE);
            }

            // The bar shows only at scroll position 0: scrolling to scrollY 1 slides it away, and
            // scrolling back to 0 slides it in.
            animateVisibility(scrollY == 0);
        }
    }

    private void animateVisibility(boolean visible) {
        // Runs only when the wanted state changes, so repeated scroll events on the same side
        // don't restart the animation.
        if (visible != isVisible) {
            if (isAnimating) {
                // Cancelling fires onAnimationCancel, which clears isAnimating, so the flag is set
                // true only afterwards.
                animator.cancel();
            }

            isVisible = visible;
            isAnimating = true;

            // Starting from the current translation lets a reversed animation continue from
            // mid-way instead of jumping.
            float initialTranslation = getTranslationY();
            // Hiding moves the bar down by its own height, e.g. a 48 px bar animates translationY
            // from 0 to 48.
            float finalTranslation = visible ? 0 : getHeight();

            BaseInterpolator interpolator = visible ? new DecelerateInterpolator() : new AccelerateInterpolator();

            animator = ObjectAnimator.ofFloat(this, "translationY", new float[]{initialTranslation, finalTranslation});
            animator.setInterpolator(interpolator);
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    isAnimating = false;
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    isAnimating = false;
                }
            });
            animator.setDuration(200);
            animator.start();
        }
    }

    private Drawable generateBackgroundGradient() {
        // Fades from the card color at zero alpha at the top to the full card color at the bottom.
        int[] colors = { ColorUtil.applyAlpha(cardBgd, 0), cardBgd };
        GradientDrawable bgd = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors);
        bgd.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        // Width is the bar's width at the time of the call; height is 16 dp converted to pixels.
        bgd.setSize(getWidth(), DimensionUtil.dpToPx(getContext(), 16));
        return bgd;
    }

    private boolean shouldBeVisible() {
        // Uses layout positions, not the scroll offset. E.g. with a scroll view 800 high, a target
        // at top 600 and bottom 1200 shows the bar; top 900 or bottom 700 hides it.
        return (targetView != null && scrollView != null && targetView.getTop() < scrollView.getHeight() &&
                targetView.getBottom() > scrollView.getHeight());
    }

    private void updateVisibility() {
        setVisibility(shouldBeVisible() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        if (scrollView != null && targetView != null) {
            // A target taller than the viewport minus padding scrolls to its top minus padding; a
            // shorter one scrolls to its exact top.
            if (targetView.getHeight() > scrollView.getHeight() - padding) {
                scrollView.smoothScrollTo(0, targetView.getTop() - padding);
            } else {
                scrollView.smoothScrollTo(0, targetView.getTop());
            }

        }
    }

    @Override
    public void applyTheme(AppTheme theme) {
        cardBgd = theme.get(ThemeColor.CARD_BGD);

        // Null checks cover a theme applied before onFinishInflate has found the children.
        if (gradient != null) {
            gradient.setBackground(generateBackgroundGradient());
        }

        if (solid != null) {
            solid.setBackgroundColor(cardBgd);
        }
    }
}
