/*
 * Finds tour media files in the guide bundle that belongs to one product identifier.
 * getRequiredMedia checks each media URL of a tour stop and returns the URLs whose files are not
 * yet in the bundle. getMediaFileUri turns one media entry into a bundle file URI. Both methods
 * build the file name the same way, from the last part of a valid URL.
 */
package com.sydato.android.app.activity.tour.media;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.URLUtil;

import com.sydato.android.app.activity.tour.TourPersistence;
import com.sydato.android.guide.GuideTourMedia;
import com.sydato.android.persistence.GuideBundle;
import com.sydato.android.persistence.GuideBundleFactory;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class TourMediaFileManager {
    private final String productIdentifier;
    private final TourPersistence tourPersistence;

    public TourMediaFileManager(String productIdentifier, TourPersistence tourPersistence) {
        this.productIdentifier = productIdentifier;
        this.tourPersistence = tourPersistence;
    }

    /**
     * Keeps the order of the persisted media and keeps duplicate URLs. Entries with a null or
     * empty URL are skipped.
     */
    public List<String> getRequiredMedia(Context context, long tourId, long tourStopId) {
        final List<GuideTourMedia> tourMedia = tourPersistence.getTourMedia(tourId, tourStopId);
        final List<String> mediaToDownload = new ArrayList<>();
        final GuideBundle bundle = GuideBundleFactory.get(productIdentifier, context);

        for (GuideTourMedia media : tourMedia) {
            final String url = media.getMedia();
            // The name is derived before the empty check; URLUtil.isValidUrl returns false for
            // null, so this gives null rather than throwing.
            final String fileName = getFileNameFromURL(url);

            if (!TextUtils.isEmpty(url)) {
                File file = bundle.getFile(fileName);
                boolean isNeeded = false;

                // A missing file and a null result from the bundle are both treated as needing a
                // download.
                if (file != null && file.exists()) {
                    isNeeded = false;
                } else {
                    isNeeded = true;
                }

                if (isNeeded) {
                    mediaToDownload.add(url);
                }
            }
        }

        return mediaToDownload;
    }

    /**
     * Returns null when media is null or no file name can be derived from its URL.
     */
    public Uri getMediaFileUri(Context context, GuideTourMedia media) {
        Uri uri = null;
        String fileName = null;

        if (media != null) {
            fileName = getFileNameFromURL(media.getMedia());
        }

        final GuideBundle bundle = GuideBundleFactory.get(productIdentifier, context);
        if (!TextUtils.isEmpty(fileName)) {
            uri = bundle.getFileUri(fileName);
        }

        return uri;
    }

    private String getFileNameFromURL(String url) {
        // With no content disposition or MIME type, guessFileName uses the last path segment, so a
        // URL ending in /media/clip.mp3 gives clip.mp3.
        return URLUtil.isValidUrl(url) ? URLUtil.guessFileName(url, null, null) : null;
    }
}
