/*
 * Every method is a no-op and none calls another, so overriding one callback never triggers the
 * others.
 */
package com.sydato.android.ui.animation;

import android.animation.Animator;

/** An Animator.AnimatorListener whose callbacks do nothing, so users override only the one they need. */
public class EmptyAnimatorListener implements Animator.AnimatorListener {

    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}
