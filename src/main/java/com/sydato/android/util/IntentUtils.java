/*
 * Decides how a guide menu item's link should be opened and opens it in the YouTube app or through
 * LinkLauncher for Google Plus. The target address is never the item URL itself but the decoded
 * "dataSource" query parameter taken from it by getDatasource. The should-methods only test:
 * YouTube needs both the item purpose and an installed app, Google Plus needs a matching
 * dataSource, and event details need a URL path segment. The launch-methods then act on the same
 * dataSource, so a URL without it makes them do nothing.
 */
package com.sydato.android.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.crashlytics.android.Crashlytics;
import com.sydato.android.controller.LinkLauncher;
import com.sydato.android.guide.GuideMenuItem;

import java.util.List;

public class IntentUtils {

    /**
     * Used both to check that the app is installed and to pin the view intent to that app.
     */
    private static final String YOUTUBE_PACKAGE = "com.google.android.youtube";

    /**
     * Both conditions must hold: the purpose text must equal "youtube" in any letter case, and the
     * app must expose a launch intent.
     */
    public static boolean shouldLaunchWithYoutubeApp(Context context, GuideMenuItem guideMenuItem) {
        return isYoutube(guideMenuItem) && hasYoutubeApp(context);
    }

    public static boolean shouldLaunchWithGooglePlusApp(GuideMenuItem guideMenuItem) {
        // A URL with no dataSource parameter gives null and so false.
        String url = getDatasource(guideMenuItem.getUrl());
        return url != null && LinkLauncher.isGooglePlusUrl(url);
    }

    /**
     * Checks the second path segment; for example the path /guide/event/12 gives [guide, event,
     * 12] and returns true, while /event has one segment and returns false.
     */
    public static boolean shouldLaunchInEventDetailsActivity(GuideMenuItem guideMenuItem) {
        Uri uri = Uri.parse(guideMenuItem.getUrl());
        List<String> segments = uri.getPathSegments();

        if (segments.size() >= 2) {
            return "event".equals(segments.get(1));
        }

        return false;
    }

    public static boolean launchWithYoutubeApp(Context context, GuideMenuItem guideMenuItem) {
        // Returns false without trying a launch when the item URL carries no dataSource.
        String url = getDatasource(guideMenuItem.getUrl());
        if (url != null) {
            return launchWithYoutubeApp(context, url);
        } else {
            return false;
        }
    }

    public static void launchWithGooglePlusApp(Context context, GuideMenuItem guideMenuItem) {
        String url = getDatasource(guideMenuItem.getUrl());
        if (url != null) {
            LinkLauncher.launchGooglePlus(context, url);
        }
    }

    /**
     * Returns true when the activity started and false when no YouTube activity could take the
     * intent.
     */
    public static boolean launchWithYoutubeApp(Context context, String url) {
        boolean shouldAppLaunch = true;
        final Intent youtubeIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // With the package set, the intent resolves only inside the YouTube app, so a missing app
        // raises ActivityNotFoundException rather than opening another viewer.
        youtubeIntent.setPackage(YOUTUBE_PACKAGE);

        try {
            context.startActivity(youtubeIntent);
        } catch (ActivityNotFoundException e) {
            Crashlytics.logException(e);
            shouldAppLaunch = false;
        }

        return shouldAppLaunch;
    }

    public static boolean isYoutube(GuideMenuItem menuItem) {
        return "youtube".equalsIgnoreCase(menuItem.getPurpose());
    }

    public static boolean hasYoutubeApp(Context context) {
        return isAppInstalled(context, YOUTUBE_PACKAGE);
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        // The launch intent is null when the package is not installed or has no launcher activity.
        return context.getPackageManager().getLaunchIntentForPackage(packageName) != null;
    }

    private static String getDatasource(String url) {
        Uri uri = Uri.parse(url);
        // Returns the decoded parameter value, or null when the parameter is absent.
        return uri.getQueryParameter("dataSource");
    }
}
