/*
 * Fades itself in or out over 300 ms whenever its visibility is set. Fading in makes the view
 * VISIBLE at the start. Fading out sets it GONE when the animation ends. When a visibility change
 * arrives while the opposite fade is still running, the new fade is queued to start after the
 * current one ends.
 */
package com.sydato.android.component;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Sub-class of FrameLayout that fades-in on visible
 */
public abstract class ComponentFadingViewGroup extends FrameLayout {
    /**
     * Both animators drive this view's alpha property and are reused across calls.
     */
    ValueAnimator mFadeInAnimator;
    ValueAnimator mFadeOutAnimator;

    public ComponentFadingViewGroup(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ComponentFadingViewGroup(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        mFadeInAnimator = ObjectAnimator.ofFloat(this, "alpha", new float[]{0f, 1f});
        mFadeInAnimator.setDuration(300);
        mFadeOutAnimator = ObjectAnimator.ofFloat(this, "alpha", new float[]{1f, 0f});
        mFadeOutAnimator.setDuration(300);
    }

    @Override
    public void setVisibility(int visibility) {
        // Every plain setVisibility call is routed through the animated path.
        setVisibility(visibility, true);
    }

    public void setVisibility(int visibility, boolean animate) {
        if (!animate) {
            setVisibilitySuper(visibility);
        }

        // Clearing listeners first keeps them from piling up across repeated calls.
        mFadeInAnimator.removeAllListeners();
        mFadeInAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                setVisibilitySuper(VISIBLE);
            }
        });

        mFadeOutAnimator.removeAllListeners();
        mFadeOutAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Any non-VISIBLE request, including INVISIBLE, ends at GONE.
                setVisibilitySuper(GONE);
            }
        });


        if (visibility == View.VISIBLE) {
            // A fade-out still in progress finishes first, and the fade-in starts when it ends.
            if (mFadeOutAnimator.isRunning()) {
                mFadeOutAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        mFadeInAnimator.start();
                    }
                });
            } else {
                mFadeInAnimator.start();
            }
        } else {
            // A fade-in still in progress finishes first, and the fade-out starts when it ends.
            if (mFadeInAnimator.isRunning()) {
                mFadeInAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        mFadeOutAnimator.start();
                    }
                });
            } else {
                mFadeOutAnimator.start();
            }
        }
    }

    /**
     * Call the real, super-class setVisibility
     * @param visibility
     */
    private void setVisibilitySuper(int visibility) {
        // Bypasses the override, which would otherwise start another animation.
        super.setVisibility(visibility);
    }
}
