/*
 * One menu item card row: it shows the bound card's title and optional icon. On tap it either
 * opens the guide's folder drawer at that item or launches the item's URL, then records an
 * analytics event. The guide id and product identifier are read from the hosting activity's intent
 * at construction, and that guide's persistence objects are fetched right after. setItem writes
 * into child views found in onFinishInflate, so it works only after inflation, as the adapter's
 * bind does.
 */
package com.sydato.android.app.activity.menuitem_card;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;
import com.sydato.android.R;
import com.sydato.android.activity.ObservableActivity;
import com.sydato.android.app.activity.guide.container.ContainerView;
import com.sydato.android.app.activity.guide.container.menu.MenuView;
import com.sydato.android.controller.analytics.TrackerEventBuilder;
import com.sydato.android.controller.urilauncher.GuideUri;
import com.sydato.android.controller.urilauncher.GuideUriParser;
import com.sydato.android.controller.urilauncher.UriLauncher;
import com.sydato.android.guide.GuideMenuItem;
import com.sydato.android.model.GuideParams;
import com.sydato.android.persistence.BundlePersistence;
import com.sydato.android.persistence.MenuItemsPersistence;
import com.sydato.android.persistence.Persistence;
import com.sydato.android.util.AnalyticsTrackerUtil;
import com.sydato.android.util.GlobalsUtil;
import com.sydato.android.util.Guide;
import com.squareup.picasso.Picasso;

import java.io.File;

