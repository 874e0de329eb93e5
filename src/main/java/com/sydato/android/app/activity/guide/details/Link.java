/*
 * Model of one linked item on a details screen, built from a JSON object with title, image, gb_url
 * and an optional rank. parse takes the event path when the JSON has a "start" key and formats the
 * start and end timestamps as a schedule subtitle. Otherwise it formats the free-text "label" as a
 * localized date or time wherever the label matches a known pattern. LinkCategory sets each link's
 * position in its list and sorts the list by the ordering defined in compareTo, and LinkView reads
 * the position to hide the last separator.
 */
package com.sydato.android.app.activity.guide.details;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.sydato.android.persistence.GuideBundle;
import com.sydato.android.util.DateUtil;
import com.sydato.android.util.ScheduleUtil;

import org.joda.time.LocalDate;
import org.joda.time.LocalDateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;
import org.json.JSONException;
import org.json.JSONObject;

public class Link implements Comparable<Link> {

    /**
     * Every parse call sets this, and the static getLocaleFormattedDateTime reads it because it
     * takes no context of its own; the context from the most recent call is the one used.
     */
    private static Context sContext;
    /**
     * Format of the event "start" and "end" values.
     */
    private static final DateTimeFormatter FORMATTER         = DateTimeFormat.forPattern("yyyy-MM-dd HH:mm:ss");
    private static final DateTimeFormatter sLinkFormatDate = DateTimeFormat.forPattern("MM/dd/yyyy");
    private static final DateTimeFormatter sLinkFormatTime = DateTimeFormat.forPattern("hh:mm a");
    private static final DateTimeFormatter sLinkFormatDateTime = DateTimeFormat.forPattern("MM/dd/yyyy hh:mm a");

    private String title;
    private String subtitle;
    private Uri image;
    private String gbUri;

    private Integer rank;

    /**
     * The position codes are not in display order: BOTTOM is 1 and MIDDLE is 2.
     */
    public static final int TOP = 0;
    public static final int MIDDLE = 2;
    public static final int BOTTOM = 1;
    public static final int SOLO = 3;

    private int position;

    public static Link parse(JSONObject linkData, GuideBundle bundle, Context context) throws JSONException {
        sContext = context;
        if (linkData.has("start")) {
            return parseEvent(linkData, bundle, context);
        } else {
            return parseDefault(linkData, bundle);
        }
    }

    private static Link parseDefault(JSONObject linkData, GuideBundle bundle) throws JSONException {
        Link link = parseCommon(linkData, bundle);

        // label is required on this path; a missing key throws JSONException.
        link.setSubtitle(getLocaleFormattedDateTime(linkData.getString("label")));

        return link;
    }

    private static Link parseEvent(JSONObject linkData, GuideBundle bundle, Context context) throws JSONException {
        Link link = parseCommon(linkData, bundle);

        link.setSubtitle(getEventSubtitle(linkData, context));

        return link;
    }

    private static Link parseCommon(JSONObject linkData, GuideBundle bundle) throws JSONException {
        Link link = new Link();

        // An empty image name gives no image, so hasImage is false; any other name is resolved to
        // a file in the guide bundle.
        String image = linkData.getString("image");
        link.setImage(TextUtils.isEmpty(image) ? null : bundle.getFileUri(image));
        link.setTitle(linkData.getString("title"));
        link.setGbUri(linkData.getString("gb_url"));

        if (linkData.has("rank")) {
            link.setRank(linkData.getInt("rank"));
        }

        return link;
    }

