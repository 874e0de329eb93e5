/*
 * Holds process-wide mutable state for the signed-in user, the current session and the open guide,
 * in public static fields that other code reads and writes directly. setGuide fills the guide
 * fields from a Guide and derives the last-published time from its bundle's manifest. reset and
 * resetGuide return these fields to -1 or null, and set the published flag back to true.
 */
package com.sydato.android.util;

import com.sydato.android.rest.model.User;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.HashSet;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class GlobalsUtil {

    public static User CURRENT_USER = null;
    /**
     * reset sets this to -1, but until reset first runs it holds the long default of 0, as do the
     * guide ids below.
     */
    public static long CURRENT_SESSION_ID;

    public static Guide GUIDE = null;
    public static long GUIDE_ID;
    public static long GUIDE_OWNER_ID;
    public static long GUIDE_LAST_PUBLISHED_MILLISECONDS;
    public static boolean GUIDE_IS_PUBLISHED;
    public static HashSet<Long> GUIDES_ATTENDING = new HashSet<Long>();

    public static boolean APP_IN_FOREGROUND = false;

    public static void reset() {
        CURRENT_USER = null;
        CURRENT_SESSION_ID = -1;

        GUIDES_ATTENDING.clear();

        resetGuide();
    }

    /**
     * A guide whose id parses to -1 or 0 is ignored and the previous guide stays in place. An
     * accepted guide is always marked published, whatever its earlier state.
     */
    public static void setGuide(Guide guide) {
        if (guide != null && guide.getGuideId() > 0) {
            GUIDE = guide;
            GUIDE_ID = guide.getGuideId();
            GUIDE_OWNER_ID = guide.getOwnerId();
            GUIDE_IS_PUBLISHED = true;

            findLastPublishedTimeMilliseconds(guide);
        }
    }

    public static void setGuideIsPublished(boolean isPublished) {
        GUIDE_IS_PUBLISHED = isPublished;
    }

    public static void resetGuide() {
        GUIDE_ID = -1;
        GUIDE_OWNER_ID = -1;
        GUIDE_LAST_PUBLISHED_MILLISECONDS = -1;
        GUIDE_IS_PUBLISHED = true;

        GUIDE = null;
    }

    /**
     * Reads only the first line of manifest.json as a JSON object and keeps the largest number
     * under its "files" map, treated as seconds. For example, 1499 and 1500.7 give 1500.7, which
     * is truncated to 1500 and stored as 1500000 ms. An empty file, an unreadable file or bad JSON
     * returns without touching GUIDE_LAST_PUBLISHED_MILLISECONDS, so it keeps its earlier value.
     */
    private static void findLastPublishedTimeMilliseconds(Guide guide) {
        File manifestFile = guide.getBundle().getFile("manifest.json");

        FileReader fileReader = null;
        BufferedReader reader = null;

        try {
            fileReader = new FileReader(manifestFile);
            reader = new BufferedReader(fileReader);
            String line = reader.readLine();
            if (line == null) {
                reader.close();
                fileReader.close();
                return;
            }

            double lastPublishedTime = 0;

            JSONObject manifest = new JSONObject(line);
            JSONObject files = manifest.getJSONObject("files");

            if(files != null) {
                Iterator keys = files.keys();

                while(keys.hasNext()) {
                    lastPublishedTime = Math.max(
                            lastPublishedTime,
                            files.getDouble((String)keys.next())
                    );
                }
            }

            reader.close();
            fileReader.close();

            GUIDE_LAST_PUBLISHED_MILLISECONDS = ((long) lastPublishedTime) * 1000;

        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
