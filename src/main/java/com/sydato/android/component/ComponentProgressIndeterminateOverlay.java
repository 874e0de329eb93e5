/*
 * Full-area, clickable overlay that hosts a centred indeterminate progress bar over a tinted
 * background. Background color, opacity, and whether visibility changes are delayed or animated
 * all come from the same XML attributes the inner bar also reads. With delaying enabled,
 * setVisibility is routed through show and hide. These post runnables so that a shown overlay
 * stays up at least MIN_SHOW_TIME_MS. The startTime, postedShow, postedHide and dismissed fields
 * are shared by those methods, the two runnables and the attach/detach hooks, and must be kept
 * consistent together.
 */
package com.sydato.android.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;

import com.sydato.theme.view.ChameleonViewHelper;
import com.sydato.android.ChameleonStyleGraph;
import com.sydato.android.R;
import com.sydato.android.theme.AppTheme;
import com.sydato.android.theme.AppThemeThemeable;
import com.sydato.android.theme.ThemeColor;
import com.sydato.android.util.ColorUtil;

/**
 * A themeable overlay that displays a {@link com.sydato.android.component.ComponentProgressIndeterminate}
 */
public class ComponentProgressIndeterminateOverlay extends ComponentFadingViewGroup implements AppThemeThemeable {
    private final ComponentProgressIndeterminate progressBar;

    /**
     * Fraction from 0 to 1; it is read again by applyTheme so the opacity survives a theme change.
     */
    private float backgroundAlpha = 1.0f;
    private boolean delayVisibilityChanges = false;
    private boolean animateVisibilityChanges = true;

    private int MIN_SHOW_TIME_MS = 500;
    private int MIN_DELAY_MS  = 0;
    /**
     * -1 means the overlay is not currently shown through the delayed path; otherwise it holds the
     * time in milliseconds at which it became visible.
     */
    private long startTime = -1;

    private boolean postedHide = false;
    private boolean postedShow = false;
    /**
     * Set by hide and cleared by show, so a delayedShow that still runs after a hide does nothing.
     */
    private boolean dismissed = false;

    private final Runnable delayedHide = new Runnable() {

        @Override
        public void run() {
            postedHide = false;
            startTime = -1;
            ComponentProgressIndeterminateOverlay.this.setVisibility(View.INVISIBLE, animateVisibilityChanges);
        }
    };

    /**
     * Records startTime only when the overlay actually appears, which is the moment the minimum
     * show time is measured from.
     */
    private final Runnable delayedShow = new Runnable() {

        @Override
        public void run() {
            postedShow = false;
            if (!dismissed) {
                startTime = System.currentTimeMillis();
                ComponentProgressIndeterminateOverlay.this.setVisibility(View.VISIBLE, animateVisibilityChanges);
            }
        }
    };

    public ComponentProgressIndeterminateOverlay(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray styledAttributes = context.obtainStyledAttributes(attrs, R.styleable.ComponentProgressIndeterminate);
        int backgroundColor;
        try {
            backgroundColor = styledAttributes.getColor(R.styleable.ComponentProgressIndeterminate_overlayColor, getContext().getResources().getColor(R.color.transparent));
            backgroundAlpha = styledAttributes.getFloat(R.styleable.ComponentProgressIndeterminate_overlayAlpha, 0.00f);
            delayVisibilityChanges = styledAttributes.getBoolean(R.styleable.ComponentProgressIndeterminate_delayVisibilityChanges, false);
            animateVisibilityChanges = styledAttributes.getBoolean(R.styleable.ComponentProgressIndeterminate_animateVisibilityChanges, true);

        } finally {
            styledAttributes.recycle();
        }

        // The alpha is truncated to a whole percent before scaling, so 0.555 becomes 55 percent;
        // when overlayAlpha is absent the default 0 gives a fully transparent background.
        setBackgroundColor(ColorUtil.applyAlpha(backgroundColor, ColorUtil.percentTo255Scale((int)(backgroundAlpha*100))));
        this.setClickable(true);
        this.setForegroundGravity(Gravity.CENTER);

        // The bar is built from the overlay's own attribute set, so progressColor and
        // layout_gravity written on the overlay also style the bar.
        progressBar = new ComponentProgressIndeterminate(context, attrs);
        progressBar.setVisibility(View.VISIBLE);
        progressBar.setId(R.id.progressOverlay);
        ChameleonViewHelper.setStyleParent(this, progressBar);

        addView(progressBar);
    }

