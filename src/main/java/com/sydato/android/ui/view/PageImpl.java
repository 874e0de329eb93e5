package com.sydato.android.ui.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/** Default implementation for {@link com.sydato.android.ui.view.Page}
 * which uses a static layout resource ID to inflate pages.
 */
public class PageImpl implements Page {
    private final int layoutResource;
    private View view;

    public PageImpl(int layoutResource) {
        this.layoutResource = layoutResource;
    }

    @Override
    public View inflate(LayoutInflater inflater, ViewGroup container) {
        // Inflated without attaching to the container; the caller adds the view.
        view = inflater.inflate(layoutResource, container, false);
        return view;
    }

    /** Get the view after {@link #inflate(android.view.LayoutInflater, android.view.ViewGroup)}
     * has been called.
     */
    public View getView() {
        // Null until inflate has run; returns the most recently inflated view.
        return view;
    }
}
