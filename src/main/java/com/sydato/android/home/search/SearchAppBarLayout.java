/*
 * A HomeAppBarLayout subclass with no behavior of its own beyond the inflation constructor.
 */
package com.sydato.android.home.search;

import android.content.Context;
import android.util.AttributeSet;

import com.sydato.android.home.view.HomeAppBarLayout;

public class SearchAppBarLayout extends HomeAppBarLayout {

    public SearchAppBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

}
