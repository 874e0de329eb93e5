package com.sydato.android.home.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.sydato.android.themeable.ChameleonGBCompatTextView;

/**
 * Text view that never handles touch events, leaving them to the views around it.
 */
public class NonInterceptingTextView extends ChameleonGBCompatTextView {

    public NonInterceptingTextView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false makes every touch fall through to the parent view.
        return false;
    }
}
