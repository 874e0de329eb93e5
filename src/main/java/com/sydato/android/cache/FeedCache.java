/*
 * Caches the feed cards of one guide, optionally of one session, under keys that end in the card's
 * score and type. getCards reads the type back from each key to choose the class to deserialize,
 * so generateKey and parseCardTypeFromKey must stay in step. Per-post comment times share the
 * metadata object with the cache's last check time.
 */
package com.sydato.android.cache;

import android.content.Context;

import com.sydato.android.feed.model.card.FeedCard;
import com.sydato.android.feed.model.card.Posting;
import com.snappydb.SnappydbException;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FeedCache extends GuideSpecificCache {
    private static final String DB_NAME = "feed";
    private static final Pattern CARD_TYPE_FROM_KEY_PATTERN = Pattern.compile(".*:.*:.*:(.*)");

    public FeedCache(Context context, String productId) {
        super(context, DB_NAME, productId, null);
    }

    public FeedCache(Context context, String productId, String sessionId) {
        super(context, DB_NAME, productId, sessionId);
    }

    public List<FeedCard> getCards() {
        List<FeedCard> feedCards = new ArrayList<FeedCard>();

        if (open()) {
            try {
                String[] keys = db.findKeys(dbName);
                for (String key : keys) {
                    String cardType = parseCardTypeFromKey(key);
                    if (cardType != null && FeedCard.sFeedCardTypeMap.containsKey(cardType)) {
                        // Inserting at index 0 reverses the key order, and keys whose type has no
                        // class in sFeedCardTypeMap are skipped.
                        feedCards.add(0, (FeedCard) read(key, FeedCard.sFeedCardTypeMap.get(cardType)));
                    }
                }
            } catch (SnappydbException e) {
                e.printStackTrace();
            }
        }

        return feedCards;
    }

    public FeedCard getPosting(int id) {
        List<FeedCard> cachedFeedCards = getCards();
        if (cachedFeedCards != null && !cachedFeedCards.isEmpty()) {
            for (FeedCard o : cachedFeedCards) {
                // Scans all cards linearly, and only Posting cards are compared by id.
                if (o != null && o instanceof Posting
                        && id == ((Posting) o).getId()) {
                    return o;
                }
            }
        }

        return null;
    }

    public void updateLastTimeCommentsUpdated(long postId) {
        // Post 42 gives the metadata key "last_update_check_ms:42", kept apart from the plain
        // check time.
        writeMetadata(String.format("%s:%s", LAST_UPDATE_CHECK_KEY, postId), System.currentTimeMillis());
    }

    public long getLastTimeCommentsUpdated(long postId) {
        Object metadata = readMetadata(String.format("%s:%s", LAST_UPDATE_CHECK_KEY, postId));
        return metadata != null && metadata instanceof Long
                ? (long) metadata
                : 0;
    }

    @Override
    protected String generateKey(Object object) {
        FeedCard feedCard = (FeedCard) object;
        return String.format("%s:%s", feedCard.getScore(), feedCard.getCardType());
    }

    protected String parseCardTypeFromKey(String key) {
        Matcher m = CARD_TYPE_FROM_KEY_PATTERN.matcher(key);
        // Because the groups are greedy, group 1 is the text after the last colon once the key has
        // at least three colons: "feed:p:12:TYPE" gives "TYPE", and fewer colons give null.
        return m.find() ? m.group(1) : null;
    }
}
