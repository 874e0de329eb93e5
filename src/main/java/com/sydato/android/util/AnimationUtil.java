/*
 * Runs one-off view animations: an expand from zero to the measured height, a fade-in, a move to
 * absolute coordinates, and a combined move and rotation. Each starts at once. If the expand, fade
 * or move is cancelled, its listener snaps the view to its end state.
 */
package com.sydato.android.util;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.util.Property;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.RelativeLayout;

public class AnimationUtil {
    public static void expand(final View v) {
        // Measures the content height first, since the animation needs a fixed target.
        v.measure(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        final int targetHeight = v.getMeasuredHeight();

        // The view is shrunk to 1 pixel before being made visible, so it does not show at full
        // size before the first frame.
        v.getLayoutParams().height = 1;
        v.setVisibility(View.VISIBLE);
        ValueAnimator a = ValueAnimator.ofInt(0, targetHeight);
        a.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int animationHeight = (int) animation.getAnimatedValue();
                // On the final frame the height becomes WRAP_CONTENT, so the view can still resize
                // when its content changes.
                v.getLayoutParams().height = animationHeight == targetHeight ? RelativeLayout.LayoutParams.WRAP_CONTENT : animationHeight;
                v.requestLayout();
            }
        });

        a.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
                v.getLayoutParams().height = RelativeLayout.LayoutParams.WRAP_CONTENT;
                v.requestLayout();
            }
        });

        a.setInterpolator(new DecelerateInterpolator());

        // Expansion speed of 1dp/ms
        a.setDuration((int) (targetHeight / v.getContext().getResources().getDisplayMetrics().density));
        // The duration is the target height in dp, so 300 px at density 2.0 expands over 150 ms.
        a.start();
    }

    public static void fadeIn(final View view, int duration) {
        // Alpha is zeroed before the view becomes visible, so it never shows at full opacity
        // first.
        view.setAlpha(0f);
        view.setVisibility(View.VISIBLE);

        view.animate()
            .alpha(1f)
            .setInterpolator(new DecelerateInterpolator())
            .setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationCancel(Animator animation) {
                    super.onAnimationCancel(animation);
                    //if this gets cancelled it might be stuck with 0 alpha
                    view.setAlpha(1f);
                }
            })
            .setDuration(duration)
            .start();
    }

    public static void translate(final View view, final float x, final float y, int duration) {
        // x and y are absolute view positions that include translation.
        view.animate()
            .x(x)
            .y(y)
            .setInterpolator(new DecelerateInterpolator())
            .setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationCancel(Animator animator) {
                    super.onAnimationCancel(animator);
                    //if this gets cancelled it might be stuck in the middle
                    view.setX(x);
                    view.setY(y);
                }
            })
            .setDuration(duration)
            .start();
    }

    /**
     * Scrolls and rotates view
     */
    public static void translateWithTilt(View view, Property<View, Float> property, int endPositionX, long duration, float rotationAngle) {

        // Moves the given property to endPositionX over the given duration.
        ObjectAnimator va = ObjectAnimator.ofFloat(view, property, endPositionX);
        va.setRepeatCount(0);
        va.setRepeatMode(ValueAnimator.REVERSE);

        va.setDuration(duration);

        // The rotation is given no duration of its own, so it runs for the animator default while
        // playing together with the move.
        ObjectAnimator rotate = ObjectAnimator.ofFloat(view, View.ROTATION, rotationAngle);
        rotate.setRepeatCount(0);

        AnimatorSet set = new AnimatorSet();
        set.playTogether(va, rotate);

        set.start();
    }
}
