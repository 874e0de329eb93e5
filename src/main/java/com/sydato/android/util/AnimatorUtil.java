/*
 * Builds animators that share a duration, a start delay and one easing curve, leaving the caller
 * to attach listeners and start them. The property animators find the named setter on the view.
 * The color animator has no target, so callers read its ARGB value in an update listener. The
 * layout animator picks a width or height evaluator by a flag.
 */
package com.sydato.android.util;

import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.support.v4.view.animation.PathInterpolatorCompat;
import android.view.View;
import android.view.animation.Interpolator;

import com.sydato.android.ui.animation.HeightEvaluator;
import com.sydato.android.ui.animation.WidthEvaluator;

public class AnimatorUtil {

    public static ObjectAnimator createAnimator(View view, String propertyName, long duration, long startDelay, float ... values) {
        // propertyName must match a float setter on the view, such as alpha for setAlpha.
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, propertyName, values);
        animator.setDuration(duration);
        animator.setStartDelay(startDelay);
        animator.setInterpolator(createPathInterpolator());

        return animator;
    }

    public static ObjectAnimator createAnimator(View view, String propertyName, long duration, long startDelay, int ... values) {
        // propertyName must match an int setter on the view.
        ObjectAnimator animator = ObjectAnimator.ofInt(view, propertyName, values);
        animator.setDuration(duration);
        animator.setStartDelay(startDelay);
        animator.setInterpolator(createPathInterpolator());

        return animator;
    }

    public static ValueAnimator createColorAnimator(long duration, long startDelay, Integer ... values) {
        // ArgbEvaluator interpolates each channel of the packed ARGB ints separately.
        ValueAnimator animator = ValueAnimator.ofObject(new ArgbEvaluator(), values);
        animator.setDuration(duration);
        animator.setStartDelay(startDelay);
        animator.setInterpolator(createPathInterpolator());

        return animator;
    }

    public static ValueAnimator createLayoutAnimator(View view, boolean width, long duration, long startDelay, int startSize, int endSize) {
        // The start and end sizes go to the chosen evaluator, which is built with the view.
        ValueAnimator animator = width?
                ValueAnimator.ofObject(new WidthEvaluator(view), startSize, endSize) :
                ValueAnimator.ofObject(new HeightEvaluator(view), startSize, endSize);

        animator.setDuration(duration);
        animator.setStartDelay(startDelay);
        animator.setInterpolator(createPathInterpolator());

        return animator;
    }

    public static Interpolator createPathInterpolator() {
        // A cubic Bezier with control points (0.25, 1) and (0.25, 1), so the value climbs quickly
        // and eases into its end.
        return PathInterpolatorCompat.create(0.25f, 1f, 0.25f, 1f);
    }

}
