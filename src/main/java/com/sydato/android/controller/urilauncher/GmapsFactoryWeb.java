/*
 * Builds an intent for the in-app web view that shows a map page for one guide. The parent factory
 * makes the base intent, which carries a product identifier extra. getUrl looks that identifier up
 * in the guide set and turns it into a maps URL, which goes into the "dataSource" extra.
 */
package com.sydato.android.controller.urilauncher;

import android.content.Context;
import android.content.Intent;

import com.sydato.android.app.activity.WebActivity;
import com.sydato.android.guide.GuideVenue;
import com.sydato.android.persistence.guides.GuideSet;
import com.sydato.android.util.Guide;
import com.sydato.android.util.Util;

import java.util.List;

public class GmapsFactoryWeb extends ProductIdentifierIntentFactory {

    @Override
    public Intent createBaseIntent(GuideUri uri, Context launchContext) {
        Intent intent = super.createBaseIntent(uri, launchContext);
        // The identifier is read back from the intent that the superclass built, so
        // super.createBaseIntent must run first and must set the extra under
        // getProductIdentifierKey().
        String url = getUrl(intent.getStringExtra(getProductIdentifierKey()), launchContext);
        intent.putExtra("dataSource", url);
        return intent;
    }

    public GmapsFactoryWeb() {
        super(WebActivity.class);
    }

    private static String getUrl(String productIdentifier, Context context) {
        String url;
        // An identifier with no matching guide returns the plain maps home page without opening
        // any guide database.
        Guide guide = GuideSet.get().get(productIdentifier);
        if (guide == null) {
            url = "http://maps.google.com/";
        } else {
            List<GuideVenue> venues = guide.getDatabase(context).getSession().getGuideVenueDao().loadAll();
            // Only the first venue is used; a guide with no venues falls back to the plain maps
            // home page.
            if (venues.isEmpty()) {
                return "http://maps.google.com/";
            }
            GuideVenue venue = venues.get(0);
            // The coordinates are narrowed to float before formatting, and the order returned by
            // loadAll decides which venue counts as first.
            float latitude = venue.getLatitude().floatValue();
            float longitude = venue.getLongitude().floatValue();
            url = Util.getGmapsUrl(guide.getName(), latitude, longitude);
        }
        return url;
    }

}