    @Override
    public void setVisibility(int visibility) {
        // With delaying on, every value other than VISIBLE, including GONE, goes through hide and
        // ends as INVISIBLE.
        if (delayVisibilityChanges){
            switch (visibility){
                case View.VISIBLE:
                    show();
                    break;
                default:
                    hide();
                    break;
            }
        } else {
            super.setVisibility(visibility, animateVisibilityChanges);
        }
    }

    @Override public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Cancels pending runnables and clears the posted flags, so a later show or hide can post
        // again instead of being blocked by a runnable that will never run.
        removeCallbacks();
    }

    @Override public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeCallbacks();
    }

    private void removeCallbacks() {
        removeCallbacks(delayedHide);
        removeCallbacks(delayedShow);
        postedHide = false;
        postedShow = false;
    }

    public void hide() {
        dismissed = true;
        removeCallbacks(delayedShow);
        postedShow = false;
        // Example: shown at time t and hidden at t+200 ms gives diff 200, so the hide is posted
        // for 300 ms later; if the overlay was never shown, startTime is -1 and it hides at once.
        long diff = System.currentTimeMillis() - startTime;
        if (diff < MIN_SHOW_TIME_MS && startTime != -1) {
            // A second hide during the wait does not post another runnable or extend the wait.
            if (!postedHide) {
                postDelayed(delayedHide, MIN_SHOW_TIME_MS - diff);
                postedHide = true;
            }
        } else {
            super.setVisibility(View.INVISIBLE);
        }
    }

    public void show() {
        // Resets startTime so that a hide arriving before delayedShow runs hides immediately
        // instead of waiting.
        startTime = -1;
        dismissed = false;
        removeCallbacks(delayedHide);
        postedHide = false;
        if (!postedShow) {
            postDelayed(delayedShow, MIN_DELAY_MS);
            postedShow = true;
        }
    }

    @Override
    public void applyTheme(AppTheme theme) {
        // Only overlays with a recorded style id are recolored; -1 leaves the background as set in
        // the constructor.
        int styleId = ChameleonViewHelper.getStyleId(this);
        if (styleId != -1) {
            int availableStyles[] = new int[] {
                    R.style.Progress_Overlay,
                    R.style.Progress_Overlay_Opaque_Dark,
                    R.style.Progress_Small_Overlay
            };
            int closestStyle = ChameleonStyleGraph.INSTANCE.findClosestParent(styleId, availableStyles);

            /*
                Progress_Overlay -- use ThemeColor.APP_BGD for relevant bg color
                Progress_Overlay_Opaque_Dark -- in this case we always want bg color to be BLACK
             */
            int backgroundColor;
            switch(closestStyle) {
                case R.style.Progress_Overlay:
                    backgroundColor = theme.get(ThemeColor.APP_BGD);
                    break;
                case R.style.Progress_Overlay_Opaque_Dark:
                    backgroundColor = Color.BLACK;
                    break;
                case R.style.Progress_Small_Overlay:
                    backgroundColor = theme.get(ThemeColor.APP_BGD);
                    break;
                // Styles unrelated to the three listed ones keep their current background.
                default:
                    return;
            }

            setBackgroundColor(ColorUtil.applyAlpha(backgroundColor, ColorUtil.percentTo255Scale((int)(backgroundAlpha*100))));
        }
    }
}
