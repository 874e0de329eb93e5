package com.sydato.android.ui.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/** One page of a ViewPagerAdapter, which builds its own view. */
public interface Page {

    /** Inflates the page's view for container, without attaching it. */
    View inflate(LayoutInflater inflater, ViewGroup container);
}
