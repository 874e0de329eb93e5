/*
 * Fetches and parses an RSS feed in the background and posts the outcome as an RssLoaded event. A
 * bad URL gives INVALID_URL and an I/O failure gives NO_CONNECTION, each with a null item list.
 * The event is posted only when the task was not cancelled.
 */
package com.sydato.android.network;

import android.os.AsyncTask;
import android.util.Log;

import com.sydato.android.messaging.event.RssLoaded;
import com.sydato.android.model.RssItem;
import com.sydato.android.parsing.RssUtil;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class RssRequest extends AsyncTask<Void,Void,RssLoaded> {

    private final String url;

    public RssRequest(String url) {
        this.url = url;
    }

    @Override
    protected RssLoaded doInBackground(Void... params) {

        URL rssUrl = null;
        try {
            rssUrl = new URL(url);
        } catch (MalformedURLException e) {
            // new URL(null) also throws MalformedURLException, so the null case gets its own log
            // message.
            if (url != null) {
                Log.e("Guidebook", "Rss Url is invalid: " + url);
            } else {
                Log.e("Guidebook", "Rss Url is null");
            }

            return new RssLoaded(null, RssLoaded.ERROR_CODE.INVALID_URL);
        }

        ArrayList<RssItem> rssItems = null;

        try {
            XmlPullParser rssParser = RssUtil.getXmlPullParserFromUrl(rssUrl);
            rssItems = RssUtil.parseFeed(rssParser);

        } catch (IOException e) {
            Log.e("Guidebook","RSS Connection Failed");
            return new RssLoaded(null, RssLoaded.ERROR_CODE.NO_CONNECTION);

        } catch (XmlPullParserException e) {
            Log.e("Guidebook", "RSS Parse Exception: " + e.toString());
            e.printStackTrace();
        }

        return new RssLoaded(rssItems, RssLoaded.ERROR_CODE.SUCCESS);
    }

    @Override
    protected void onPostExecute(RssLoaded rssLoaded) {
        // A cancelled task posts nothing, so subscribers get no result for it.
        if (!isCancelled() && rssLoaded != null) {
            rssLoaded.post();
        }
    }

}
