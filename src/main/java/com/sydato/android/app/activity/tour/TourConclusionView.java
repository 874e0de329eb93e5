/*
 * Shows the last page of a tour: a completion heading, the tour's concluding message and up to two
 * buttons bound to guide menu items. The constructor reads the guide id from the host activity's
 * intent and opens that guide's menu-item persistence, and refresh(tour) then fills the views. A
 * button click looks its menu item up again, logs an analytics event and launches the item's URL
 * through UriLauncher. The next button only forwards to the listener set through the
 * NavigationPageView interface.
 */
package com.sydato.android.app.activity.tour;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;
import com.sydato.android.R;
import com.sydato.android.activity.ObservableActivity;
import com.sydato.android.component.ComponentButton;
import com.sydato.android.controller.analytics.TrackerEventBuilder;
import com.sydato.android.controller.urilauncher.GuideUri;
import com.sydato.android.controller.urilauncher.GuideUriParser;
import com.sydato.android.controller.urilauncher.UriLauncher;
import com.sydato.android.guide.GuideMenuItem;
import com.sydato.android.guide.GuideTour;
import com.sydato.android.model.GuideParams;
import com.sydato.android.persistence.MenuItemsPersistence;
import com.sydato.android.persistence.Persistence;
import com.sydato.android.util.AnalyticsTrackerUtil;
import com.sydato.android.util.AppThemeUtil;
import com.sydato.android.util.DrawableUtil;
import com.sydato.android.util.GlobalsUtil;
import com.sydato.android.util.Guide;

public class TourConclusionView extends LinearLayout implements NavigationPageView  {

    private final ObservableActivity activity;
    /**
     * Stays 0 when the intent carries no guide or reading it throws.
     */
    private long guideId;

    private NavigationPageClickListener pageClickListener;

    private GuideTour tour;

    private TextView tourCompleteTextView;

    private TextView conclusionTextView;

    private ComponentButton conclusionActionOne;
    private ComponentButton conclusionActionTwo;

    private final MenuItemsPersistence menuItemsPersistence;

