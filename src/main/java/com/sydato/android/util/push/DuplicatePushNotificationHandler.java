/*
 * Keeps two values per guide id in private SharedPreferences, under keys such as "messages:7" and
 * "time:7": the set of message texts shown and the time the last one was stored. isMessageNew
 * tests only the set, and isLastDuplicateMessagePastAllowedTimeFrame tests only the time.
 * storePushMessagesLocally empties the set once the frame is over and then adds, so the frame
 * slides forward with each stored message.
 */
package com.sydato.android.util.push;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Keeps the same push from showing twice (a device can get one message on more than one channel,
 * or again after a retry): the messages shown for each guide are kept for a while, and a message
 * already among them is shown again only once that while has passed.
 */
public class DuplicatePushNotificationHandler {

    /** How long a shown message counts as a duplicate of a new one with the same text. */
    static final long ALLOWED_TIME_FRAME_MS = 10 * 60 * 1000;

    private static final String PREFERENCES = "push_messages";

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    private static String messagesKey(int guideId) {
        return "messages:" + guideId;
    }

    private static String timeKey(int guideId) {
        return "time:" + guideId;
    }

    /** True when no message with this text was shown for the guide in the current time frame. */
    public static boolean isMessageNew(Context context, int guideId, String message) {
        return !preferences(context).getStringSet(messagesKey(guideId), Collections.<String>emptySet()).contains(message);
    }

    /** True when the guide's last shown message is older than the allowed time frame (or none was shown). */
    public static boolean isLastDuplicateMessagePastAllowedTimeFrame(Context context, int guideId) {
        // A guide with nothing stored reads 0, so the difference is the whole clock value and the
        // frame counts as passed.
        long lastShown = preferences(context).getLong(timeKey(guideId), 0);
        return System.currentTimeMillis() - lastShown > ALLOWED_TIME_FRAME_MS;
    }

    /**
     * Remembers a message as shown for the guide now. Once the time frame has passed, the messages
     * kept before are dropped, so only the recent ones count as duplicates.
     */
    public static void storePushMessagesLocally(Context context, int guideId, String message) {
        // The time is rewritten on every store, so the set lives on while messages keep coming:
        // stores at minute 0 and minute 9 keep both texts until minute 19. The copy leaves the set
        // returned by getStringSet unchanged, which SharedPreferences requires.
        Set<String> messages = isLastDuplicateMessagePastAllowedTimeFrame(context, guideId)
                ? new HashSet<String>()
                : new HashSet<>(preferences(context).getStringSet(messagesKey(guideId), Collections.<String>emptySet()));
        messages.add(message);
        preferences(context).edit()
                .putStringSet(messagesKey(guideId), messages)
                .putLong(timeKey(guideId), System.currentTimeMillis())
                .apply();
    }
}
