/*
 * Frame holding one SessionAlertImageView, built from the same attributes and filling the frame,
 * and forwarding the color and state setters to it.
 */
package com.sydato.android.ui.view;

import android.content.Context;
import android.support.annotation.ColorInt;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.sydato.android.R;

public class SessionAlertButton extends FrameLayout {
    private SessionAlertImageView sessionAlertImageView;

    public SessionAlertButton(Context context, AttributeSet attrs) {
        super(context, attrs);

        sessionAlertImageView = new SessionAlertImageView(context, attrs);

        LayoutParams sessionAlertButtonParams = new LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);

        // The child mirrors the frame's pressed state, so its pressed oval background reacts when
        // the frame is touched.
        sessionAlertImageView.setDuplicateParentStateEnabled(true);

        // The same pixel value is used as margin and as padding, so the icon is inset by twice
        // that amount on each side.
        int padding = getResources().getDimensionPixelSize(R.dimen.base_h_padding_tight);
        sessionAlertButtonParams.setMargins(padding, padding, padding, padding);
        sessionAlertImageView.setPadding(padding, padding, padding, padding);

        addView(sessionAlertImageView, sessionAlertButtonParams);
    }

    public SessionAlertImageView getImageView() {
        return sessionAlertImageView;
    }

    public void setPrimaryColor(@ColorInt int color) {
        sessionAlertImageView.setPrimaryColor(color);
    }

    public void setSecondaryColor(@ColorInt int color) {
        sessionAlertImageView.setSecondaryColor(color);
    }

    public void setState(SessionAlertImageView.State state) {
        sessionAlertImageView.setState(state);
    }
}
