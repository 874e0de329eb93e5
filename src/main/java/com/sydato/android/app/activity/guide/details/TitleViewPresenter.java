/*
 * Builds TitleViewItem values for the action bar in three drawer states from guide data. The
 * product identifier is looked up once from the guide id at construction and is then used to find
 * bundle images. With the drawer open, the bar shows an icon loaded by Picasso from the guide
 * bundle, or no icon when the bundle has none. With the drawer closed or absent, it shows the name
 * of the current menu item.
 */
package com.sydato.android.app.activity.guide.details;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.app.ActionBar;

import com.sydato.android.guide.GuideMenuItem;
import com.sydato.android.model.TitleViewItem;
import com.sydato.android.persistence.BundlePersistence;
import com.sydato.android.persistence.MenuItemsPersistence;
import com.sydato.android.persistence.Persistence;
import com.sydato.android.ui.picasso.ActionBarIconTarget;
import com.sydato.android.ui.picasso.PicassoImageSourceFactory;
import com.sydato.android.ui.view.ImageSource;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.io.File;

public class TitleViewPresenter {

    private static final String GUIDE_ICON = "logo.png";
    private static final String GUIDE_THEME = "guide-theme.png";

    private final Context context;
    private final BundlePersistence bundlePersistence;
    private final MenuItemsPersistence menuItemsPersistence;
    private final Picasso picasso;
    private final String productIdentifier;

    /**
     * Fallback icon source that clears the action bar icon.
     */
    private final ImageSource<ActionBar> appIcon = new ImageSource<ActionBar>() {
        @Override
        public void set(ActionBar view) {
            view.setIcon((Drawable) null);
        }
    };

    /**
     * With no drawer, the bar looks the same as with a closed drawer.
     */
    public TitleViewItem getItemNoDrawer() {
        return getItemDrawerClosed();
    }

    public TitleViewItem getItemDrawerOpen() {
        ImageSource<ActionBar> iconSource = getBundleIcon(GUIDE_THEME);
        if (iconSource == null) {
            iconSource = appIcon;
        }
        return new TitleViewItem(iconSource, null, 0);
    }

    public TitleViewItem getItemDrawerClosed() {
        GuideMenuItem currentItem = menuItemsPersistence.getCurrentItem();
        // When there is no current menu item, the title is left null.
        String title = currentItem == null ? null : currentItem.getName();
        return new TitleViewItem(null, title, 0);
    }

    public TitleViewPresenter(Context context, BundlePersistence bundlePersistence,
            MenuItemsPersistence menuItemsPersistence, Picasso picasso, long guideId) {

        this.context = context;
        this.bundlePersistence = bundlePersistence;
        this.menuItemsPersistence = menuItemsPersistence;
        this.picasso = picasso;

        productIdentifier = Persistence.GUIDE_PERSISTENCE.get(guideId).getProductIdentifier(guideId);
    }

    private ImageSource<ActionBar> getBundleIcon(String iconFileName) {
        ImageSource<ActionBar> iconSource = null;
        // Returns null when the bundle has no such file, so the caller can pick a fallback;
        // otherwise the file is loaded by Picasso straight into the action bar icon.
        File file = bundlePersistence.getImageAsFile(productIdentifier, iconFileName);
        if (file != null) {
            iconSource = new PicassoImageSourceFactory<>(picasso, PicassoImageSourceFactory.FILE_LOADER,
                    new PicassoImageSourceFactory.Into<ActionBar>() {
                        @Override
                        public void into(RequestCreator target, ActionBar view) {
                            target.into(new ActionBarIconTarget(view));
                        }
                    }, null).build(file);
        }
        return iconSource;
    }

}
