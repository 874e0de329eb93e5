/*
 * A DrawerLayout subclass that survives an index exception thrown during touch interception and
 * routes back key releases through one optional Listener. The same listener object is also
 * registered as the drawer listener, so it gets both drawer events and the first say on back.
 */
package com.sydato.android.ui.view;

import android.content.Context;
import android.support.v4.widget.DrawerLayout;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;

/**
 * Wrapper for DrawerLayout that avoids certain crashes.
 */
public class HackyDrawerLayout extends DrawerLayout {

    /**
     * Set only by setListener, which also hands it to DrawerLayout as the drawer listener.
     */
    private Listener listener;

    public HackyDrawerLayout(Context context) {
        super(context);
    }

    public HackyDrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HackyDrawerLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Stays false when the super call throws, so a failed interception lets the touch reach
        // the children instead of crashing.
        boolean success = false;
        try {
            success = super.onInterceptTouchEvent(ev);
        } catch (ArrayIndexOutOfBoundsException e) {
            // ignored: DrawerLayout can throw here while tracking touches
        }
        return success;
    }

    public interface Listener extends DrawerLayout.DrawerListener {
        boolean onBackPressed(HackyDrawerLayout drawer);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Back is consumed only if a listener exists and returns true; in every other case the key
        // falls through to DrawerLayout.
        if (keyCode == KeyEvent.KEYCODE_BACK && listener != null && listener.onBackPressed(this)) {
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    public void setListener(Listener listener) {
        super.setDrawerListener(listener);
        this.listener = listener;
    }
}
