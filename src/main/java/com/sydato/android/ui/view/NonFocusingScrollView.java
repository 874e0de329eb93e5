package com.sydato.android.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

/**
 * A ScrollView whose requestChildFocus returns without calling super, so a child gaining focus
 * never reaches ScrollView's own handling, which would otherwise scroll that child into view.
 */
public class NonFocusingScrollView extends ScrollView {

    public NonFocusingScrollView(Context context) {
        super(context);
    }

    public NonFocusingScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NonFocusingScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    // Ignore focus requests from children so the view does not scroll to them.

    @Override
    public void requestChildFocus(View child, View focused) {
        return;
    }

}
