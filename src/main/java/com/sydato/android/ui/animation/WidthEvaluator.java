/*
 * Animates a view's width: each integer the base evaluator interpolates is written into the view's
 * layout params width and a new layout is requested, so the view must already have layout params.
 */
package com.sydato.android.ui.animation;

import android.animation.IntEvaluator;
import android.view.View;

public class WidthEvaluator extends IntEvaluator {

    private final View view;

    public WidthEvaluator(View view) {
        this.view = view;
    }

    @Override
    public Integer evaluate(float fraction, Integer startValue, Integer endValue) {
        int value = super.evaluate(fraction, startValue, endValue);
        view.getLayoutParams().width = value;
        view.requestLayout();
        return value;
    }
}
