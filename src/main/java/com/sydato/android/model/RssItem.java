/*
 * Builds one item by pulling events from an XmlPullParser until the end tag at the depth where it
 * started, which leaves the parser on the item's end tag for the caller's loop. Image tags are
 * checked before the depth test; other direct children are read as text by readText, which also
 * consumes their nested markup. After the loop, non-empty content:encoded text replaces the
 * description and the date string is parsed.
 */
package com.sydato.android.model;

import android.util.Log;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * One item of an RSS feed, read from the parser positioned on its &lt;item&gt; start tag up to the
 * matching end tag: title, link, description (the full &lt;content:encoded&gt; text when the feed
 * has one), the publication date as written and parsed (RFC 822, null when it doesn't parse), the
 * encoding of the feed and an image URL (an enclosure or media thumbnail, or one found later in the
 * description).
 */
public class RssItem {

    private static final String[] DATE_FORMATS = {
            "EEE, dd MMM yyyy HH:mm:ss Z", "EEE, dd MMM yyyy HH:mm:ss zzz", "EEE, dd MMM yyyy HH:mm Z",
            "dd MMM yyyy HH:mm:ss Z", "yyyy-MM-dd'T'HH:mm:ssZ", "yyyy-MM-dd'T'HH:mm:ss'Z'"
    };

    private String title;
    private String link;
    private String description;
    private String pubDate;
    private Date date;
    private String encoding;
    private String imageUrl;

    public RssItem(XmlPullParser parser) {
        encoding = parser.getInputEncoding();
        String content = null;
        try {
            // This is the item's own depth. An END_TAG reports the same depth as its start tag, so
            // a match here means the item has closed, while END_DOCUMENT stops a truncated feed.
            int depth = parser.getDepth();
            while (true) {
                int event = parser.next();
                if (event == XmlPullParser.END_DOCUMENT || (event == XmlPullParser.END_TAG && parser.getDepth() == depth)) {
                    break;
                }
                if (event != XmlPullParser.START_TAG) {
                    continue;
                }
                String name = parser.getName();
                // These prefixed names match only when the parser is not namespace aware; a
                // namespace-aware parser reports just the local name.
                if ("enclosure".equalsIgnoreCase(name) || "media:thumbnail".equalsIgnoreCase(name)
                        || "media:content".equalsIgnoreCase(name)) {
                    String url = parser.getAttributeValue(null, "url");
                    String type = parser.getAttributeValue(null, "type");
                    // The first acceptable URL wins, and a URL with no type counts as an image: an
                    // audio enclosure is skipped, and a later media:thumbnail without a type is
                    // taken.
                    if (imageUrl == null && url != null && (type == null || type.startsWith("image"))) {
                        imageUrl = url;
                    }
                } else if (parser.getDepth() == depth + 1) {
                    String text = readText(parser);
                    if ("title".equalsIgnoreCase(name)) {
                        title = text;
                    } else if ("link".equalsIgnoreCase(name)) {
                        link = text;
                    } else if ("description".equalsIgnoreCase(name)) {
                        description = text;
                    } else if ("content:encoded".equalsIgnoreCase(name)) {
                        content = text;
                    } else if ("pubDate".equalsIgnoreCase(name) || "dc:date".equalsIgnoreCase(name)) {
                        pubDate = text;
                    }
                }
            }
        } catch (XmlPullParserException | IOException e) {
            // A broken feed keeps whatever fields were read before the error; the content swap and
            // date parsing below still run.
            Log.e("Guidebook", "RSS item not read to its end: " + e);
        }
        // Done after the loop, so content:encoded wins whichever order the two elements come in.
        if (content != null && !content.isEmpty()) {
            description = content;
        }
        date = parseDate(pubDate);
    }

    /**
     * The text of the element the parser is on, leaving the parser on its end tag.
     */
    private static String readText(XmlPullParser parser) throws IOException, XmlPullParserException {
        // Appends the text of nested elements but drops their tags, then trims: " Hi <b>there</b>
        // " gives "Hi there".
        StringBuilder text = new StringBuilder();
        int depth = parser.getDepth();
        int event = parser.next();
        while (!(event == XmlPullParser.END_TAG && parser.getDepth() == depth) && event != XmlPullParser.END_DOCUMENT) {
            if (event == XmlPullParser.TEXT || event == XmlPullParser.CDSECT) {
                text.append(parser.getText());
            }
            event = parser.next();
        }
        return text.toString().trim();
    }

    static Date parseDate(String value) {
        if (value == null || value.isEmpty()) {
            return null;
        }
        // Patterns are tried in DATE_FORMATS order, and the first that parses the trimmed value
        // wins; null when none does.
        for (String format : DATE_FORMATS) {
            try {
                // A new formatter for each try because SimpleDateFormat keeps parse state;
                // Locale.US makes English day and month names parse whatever the device locale.
                SimpleDateFormat dateFormat = new SimpleDateFormat(format, Locale.US);
                // A quoted 'Z' is only a literal letter and sets no zone, so UTC is set here;
                // otherwise the device's default zone would apply.
                if (format.endsWith("'Z'")) {
                    dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
                }
                return dateFormat.parse(value.trim());
            } catch (ParseException ignored) {
                // next format
            }
        }
        return null;
    }

    public String getTitle() {
        return title;
    }

    public String getLink() {
        return link;
    }

    public String getDescription() {
        return description;
    }

    public String getPubDate() {
        return pubDate;
    }

    public Date getDate() {
        return date;
    }

    public String getEncoding() {
        return encoding;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
