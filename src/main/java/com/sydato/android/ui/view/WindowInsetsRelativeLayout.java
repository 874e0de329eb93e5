/*
 * RelativeLayout that passes incoming window insets on to its children. The only constructor takes
 * attributes, so the view is built through layout inflation.
 */
package com.sydato.android.ui.view;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

public class WindowInsetsRelativeLayout extends RelativeLayout {

    public WindowInsetsRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        // pass window insets on to every child
        ViewCompat.setOnApplyWindowInsetsListener(this, (v, insets) -> {
            ViewGroup view = (ViewGroup) v;
            for (int i = 0; i < view.getChildCount(); i++) {
                final View child = view.getChildAt(i);
                ViewCompat.dispatchApplyWindowInsets(child, insets);
            }
            return insets;
        });
    }

}
