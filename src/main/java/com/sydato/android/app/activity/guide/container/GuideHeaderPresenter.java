/*
 * Supplies header text and icon sets for a guide: the title comes from the guide, and the icons
 * come from the guide bundle by summary path. The two subtitles are built from the venue's
 * city/state and the global guide summary's date string. Each subtitle getter rebuilds a stack of
 * the non-empty strings, with city/state on top, and takes its entry by popping. Because the stack
 * is cleared before every rebuild, the two getters give the same answers in either call order.
 */
package com.sydato.android.app.activity.guide.container;

import android.content.Context;
import android.text.TextUtils;

import com.sydato.android.guide.GuideVenue;
import com.sydato.android.model.ImageSet;
import com.sydato.android.persistence.GuideBundle;
import com.sydato.android.persistence.VenuePersistence;
import com.sydato.android.util.GlobalsUtil;
import com.sydato.android.util.Guide;

import java.util.Stack;

public class GuideHeaderPresenter {
    private final GuideBundle bundle;
    private final Stack<String> descriptionStack = new Stack<>();

    private final Guide guide;
    private final long guideId;
    private final String productIdentifier;
    private final VenuePersistence venuePersistence;

    /**
     * Joins city and state as "City, State" and falls back to whichever one is non-empty, or null
     * when both are empty; e.g. city "Austin" with an empty state gives "Austin".
     */
    public static String makeCityStateString(GuideVenue venue) {
        String city = venue.getCity();
        String state = venue.getState();
        String cityState;
        if (TextUtils.isEmpty(city)) cityState = TextUtils.isEmpty(state) ? null : state;
        else cityState = TextUtils.isEmpty(state) ? city : String.format("%s, %s", city, state);
        return cityState;
    }

    public GuideHeaderPresenter(Guide guide, GuideBundle bundle, VenuePersistence venuePersistence) {
        this.guide = guide;
        this.guideId = guide.getGuideId();
        this.venuePersistence = venuePersistence;
        this.productIdentifier = guide.getProductIdentifier();
        this.bundle = bundle;
    }

    public ImageSet getIconSet() {
        return bundle.getImageSet(guide.getSummary().iconPath);
    }

    public ImageSet getIconRawSet() {
        return bundle.getImageSet(guide.getSummary().iconRawPath);
    }

    public String getTitle() { return guide.getName(); }

    /**
     * Returns the top of the fresh stack: city/state when present, otherwise the date, or null
     * when both are empty.
     */
    public String getSubtitle1(Context context) {
        refreshDescriptionStack(context);
        String subtitle1;
        if (descriptionStack.isEmpty()) subtitle1 = null;
        else {
            subtitle1 = descriptionStack.pop();
            descriptionStack.clear();
        }
        return subtitle1;
    }

    /**
     * Returns the date only when both strings are present; with a single string it returns null,
     * because that string is already shown as subtitle 1.
     */
    public String getSubtitle2(Context context) {
        refreshDescriptionStack(context);
        String subtitle2;
        if (descriptionStack.size() < 2) {
            subtitle2 = null;
            descriptionStack.clear();
        } else {
            descriptionStack.pop(); // skip first one
            subtitle2 = descriptionStack.pop();
        }
        return subtitle2;
    }

    private void refreshDescriptionStack(Context context) {
        // always clear the stack and build a fresh one
        descriptionStack.clear();

        GuideVenue venue = venuePersistence.getVenue(guideId);
        // The date comes from the global GUIDE summary, not from the guide passed to the
        // constructor.
        String dateString = GlobalsUtil.GUIDE.getSummary().getDateString(context);
        String cityStateString = makeCityStateString(venue);

        // Stacks are FILO, so we iterate backwards our priorities to handle null values
        // This will insure a prioritized list of non-null strings is pushed to the stack
        if (!TextUtils.isEmpty(dateString)) descriptionStack.push(dateString);
        if (!TextUtils.isEmpty(cityStateString)) descriptionStack.push(cityStateString);
    }
}
