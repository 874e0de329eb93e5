/*
 * As a ValueAnimator's evaluator it returns the usual int interpolation and sets the view's height
 * on the way; e.g. 100 to 300 at fraction 0.25 gives 150.
 */
package com.sydato.android.ui.animation;

import android.animation.IntEvaluator;
import android.view.View;

/**
 * Animates a view's height by writing each interpolated value into its layout params and
 * requesting a new layout.
 */
public class HeightEvaluator extends IntEvaluator {

    private final View view;

    public HeightEvaluator(View view) {
        this.view = view;
    }

    @Override
    public Integer evaluate(float fraction, Integer startValue, Integer endValue) {
        int value = super.evaluate(fraction, startValue, endValue);
        // The view needs layout params already, or this line throws.
        view.getLayoutParams().height = value;
        view.requestLayout();
        return value;
    }
}