    public TourConclusionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (isInEditMode()) {
            activity = null;
            menuItemsPersistence = null;
        } else {
            activity = (ObservableActivity) context;
            // Must run before the persistence lookup below, which is keyed by guideId.
            extractExtras();
            menuItemsPersistence = Persistence.MENU_ITEMS_PERSISTENCE.get(guideId);
            setBackgroundColor(AppThemeUtil.getColor(context, R.color.button_primary_bgd));
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        ImageView checkmark = (ImageView) findViewById(R.id.checkmarkIcon);
        checkmark.setImageDrawable(DrawableUtil.tint(getContext(), R.drawable.ic_conclusion_checkmark, R.color.navbar_text_main));

        tourCompleteTextView = (TextView) findViewById(R.id.tourCompleteText);
        tourCompleteTextView.setTextColor(AppThemeUtil.getColor(getContext(), R.color.button_primary_text));

        conclusionTextView = (TextView) findViewById(R.id.conclusionText);
        conclusionTextView.setTextColor(AppThemeUtil.getColor(getContext(), R.color.button_primary_text));

        conclusionActionOne = (ComponentButton) findViewById(R.id.conclusionActionOne);

        conclusionActionTwo = (ComponentButton) findViewById(R.id.conclusionActionTwo);

        conclusionActionOne.setOnClickListener(conclusionActionOneClickListener);
        conclusionActionTwo.setOnClickListener(conclusionActionTwoClickListener);

        // Clicks are ignored until setNavigationPageClickListener has supplied a listener.
        findViewById(R.id.nextScreenButton).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pageClickListener != null) {
                    pageClickListener.onNextClicked();
                }
            }
        });

    }

    /**
     * Nothing to refresh when this page becomes selected.
     */
    @Override
    public void onPageSelected() {

    }

    @Override
    public void onNextPage() {

    }

    @Override
    public void setNavigationPageClickListener(NavigationPageClickListener listener) {
        this.pageClickListener = listener;
    }

    /**
     * A null tour leaves the views as they were but is stored, so later button clicks find no item
     * and do nothing. Requires onFinishInflate to have run.
     */
    public void refresh(GuideTour tour) {
        this.tour = tour;

        if (tour != null) {
            setConclusionText(tour);
            setConclusionActionOne(tour);
            setConclusionActionTwo(tour);
        }
    }

    private void setConclusionText(GuideTour tour) {
        // Null and empty messages both become an empty string.
        String bodyText = TextUtils.isEmpty(tour.getConcludingMessage()) ? "" : tour.getConcludingMessage();
        conclusionTextView.setText(bodyText);
    }

    private void setConclusionActionOne(GuideTour tour) {
        GuideMenuItem item = getConclusionMenuItemOne(tour);
        // A button with no resolvable menu item is removed from the layout rather than shown
        // blank.
        final boolean visible = item != null;
        conclusionActionOne.setVisibility(visible ? VISIBLE : GONE);
        String buttonText = visible ? item.getName() : "";
        conclusionActionOne.setText(buttonText);
    }

    private void setConclusionActionTwo(GuideTour tour) {
        GuideMenuItem item = getConclusionMenuItemTwo(tour);
        final boolean visible = item != null;
        conclusionActionTwo.setVisibility(visible ? VISIBLE : GONE);
        String buttonText= visible ? item.getName() : "";
        conclusionActionTwo.setText(buttonText);
    }

    private GuideMenuItem getConclusionMenuItemOne(GuideTour tour) {
        if (tour != null) {
            Integer menuItemId = tour.getConclusionActionMenuItemId1();
            // A missing id is looked up as 0, so whether the button appears depends on what
            // getItem returns for that id.
            return menuItemsPersistence.getItem(menuItemId != null ? menuItemId.longValue() : 0L);
        }

        return null;
    }

    private GuideMenuItem getConclusionMenuItemTwo(GuideTour tour) {
        if (tour != null) {
            Integer menuItemId = tour.getConclusionActionMenuItemId2();
            return menuItemsPersistence.getItem(menuItemId != null ? menuItemId.longValue() : 0L);
        }

        return null;
    }

    private OnClickListener conclusionActionOneClickListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            // The item is resolved again from the current tour at click time instead of being
            // cached by refresh.
            GuideMenuItem item = getConclusionMenuItemOne(tour);
            if (item != null) {
                trackMenuItemLaunch(item);
                navigateToUrl(item.getUrl(), item.getName());
            }
        }
    };

    private OnClickListener conclusionActionTwoClickListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            GuideMenuItem item = getConclusionMenuItemTwo(tour);
            if (item != null) {
                trackMenuItemLaunch(item);
                navigateToUrl(item.getUrl(), item.getName());
            }
        }
    };

    /**
     * A RuntimeException while reading GuideParams is printed and leaves guideId at 0.
     */
    private void extractExtras() {
        if (activity.getIntent() != null) {
            Bundle extras = activity.getIntent().getExtras();
            if (extras != null) {
                try {
                    Guide guide = new GuideParams(extras).getGuide();
                    guideId = guide != null ? guide.getGuideId() : 0;
                } catch (RuntimeException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Empty URLs are ignored. Launch failures, including a missing target for the intent, are only
     * logged to Crashlytics, and the user sees nothing. The guide id is sent as a String extra.
     */
    private void navigateToUrl(String url, String title) {
        if (!TextUtils.isEmpty(url)) {
            try {
                Intent intent = UriLauncher.getIntent(url, activity);
                intent.putExtra("title", title);
                intent.putExtra("guideId", String.valueOf(guideId));
                activity.startActivity(intent);
            } catch (Exception e) {
                Crashlytics.logException(e);
            }
        }
    }

    private void trackMenuItemLaunch(GuideMenuItem menuItem) {
        if (menuItem != null) {
            // The context property marks this launch as coming from tour completion, as opposed to
            // other places that launch menu items.
            TrackerEventBuilder eventBuilder = new TrackerEventBuilder()
                    .setEvent("GuideMenuItemLaunch")
                    .addProperty("menuitem_id", menuItem.getId())
                    .addProperty("menuitem_type", getItemType(menuItem))
                    .addProperty("menuitem_purpose", menuItem.getPurpose())
                    .addProperty("guide_id", guideId)
                    .addProperty("context", "tour_completion");
            AnalyticsTrackerUtil.trackEvent(eventBuilder.build(), GlobalsUtil.GUIDE_OWNER_ID);
        }
    }

    /**
     * The type is the name of the last module in the parsed guide URI; a parse failure yields an
     * empty string.
     */
    private String getItemType(GuideMenuItem menuItem) {
        String type = "";
        if (menuItem != null) {
            try {
                GuideUri uri = new GuideUriParser(menuItem.getUrl(), getContext()).parse();
                type = uri.modules[uri.modules.length - 1].getName();
            } catch (GuideUriParser.ParseException e) {
                e.printStackTrace();
            }
        }

        return type;
    }
}
