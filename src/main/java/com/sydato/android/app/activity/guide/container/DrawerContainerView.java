/*
 * ContainerView variant that works with a DrawerLayout found by id once it is attached to a
 * window. While the start-side drawer is open, back presses are left to the drawer. Choosing an
 * item closes the drawer unless the device is in large-tablet landscape mode. drawerLayout stays
 * null in edit mode and before attach, so both overrides depend on attachment having run.
 */
package com.sydato.android.app.activity.guide.container;

import android.content.Context;
import android.support.v4.widget.DrawerLayout;
import android.util.AttributeSet;
import android.view.Gravity;

import com.sydato.android.R;
import com.sydato.android.util.Util;

public class DrawerContainerView extends ContainerView {

    private DrawerLayout drawerLayout;

    public DrawerContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected boolean shouldHandleBackPress() {
        // drawer is NOT open, and we should handle back press
        return !drawerLayout.isDrawerOpen(Gravity.START);
    }

    @Override
    protected void handleSelectableItem(long id) {
        super.handleSelectableItem(id);

        // if we are not in large tablet landscape then collapse panel
        if (!Util.isLargeTabletLandscapeMode(getContext())) {
            drawerLayout.closeDrawer(Gravity.START);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        if (isInEditMode()) {
            return;
        }

        drawerLayout = (DrawerLayout) findViewById(R.id.folder);
    }
}
