/*
 * Feed-list variant of the guide row that records "root" as its download method and takes its
 * background from the theme's card colour. It keeps the row's pill rendering but uses a subtitle
 * holding either a date or a place, never both.
 */
package com.sydato.android.home.feed.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.sydato.android.home.model.Address;
import com.sydato.android.home.model.HomeGuide;
import com.sydato.android.theme.AppTheme;
import com.sydato.android.theme.AppThemeThemeable;
import com.sydato.android.theme.ThemeColor;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

public class GuideFeedRowView extends GuideRowView implements AppThemeThemeable {

    public GuideFeedRowView(Context context, AttributeSet attrs) {
        super(context, attrs);

        setDownloadMethod("root");
    }

    /**
     * If the guide has a start date, return the formatted date string,
     * else return formatted venue string: if no venue, returns empty string
     */
    @Override protected String getSubtext(HomeGuide guide) {
        String subtext;
        if (guide.isEvergreen() || TextUtils.isEmpty(guide.getStartDate())) {
            if (guide.getVenue() == null || guide.getVenue().getAddress() == null) {
                subtext = "";
            } else {
                Address address = guide.getVenue().getAddress();
                subtext = (TextUtils.isEmpty(address.getCity()) || TextUtils.isEmpty(address.getState())) ? "" : String.format("%s, %s", address.getCity(), address.getState());
            }
        } else {
            // The start date is moved to the device's default time zone before formatting, so the
            // shown day follows local time.
            DateTime dateTime = DateTime.parse(guide.getStartDate()).withZone(DateTimeZone.getDefault());
            subtext = dateTimeFormatter.print(dateTime);
        }
        return subtext;
    }

    /**
     * Unlike the parent, this applyTheme sets only the background. The pill colours keep their
     * resource defaults, and the row is not rebound.
     */
    @Override public void applyTheme(AppTheme theme) {
        setBackgroundColor(theme.get(ThemeColor.CARD_BGD));
    }
}
