/*
 * Context wrapper that serves its own inflater: wrap clones the given inflater bound to this
 * context and keeps it, and once wrap has run getSystemService returns that clone for the inflater
 * service, deferring to the base context otherwise.
 */
package com.sydato.android.activity;

import android.content.Context;
import android.content.ContextWrapper;
import android.view.LayoutInflater;

public class CustomContext extends ContextWrapper {
    private LayoutInflater inflater;
    public LayoutInflater wrap(LayoutInflater inflater) {
        this.inflater = inflater.cloneInContext(this);
        return this.inflater;
    }

    @Override
    public Object getSystemService(String name) {
        if (name.equals(LAYOUT_INFLATER_SERVICE) && inflater != null) {
            return inflater;
        }
        return super.getSystemService(name);
    }

    public CustomContext(Context base) {
        super(base);
    }
}
