package com.sydato.android.util;

import android.content.Context;
import android.text.TextUtils;

import com.sydato.android.guide.GuideMenuItem;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Albums are guide menu items with purpose "Photos"; each album id is taken from the item's URL.
 */
public class PhotoAlbumUtil {

    /**
     * Find a GuideMenuItem by its album ID
     * @param context guide activity context
     * @param albumId album id of GuideMenuItem
     * @return guide menu item being searched for
     */
    public static GuideMenuItem getGuideAlbum(Context context, long albumId) {
        List<GuideMenuItem> guideAlbums = getGuideAlbums(context);
        if (guideAlbums != null) {
            for (GuideMenuItem guideAlbum : guideAlbums) {
                if (guideAlbum != null) {
                    // Items whose URL has no album parameter are skipped.
                    Long currentAlbumId = parseAlbumIdFromUrl(guideAlbum.getUrl());
                    // Unboxes to compare by value, not by Long identity.
                    if (currentAlbumId != null && currentAlbumId == albumId) {
                        return guideAlbum;
                    }
                }
            }
        }
        return null;
    }

    /**
     * searches through GuideMenuItems for the album with the given name
     * @param context guide activity context
     * @param albumName title of the album of GuideMenuItem
     * @return matching GuideMenuItem, or null if there is none
     */
    public static GuideMenuItem getGuideAlbum(Context context, String albumName) {

        GuideMenuItem result = null;
        if (!TextUtils.isEmpty(albumName)){
            List<GuideMenuItem> guideAlbums = getGuideAlbums(context);
            if (guideAlbums != null) {
                for (GuideMenuItem guideAlbum : guideAlbums) {
                    if (guideAlbum != null && !TextUtils.isEmpty(guideAlbum.getName())) {
                        // Exact, case-sensitive match; the first match wins when names repeat.
                        if (albumName.equals(guideAlbum.getName())) {
                            result = guideAlbum;
                            break;
                        }
                    }
                }
            }
        }
        return result;
    }


    /**
     * gets all menu items with "Photos" purpose
     * @param context guide activity context
     * @return menu items with "Photos" purpose
     */
    public static List<GuideMenuItem> getGuideAlbums(Context context) {

        return GuideUtil.getMenuItemsWithPurpose(context, "Photos");
    }

    /**
     * gets all album ids from list of menu items
     * @return list of all album ids
     */
    public static List<Long> getGuideAlbumIds(Context context) {
        List<Long> values = new ArrayList<>();
        List<GuideMenuItem> guideAlbums = getGuideAlbums(context);
        if (guideAlbums != null) {
            for (GuideMenuItem guideAlbum : guideAlbums) {
                if (guideAlbum != null) {
                    Long albumId = parseAlbumIdFromUrl(guideAlbum.getUrl());
                    if (albumId != null) {
                        values.add(albumId);
                    }
                }
            }
        }
        return values;
    }

    /**
     * gets all album names from list of menu items
     * @return a list of all album names
     */
    public static List<String> getGuideAlbumNames(Context context) {
        List<String> values = new ArrayList<>();
        List<GuideMenuItem> guideAlbums = getGuideAlbums(context);
        if (guideAlbums != null) {
            for (GuideMenuItem guideAlbum : guideAlbums) {
                if (guideAlbum != null && !TextUtils.isEmpty(guideAlbum.getName())) {
                    values.add(guideAlbum.getName());
                }
            }
        }
        return values;
    }

    /**
     * parses the album id from the "album" query parameter of a url
     * @param url selected GuideMenuItem url
     * @return album id, or null if the url has none
     */
    public static Long parseAlbumIdFromUrl(String url) {
        // Group 1 is everything after "album=" up to the next "&" or the end; example:
        // "x?album=42&y=1" gives "42".
        String pattern = ".*album=([^&]*).*";

        Pattern r = Pattern.compile(pattern);
        // A null url throws here.
        Matcher matcher = r.matcher(url);

        Long albumId = null;

        if (matcher.find()) {
            // A value that is empty or not a number throws NumberFormatException rather than
            // giving null.
            albumId = Long.parseLong(matcher.group(1));
        }

        return albumId;
    }

    public static String getPhotoAlbumName(Context context, long albumId) {
        String name = null;

        GuideMenuItem guideAlbum = getGuideAlbum(context, albumId);
        if (guideAlbum != null) {
            name = guideAlbum.getName();
        }

        return name;
    }

    /**
     * Gives -1, the app's not-found album id, when no album has that name or its URL has no id.
     */
    public static long getPhotoAlbumId(Context context, String albumName) {
        Long result = null;

        GuideMenuItem guideAlbum = getGuideAlbum(context, albumName);
        if (guideAlbum != null) {
            result = parseAlbumIdFromUrl(guideAlbum.getUrl());
        }
        return result != null ? result : -1;
    }
}
