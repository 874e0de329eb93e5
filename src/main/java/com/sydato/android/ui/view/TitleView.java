/*
 * Sets the action bar's icon, navigation mode and title from a presenter, picking the item by
 * drawer state. create() builds the presenter from the activity's guide id, the stored bundle and
 * menu items, and Picasso, and it also finds the action bar and the drawer. refresh() posts the
 * update to the main thread. There, refreshImmediate asks the presenter for the item for no
 * drawer, an open drawer or a closed drawer, and applies it.
 */
package com.sydato.android.ui.view;

import android.os.Handler;
import android.os.Looper;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.view.Gravity;

import com.sydato.android.R;
import com.sydato.android.app.activity.guide.container.ContainerActivity;
import com.sydato.android.app.activity.guide.details.TitleViewPresenter;
import com.sydato.android.model.TitleViewItem;
import com.sydato.android.persistence.Persistence;
import com.squareup.picasso.Picasso;

public class TitleView {

    private static final Handler UI_HANDLER = new Handler(Looper.getMainLooper());

    private final Runnable refresh = new Runnable() {

        @Override
        public void run() {
            refreshImmediate();
        }
    };

    private final TitleViewPresenter presenter;
    private final ActionBar actionBar;
    private final DrawerLayout drawerLayout;

    public static TitleView create(ContainerActivity activity) {

        final long guideId = activity.guideId;

        final Picasso picasso = Picasso.with(activity);

        final TitleViewPresenter presenter = new TitleViewPresenter(
                activity,
                Persistence.BUNDLE_PERSISTENCE.get(guideId),
                Persistence.MENU_ITEMS_PERSISTENCE.get(guideId),
                picasso,
                guideId);

        final ActionBar actionBar = activity.getSupportActionBar();

        // findViewById returns null when the layout has no view with this id, and refreshImmediate
        // treats that as having no drawer.
        final DrawerLayout drawerLayout = (DrawerLayout) activity.findViewById(R.id.folder);

        return new TitleView(presenter, actionBar, drawerLayout);
    }

    public TitleView(
            TitleViewPresenter presenter,
            ActionBar actionBar,
            DrawerLayout drawerLayout) {

        this.presenter = presenter;
        this.actionBar = actionBar;
        this.drawerLayout = drawerLayout;
    }

    public void refresh() {

        // Posting to the main looper lets refresh be called from any thread, and each call queues
        // one update.
        UI_HANDLER.post(this.refresh);
    }

    private void refreshImmediate() {

        final TitleViewItem item;

        if (this.drawerLayout == null) {
            // the layout has no drawer
            item = this.presenter.getItemNoDrawer();
        } else if (this.drawerLayout.isDrawerOpen(Gravity.START)) {
            item = this.presenter.getItemDrawerOpen();
        } else {
            item = this.presenter.getItemDrawerClosed();
        }

        // With no icon, the home area is hidden; otherwise the icon applies itself to the action
        // bar.
        if (item.icon == null) {
            this.actionBar.setDisplayShowHomeEnabled(false);
        } else {
            this.actionBar.setDisplayShowHomeEnabled(true);
            item.icon.set(this.actionBar);
        }
        this.actionBar.setNavigationMode(item.actionBarNavMode);
        if (item.title == null) {
            this.actionBar.setDisplayShowTitleEnabled(false);
        } else if(item.actionBarNavMode != ActionBar.NAVIGATION_MODE_LIST) {
            this.actionBar.setDisplayShowTitleEnabled(true);
            this.actionBar.setTitle(item.title);
        }
    }
}
