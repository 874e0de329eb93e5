/*
 * Keeps no reference to its view; the click listener set in the constructor reads the listener
 * field on each click, so setListener can come later and a click before it does nothing.
 */
package com.sydato.android.ui.view;

import android.view.View;

/** A provider's sign-in button: a click on the view is reported with its provider. */
public class BaseProviderView {

    public interface Listener {
        void onClick(Provider provider);
    }

    private Listener listener;

    public BaseProviderView(final Provider provider, View view) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onClick(provider);
            }
        });
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }
}
