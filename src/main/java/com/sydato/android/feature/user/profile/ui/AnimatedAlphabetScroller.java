package com.sydato.android.feature.user.profile.ui;

import android.animation.LayoutTransition;
import android.content.Context;
import android.util.AttributeSet;

import com.sydato.android.themeable.ChameleonGBAlphabetScroller;

/**
 * Alphabet scroller whose show and hide changes are animated by a LayoutTransition.
 */
public class AnimatedAlphabetScroller extends ChameleonGBAlphabetScroller {
    public AnimatedAlphabetScroller(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Create a layout transition that will animate visibility changes.
        setLayoutTransition(new LayoutTransition());
    }

    @Override
    public void setVisibility(int visibility) {
        // Make sure that the PARENT has a VISIBLE visibility so that we can see the child view.
        if (visibility == VISIBLE) {
            super.setVisibility(VISIBLE);
        }

        // Set the child views visibility accordingly.
        getScroller().setVisibility(visibility);
    }
}
