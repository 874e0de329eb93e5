package com.sydato.android.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

/**
 * NoTargetLinearLayout intercepts every touch event, so its children never
 * receive them and onTouchEvent() is called on this layout instead.
 */
public class NoTargetLinearLayout extends LinearLayout {

    public NoTargetLinearLayout(Context context) {
        super(context);
    }

    public NoTargetLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return true;
    }

}
