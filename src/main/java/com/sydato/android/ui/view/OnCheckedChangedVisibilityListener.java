/*
 * Shows one set of views and hides another according to a compound button's checked state, and is
 * built through Builder. build can apply a switch's current state once, but it never registers the
 * listener on any button; the caller does that.
 */
package com.sydato.android.ui.view;

import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.CompoundButton;

public final class OnCheckedChangedVisibilityListener implements CompoundButton.OnCheckedChangeListener {

    private View[] visibleWhenTrue;
    private View[] visibleWhenFalse;
    private SwitchCompat switchCompat;

    private OnCheckedChangedVisibilityListener() {
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Both arrays are iterated without a null check, so the builder must be given showWhenTrue
        // and showWhenFalse, even if empty. Hidden views are set to GONE, so they take no layout
        // space.
        for(View view : visibleWhenTrue) {
            view.setVisibility(isChecked ? View.VISIBLE : View.GONE);
        }

        for(View view : visibleWhenFalse) {
            view.setVisibility(isChecked ? View.GONE : View.VISIBLE);
        }
    }

    public static class Builder {
        private View[] showWhenTrue;
        private View[] showWhenFalse;
        private SwitchCompat switchCompat;

        public Builder() {
        }

        public Builder showWhenTrue(View... views) {
            this.showWhenTrue = views;
            return this;
        }

        public Builder showWhenFalse(View... views) {
            this.showWhenFalse = views;
            return this;
        }

        /**
         * build only reads this switch's current state; nothing here subscribes to its changes.
         */
        public Builder notifyInitialState(SwitchCompat switchCompat) {
            this.switchCompat = switchCompat;
            return this;
        }

        public OnCheckedChangedVisibilityListener build() {
            OnCheckedChangedVisibilityListener value = new OnCheckedChangedVisibilityListener();
            value.visibleWhenTrue = showWhenTrue;
            value.visibleWhenFalse = showWhenFalse;
            value.switchCompat = switchCompat;

            // Applies the switch's current state right away so the views match it before its first
            // change.
            if (value.switchCompat != null) {
                value.onCheckedChanged(value.switchCompat, value.switchCompat.isChecked());
            }

            return value;
        }
    }
}
