/*
 * Runs code once a view has been measured and placed, and sets start and end margins through the
 * support library so they follow the layout direction.
 */
package com.sydato.android.util;

import android.support.v4.view.MarginLayoutParamsCompat;
import android.support.v4.view.ViewCompat;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

public class LayoutUtil {

    public interface LayoutListener {
        void onLayout();
    }

    /**
     * Calls the listener once the view has its size: right away when it is already laid out,
     * otherwise once after its next layout pass.
     */
    public static void afterLayout(final View view, final LayoutListener listener) {
        // A laid-out view with a pending layout request may still change size, so it waits for the
        // next pass too.
        if (ViewCompat.isLaidOut(view) && !view.isLayoutRequested()) {
            listener.onLayout();
            return;
        }
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removing itself first makes the listener fire once; the observer is fetched from
                // the view again because the one held earlier may no longer be alive.
                view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                listener.onLayout();
            }
        });
    }

    public static void setMarginStartCompat(ViewGroup.MarginLayoutParams params, int margin) {
        MarginLayoutParamsCompat.setMarginStart(params, margin);
    }

    public static void setMarginEndCompat(ViewGroup.MarginLayoutParams params, int margin) {
        MarginLayoutParamsCompat.setMarginEnd(params, margin);
    }
}
