package com.sydato.android.spaces.authentication;

import android.content.Context;
import android.util.AttributeSet;

import com.sydato.android.R;
import com.sydato.android.home.view.BaseHomeCollapsingToolbar;
import com.sydato.android.spaces.SpaceChangedEvent;

public class SSOLoginSplashHeader extends BaseHomeCollapsingToolbar {

    public SSOLoginSplashHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // Space changes are ignored here.
    @Override
    public void onEventMainThread(SpaceChangedEvent spaceChangedEvent) {
        // Noop.
    }

    /**
     * Returns the preferred height of the CollapsingToolbar, reduced by the toolbar height.
     *
     * @return The preferred height of the CollapsingToolbar.
     */
    @Override
    public int getPreferredHeight() {
        return super.getPreferredHeight() - getResources().getDimensionPixelSize(R.dimen.toolbar_height);
    }

    @Override
    protected int getActionStripHeight() {
        return 0;
    }
}
