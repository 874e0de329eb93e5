package com.sydato.android.persistence.guides;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.sydato.android.util.Guide;
import com.sydato.android.util.GuideDownloading;
import com.sydato.android.util.GuideUtil;

import java.util.Comparator;
import java.util.Date;

/**
 * Sort order for guide set items. Guides still downloading come first. Among the rest, guides
 * whose product identifier has an entry in the open-date preferences come next, most recently
 * opened first. Guides with no entry come last, ordered by name ignoring case.
 */
public class GuideSetItemComparator implements Comparator<GuideSetItem> {
    private Context context;
    private SharedPreferences downloadDates;

    public GuideSetItemComparator(Context context, SharedPreferences downloadDates) {
        this.context = context;
        this.downloadDates = downloadDates;
    }

    @Override
    public int compare(GuideSetItem lhsItem, GuideSetItem rhsItem) {
        int value = -1;
        Guide gbThis = lhsItem.getGuide();
        Guide gbAnother = rhsItem.getGuide();

        // Exactly one guide downloading: that guide sorts first. Both downloading, or neither: the
        // next tests decide.
        if (gbThis instanceof GuideDownloading && !(gbAnother instanceof GuideDownloading)) {
            value = -1;
        } else if (!(gbThis instanceof GuideDownloading) && gbAnother instanceof GuideDownloading) {
            value = 1;
        } else {
            if (!downloadDates.contains(gbThis.getProductIdentifier()) && !downloadDates.contains(gbAnother.getProductIdentifier())) {
                // Null or empty names become "", so unnamed guides sort before named ones.
                String lName = TextUtils.isEmpty(gbThis.getName()) ? "" : gbThis.getName();
                String rName = TextUtils.isEmpty(gbAnother.getName()) ? "" : gbAnother.getName();
                value = lName.compareToIgnoreCase(rName);
            } else {
                // Only the preference key's presence is checked. The date itself comes from
                // GuideUtil.getLastOpenDate.
                int defaultValue = 1;
                if (downloadDates.contains(gbAnother.getProductIdentifier())) {

                    if (downloadDates.contains(gbThis.getProductIdentifier())) {
                        Date lastRhsDate = GuideUtil.getLastOpenDate(context, gbAnother).toDate();
                        Date lastLhsDate = GuideUtil.getLastOpenDate(context, gbThis).toDate();
                        // The comparison is reversed so newer dates come first. Example: lhs
                        // opened yesterday and rhs today gives a positive value, so rhs sorts
                        // ahead.
                        value = lastRhsDate.compareTo(lastLhsDate);
                    } else {
                        // Only the right-hand guide has a date, so this one goes after it. Below,
                        // only the left-hand guide has a date, so the value is -1 and it goes
                        // first.
                        value = defaultValue;
                    }
                } else {
                    value = -defaultValue;
                }
            }
        }

        return value;
    }
}
