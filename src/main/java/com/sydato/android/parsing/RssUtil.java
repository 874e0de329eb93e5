package com.sydato.android.parsing;

import android.util.Log;

import com.sydato.android.model.RssItem;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Helpers for fetching and walking RSS XML and for small date and image-URL checks.
 */
public class RssUtil {

    /**
     * Opens the connection immediately; the returned parser owns the stream and the caller must
     * drain or close it.
     */
    public static XmlPullParser getXmlPullParserFromUrl(URL url) throws IOException, XmlPullParserException {
        // Get the data from the URL.
        URLConnection connection = url.openConnection();

        // Get the input stream from the connection.
        InputStream inputStream = connection.getInputStream();

        // Create an XML pull parser over the stream.
        XmlPullParserFactory factory = XmlPullParserFactory.newInstance();

        XmlPullParser parser = factory.newPullParser();
        // A null encoding lets the parser detect the charset from the XML declaration.
        parser.setInput(inputStream, null);
        return parser;
    }

    /**
     * Return the contents of the feed as an ArrayList of <code>RssItem</code>s.
     *
     * @param parser The XmlPullParser which will walk through the XML
     * @return ArrayList of RssItems
     */
    public static ArrayList<RssItem> parseFeed(XmlPullParser parser) {
        ArrayList<RssItem> items = new ArrayList<>();
        try {
            int eventType = parser.getEventType();

            // loop until the "event" is the end of the document
            while (eventType != XmlPullParser.END_DOCUMENT) {
                // assign the current tag name
                String tagName = parser.getName();
                // The name is read before the event type is refreshed, so for non-tag events
                // tagName is null and the START_TAG check must come first to avoid a null
                // dereference.
                eventType = parser.getEventType();
                // if we happen to find a new item
                if (eventType == XmlPullParser.START_TAG && tagName.equalsIgnoreCase("item")) {
                    // create a new item!
                    items.add(new RssItem(parser));
                }

                // An IOException here is logged and parsing stops, so the items read so far are
                // returned.
                try {
                    // progress to the next event.
                    parser.next();
                } catch (IOException e) {
                    Log.e("Guidebook", "IOException: " + e.toString());
                    e.printStackTrace();
                    break;
                }
            }
        } catch (XmlPullParserException ex) {
            // On malformed XML the items parsed so far are still returned.
            Log.e("Guidebook", "Error Parsing through tags/text");
        }
        return items;
    }

    /**
     * True when both dates fall on the same calendar day in the default time zone; any null gives
     * false.
     */
    public static boolean dateEquals(Date a, Date b) {
        if (a == null || b == null) {
            return false;
        }
        GregorianCalendar ga = new GregorianCalendar();
        ga.setTime(a);
        GregorianCalendar gb = new GregorianCalendar();
        gb.setTime(b);

        return ga.get(Calendar.DAY_OF_MONTH) == gb.get(Calendar.DAY_OF_MONTH) && ga.get(Calendar.MONTH) == gb.get(Calendar.MONTH) && ga.get(Calendar.YEAR) == gb.get(Calendar.YEAR);
    }

    /**
     * Returns the src of the first img tag in the description, or null if there is no description
     * or no match.
     */
    public static String findImgUrl(RssItem item) {
        String imgUrl = null;
        String desc = item.getDescription();
        if (desc != null) {
            String regex = "<img[^>]+src\\s*=\\s*['\"]([^'\"]+)['\"][^>]*>";
            String url;
            Pattern p = Pattern.compile(regex);
            Matcher m = p.matcher(desc);
            if (m.find()) {
                url = m.group(1);
                if (url.startsWith("/")) {
                    String host = "";
                    try {
                        URL link = new URL(item.getLink());
                        host = "http://" + link.getHost();
                    } catch (MalformedURLException e) {
                    }
                    // If the link cannot be parsed the host stays empty and the relative path is
                    // returned unchanged.
                    url = host + url;
                }
                return url;
            }

        }
        return imgUrl;
    }
}