    private static String getEventSubtitle(JSONObject linkData, Context context) throws JSONException {
        String result = null;

        String startString = linkData.getString("start");
        String endString = linkData.optString("end");
        // An empty start leaves the subtitle null, which hasSubtitle treats as absent. A missing
        // end reads as "" through optString, so it counts as no end.
        if (!TextUtils.isEmpty(startString)) {
            LocalDateTime start = FORMATTER.parseLocalDateTime(startString);
            LocalDateTime end = !TextUtils.isEmpty(endString)?FORMATTER.parseLocalDateTime(linkData.getString("end")):null;

            if (end == null) {
                // With only a start, today's date is passed along with it to build the date-time
                // string.
                result = ScheduleUtil.getDateTimeString(context, start, LocalDate.now());
            } else {
                result = ScheduleUtil.getRangeStringWithDate(context, start, end);
            }
        }

        return result;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean hasSubtitle() {
        return ! TextUtils.isEmpty(subtitle);
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public boolean hasImage() {
        return image != null;
    }

    public Uri getImage() {
        return image;
    }

    public void setImage(Uri image) {
        this.image = image;
    }

    public boolean hasGbUri() {
        return ! TextUtils.isEmpty(gbUri);
    }

    public String getGbUri() {
        return gbUri;
    }

    public void setGbUri(String gbUri) {
        this.gbUri = gbUri;
    }

    public boolean hasRank() {
        return rank != null;
    }

    public void setRank(Integer rank) {
        this.rank = rank;
    }

    public int getPosition() {
        return position;
    }

    /**
     * For count 3, indexes 0, 1 and 2 become TOP, MIDDLE and BOTTOM. For count 2 they become TOP
     * and BOTTOM. Count 1 gives SOLO whatever the index.
     */
    public void setPosition(int index, int count) {
        if (count == 1) {
            position = SOLO;
        } else {
            if (index == 0) {
                position = TOP;
            } else if (index == count - 1) {
                position = BOTTOM;
            } else {
                position = MIDDLE;
            }
        }
    }

    /**
     * Unranked links order before ranked ones and compare equal to each other, while ranked links
     * order by ascending rank. For example, ranks [3, none, 1] sort to [none, 1, 3].
     */
    @Override
    public int compareTo(Link link) {
        int result = -1;

        if (! hasRank()) {
            if (! link.hasRank()) {
                result = 0;
            }
        } else if (link.hasRank()) {
            result = rank.compareTo(link.rank);
        } else {
            result = 1;
        }

        return result;
    }

    /**
     * TOP is also the default position, since it is 0 and the no-argument constructor leaves
     * position at 0.
     */
    public Link(String title, String subtitle) {
        this.title = title;
        this.subtitle = subtitle;
        position = TOP;
    }

    public Link() {}

    /**
     * Tries three readings in turn and returns the input unchanged when none of them parses. The
     * first is a full date-time matching MM/dd/yyyy hh:mm a. The second is a plain date matching
     * MM/dd/yyyy. The third is a range split on "-", whose first part is read as a date-time and
     * whose second part is read as a time. Each failed parse is caught and printed before the next
     * one is tried.
     */
    private static String getLocaleFormattedDateTime(String rawString) {
        LocalDateTime startDate = null, endDate = null;
        String formattedString = rawString;

        try {
            startDate = sLinkFormatDateTime.parseLocalDateTime(rawString);
            formattedString = DateUtil.getLocalizedDateTime(sContext, startDate.toDate());
        } catch (IllegalArgumentException e) {
            e.printStackTrace();

            try {
                startDate = sLinkFormatDate.parseLocalDateTime(rawString);
                formattedString = DateUtil.getLocalizedDateString(sContext, startDate.toDate());
            } catch (IllegalArgumentException e2) {
                e2.printStackTrace();

                try {
                    rawString = rawString.trim();
                    // Fall back to a "start date time - end time" range
                    String[] parts = rawString.split("-");
                    // This happens only when the trimmed string is nothing but dashes, such as
                    // "-", which split turns into no parts; the subtitle is then empty.
                    if (parts.length == 0) {
                        formattedString = "";
                    } else {
                        if (parts.length > 0 && !TextUtils.isEmpty(parts[0])) {
                            startDate = sLinkFormatDateTime.parseLocalDateTime(parts[0]);
                        }
                        if (parts.length > 1 && !TextUtils.isEmpty(parts[1])) {
                            endDate = sLinkFormatTime.parseLocalDateTime(parts[1]);
                        }
                        if (startDate != null && endDate == null) {
                            formattedString = DateUtil.getLocalizedDateTime(sContext, startDate.toDate());
                        } else if (startDate == null && endDate != null) {
                            formattedString = DateUtil.getLocalizedTimeString(sContext, endDate.toDate());
                        } else if (startDate != null) {
                            // Reached only when both a start and an end were parsed.
                            formattedString = DateUtil.getLocalizedDateTimeRangeSameDay(sContext, startDate.toDate(), endDate.toDate());
                        }
                    }
                } catch (IllegalArgumentException e3) {
                    e3.printStackTrace();
                }
            }
        }
        return formattedString;
    }
}
