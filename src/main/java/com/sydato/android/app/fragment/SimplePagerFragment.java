/*
 * Fragment that shows one layout, whose resource id newInstance stores in its arguments, and
 * inflates that layout each time its view is created.
 */
package com.sydato.android.app.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class SimplePagerFragment extends Fragment {

    private static final String LAYOUT_ID = "layoutId";

    public static SimplePagerFragment newInstance(int layoutId) {

        SimplePagerFragment frag = new SimplePagerFragment();

        Bundle bundle = new Bundle();
        bundle.putInt(LAYOUT_ID, layoutId);

        frag.setArguments(bundle);

        return frag;

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Falls back to resource id 0 when the argument is absent, and passes false so the
        // container, not the inflater, attaches the view.
        return (ViewGroup) inflater.inflate(
                getArguments().getInt(LAYOUT_ID, 0),
                container,
                false);

    }

}
