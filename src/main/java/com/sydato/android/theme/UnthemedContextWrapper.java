package com.sydato.android.theme;

import android.content.Context;
import android.content.ContextWrapper;

/**
 * A Context Wrapper that hands out the application context's LayoutInflater
 * (if the system service requested is that of the LayoutInflater), so views
 * inflated through it carry no theme information from the wrapped context.
 */
public class UnthemedContextWrapper extends ContextWrapper {

    public UnthemedContextWrapper(Context base) {
        super(base);
    }

    @Override
    public Object getSystemService(String name) {
        // the application context carries no theme information,
        // thus providing an unthemed inflater if wrapped around an activity context
        if (LAYOUT_INFLATER_SERVICE.equals(name)) {
            // Only the inflater comes from the application context; every other service still
            // comes from the wrapped base.
            return this.getApplicationContext().getSystemService(name);
        }

        return super.getSystemService(name);
    }
}
