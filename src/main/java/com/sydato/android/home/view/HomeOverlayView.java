/*
 * Dims the home screen with a half-transparent black layer placed by HomeOverlayBehavior; a tap
 * anywhere on it posts ScanEndedEvent.
 */
package com.sydato.android.home.view;

import android.content.Context;
import android.graphics.Color;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.View;

import com.sydato.android.home.behavior.HomeOverlayBehavior;
import com.sydato.android.home.event.ScanEndedEvent;

@CoordinatorLayout.DefaultBehavior(HomeOverlayBehavior.class)
public class HomeOverlayView extends View {
    public HomeOverlayView(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.setBackgroundColor(Color.argb(0x80, 0x00, 0x00, 0x00));
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                new ScanEndedEvent().post();
            }
        });
        // Returns the insets untouched, so the view's default inset handling is skipped.
        ViewCompat.setOnApplyWindowInsetsListener(this, (view, insets) -> insets);
    }
}
