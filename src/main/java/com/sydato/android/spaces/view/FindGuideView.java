/*
 * Makes the "find guide" drawer row: a tap posts the drawer close event and then opens the global
 * search screen with its flag set to false.
 */
package com.sydato.android.spaces.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.sydato.android.spaces.SpaceDrawerCloseEvent;
import com.sydato.android.spaces.search.GlobalSearchActivity;

public class FindGuideView extends LinearLayout {

    public FindGuideView(Context context, AttributeSet attrs) {
        super(context, attrs);

        setOnClickListener(view -> {
            new SpaceDrawerCloseEvent().post();
            GlobalSearchActivity.Companion.start(view.getContext(), false);
        });
    }
}
