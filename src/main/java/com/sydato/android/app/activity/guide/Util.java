/*
 * Static helpers for guide screens: formatting a time of day, building a track with a random
 * color, filling a container with track views, and reading long or boolean intent extras that may
 * be stored under another type.
 */
package com.sydato.android.app.activity.guide;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sydato.android.app.GuidebookApplication;
import com.sydato.android.app.activity.guide.details.session.TrackView;
import com.sydato.android.guide.GuideTrack;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.joda.time.LocalTime;

public class Util {

    public static String getTimeString(LocalTime time) {
        // The time is placed on today's date in the default time zone so that it can be formatted
        // as a short time string.
        long millis = time.toDateTimeToday().getMillis();
        return DateUtils.formatDateTime(GuidebookApplication.INSTANCE, millis, DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_ABBREV_TIME);
    }

    public static GuideTrack testTrack(String name) {
        GuideTrack track = new GuideTrack();
        track.setName(name);
        // Color.rgb sets alpha to 0xFF, so the hex always has eight digits; for example rgb(1, 2,
        // 3) gives "#ff010203".
        String hexValue = "#" + Integer.toHexString(Color.rgb(randomColor(), randomColor(), randomColor()));
        track.setHexValue(hexValue);
        return track;
    }

    public static List<TrackView> setTracks(LayoutInflater inflater, ViewGroup trackContainer, List<GuideTrack> tracks, int trackLayoutId) {
        // Old views are removed first, so calling this again replaces the tracks instead of adding
        // to them.
        trackContainer.removeAllViews();

        List<TrackView> trackViews = new ArrayList<>();

        // A null or empty list hides the container and returns an empty list.
        if (tracks == null || tracks.size() == 0) {
            trackContainer.setVisibility(View.GONE);
        } else {
            trackContainer.setVisibility(View.VISIBLE);
            for (GuideTrack track : tracks) {
                // Inflated without attaching so that the view can be cast to TrackView, then added
                // and bound one by one.
                TrackView trackView = (TrackView) inflater.inflate(trackLayoutId, trackContainer, false);
                trackViews.add(trackView);
                trackContainer.addView(trackView);
                trackView.bind(track);
            }
        }
        return trackViews;
    }

    public static long getLong(Intent intent, String key) {
        return intent == null
                ? 0
                : getLong(intent.getExtras(), key);
    }

    public static long getLong(Bundle extras, String key) {

        long value;

        if (extras == null) {
            value = 0;
        } else {

            // Accepts a Long, an Integer or a numeric String; a missing key, any other type, or an
            // unparsable string gives 0, for example "12" gives 12 and "abc" gives 0.
            Object object = extras.get(key);
            if (object == null) {
                value = 0;
            } else {
                try {
                    value = (long)object;
                } catch (ClassCastException e) {
                    try {
                        value = (int)object;
                    } catch (ClassCastException e1) {
                        try {
                            value = Long.parseLong((String) object);
                        } catch (ClassCastException | NumberFormatException e2) {
                            value = 0;
                        }
                    }
                }
            }
        }

        return value;
    }

    public static boolean getBoolean(Intent intent, String key, boolean defaultValue) {
        return intent == null
                ? defaultValue
                : getBoolean(intent.getExtras(), key, defaultValue);
    }

    public static boolean getBoolean(Bundle extras, String key, boolean defaultValue) {

        boolean value;

        if (extras == null) {
            value = defaultValue;
        } else {

            // Accepts a Boolean or a String; a missing key or any other type gives defaultValue,
            // but any string other than "true" (in any case) gives false.
            Object object = extras.get(key);
            if (object == null) {
                value = defaultValue;
            } else {
                try {
                    value = (boolean)object;
                } catch (ClassCastException e) {
                    try {
                        value = Boolean.parseBoolean((String) object);
                    } catch (ClassCastException e1) {
                        value = defaultValue;
                    }
                }
            }
        }

        return value;
    }

    private static int randomColor() {
        // Returns a channel value from 0 to 255.
        return new Random().nextInt(256);
    }
}