public class MenuItemCardView extends LinearLayout {
    protected MenuItemCard card;
    protected long guideId;
    protected String productIdentifier;
    private final ObservableActivity activity;
    private final MenuItemsPersistence menuItemsPersistence;
    private final BundlePersistence bundlePersistence;
    private View cardView;
    private TextView titleView;
    private ImageView iconView;
    /**
     * Routes clicks through onCardClick so subclasses can override the click handling.
     */
    private View.OnClickListener cardClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            MenuItemCardView.this.onCardClick();
        }
    };

    public MenuItemCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.activity = (ObservableActivity) context;
        extractExtras();
        // Runs after extractExtras so both persistence objects are for the guide from the extras,
        // or for id 0 when there are none.
        bundlePersistence = Persistence.BUNDLE_PERSISTENCE.get(guideId);
        menuItemsPersistence = Persistence.MENU_ITEMS_PERSISTENCE.get(guideId);
    }

    public void setItem(MenuItemCard card) {
        this.card = card;

        setTitle(card);
        setIcon(card);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        cardView = findViewById(R.id.cardView);
        titleView = (TextView) findViewById(R.id.titleView);
        iconView = (ImageView) findViewById(R.id.iconView);

        // Only the inner view with id cardView reacts to taps, not the whole row.
        cardView.setOnClickListener(cardClickListener);
    }

    protected void onCardClick() {
        cardClick();
    }

    protected void cardClick() {
        // A tap before setItem has bound a card does nothing.
        if (card == null) return;

        long itemId = card.getId();

        // Folder status comes from the stored menu item's purpose, not from the card type, so a
        // folder opens the drawer instead of its URL.
        if (isFolder(itemId)) {
            navigateToFolder(itemId);

        } else {
            navigateToUrl(card.getUrl(), card.getTitle());
        }

        // Tracked after either branch, even when the URL was empty or the launch failed.
        trackMenuItemLaunch(card.getId());
    }

    protected void navigateToMenuItem(long id, String url, String title) {
        navigateToUrl(url, title);
        trackMenuItemLaunch(id);
    }

    protected void navigateToUrl(String url, String title) {
        // An empty URL or a null intent from UriLauncher starts nothing. Launch failures are sent
        // to Crashlytics and swallowed, so a bad URL does not end the click handler with an
        // exception.
        if (!TextUtils.isEmpty(url)) {
            try {
                Intent intent = UriLauncher.getIntent(url, activity);

                if (intent != null) {
                    intent.putExtra("title", title);
                    // The guide id is passed as a String extra, not a long.
                    intent.putExtra("guideId", String.valueOf(guideId));

                    activity.startActivity(intent);
                }
            } catch (ActivityNotFoundException e) {
                Crashlytics.logException(e);
                e.printStackTrace();

            } catch (RuntimeException e) {
                Crashlytics.logException(e);
                e.printStackTrace();
            }
        }
    }

    protected void navigateToFolder(long itemId) {
        try {
            // Looks in the hosting activity, not this view. With no folder container nothing
            // happens; with a container but no menu view, the drawer opens without entering the
            // folder. Views of unexpected types raise ClassCastException, which is printed and
            // ignored.
            ContainerView container = (ContainerView) activity.findViewById(R.id.folder);

            if (container != null) {
                MenuView menuView = (MenuView) container.findViewById(R.id.scroll_view);

                if (menuView != null) {
                    menuView.enterFolder(itemId);
                }

                container.openDrawer(Gravity.START);
            }

        } catch (ClassCastException e) {
            e.printStackTrace();
        }
    }

    /**
     * Check if the item is a folder or not
     *
     * @return true if it is folder type
     */
    protected boolean isFolder(long itemId) {
        GuideMenuItem item = menuItemsPersistence.getItem(itemId);
        // The purpose check ignores case, so a purpose of "folder" opens the drawer here even
        // though the provider's case-sensitive map gives that card the basic layout.
        return (item  != null && item.getPurpose() != null
                && item.getPurpose().equalsIgnoreCase("Folder"));
    }

    protected String getMenuItemParameter(GuideMenuItem menuItem, String key) {
        String url = menuItem.getUrl();
        // A URL with query id=5 and key "id" gives "5". An empty URL gives "", while a missing key
        // gives null from getQueryParameter.
        return !TextUtils.isEmpty(url) ? Uri.parse(url).getQueryParameter(key) : "";
    }


    protected void setTitle(MenuItemCard card) {
        titleView.setText(card.getTitle());
    }

    protected void setIcon(MenuItemCard card) {
        String iconPath = card.getIcon();

        // Visibility depends only on the path being non-empty. The image loads only if
        // bundlePersistence returns a file, otherwise the view keeps its current drawable.
        iconView.setVisibility(!TextUtils.isEmpty(iconPath) ? VISIBLE : GONE);

        File iconFile = bundlePersistence.getImageAsFile(productIdentifier, iconPath);
        if (null != iconFile) {
            Picasso.with(getContext())
                    .load(iconFile)
                    .placeholder(R.drawable.trans)
                    .into(iconView);
        }
    }

    private void trackMenuItemLaunch(long itemId) {
        // An id not found in persistence sends no event.
        GuideMenuItem item = menuItemsPersistence.getItem(itemId);

        if (item != null) {
            AnalyticsTrackerUtil.trackEvent(new TrackerEventBuilder()
                    .setEvent("GuideMenuItemLaunch")
                    .addProperty("menuitem_id", item.getId())
                    .addProperty("menuitem_type", getItemType(item))
                    .addProperty("menuitem_purpose", item.getPurpose())
                    .addProperty("guide_id", Long.valueOf(guideId))
                    .addProperty("context", "menu_item_cards")
                    .build(), GlobalsUtil.GUIDE_OWNER_ID);
        }
    }

    /**
     * Returns the name of the last module parsed from the item's URL, or "" when the item is null
     * or parsing fails.
     */
    private String getItemType(GuideMenuItem item) {
        String type = "";
        GuideUriParser parser;
        GuideUri guideUri;

        if (item != null) {
            try {
                parser = new GuideUriParser(item.getUrl(), getContext());
                guideUri = parser.parse();
                type = guideUri.modules[guideUri.modules.length - 1].getName();

            } catch (GuideUriParser.ParseException e) {
                e.printStackTrace();
            }
        }

        return type;
    }

    private void extractExtras() {
        Guide guide;

        if (activity.getIntent() == null) return;

        Bundle intentExtras = activity.getIntent().getExtras();
        if (intentExtras == null) return;

        try {
            GuideParams guideParams = new GuideParams(intentExtras);
            guide = guideParams.getGuide();

            // Same defaults as the home view: with no guide, the identifier is empty and the id is
            // 0. A RuntimeException is printed and leaves the earlier values.
            productIdentifier = guide != null ? guideParams.getGuide().getProductIdentifier() : "";
            guideId = guide != null ? guide.getGuideId() : 0;

        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }
}
