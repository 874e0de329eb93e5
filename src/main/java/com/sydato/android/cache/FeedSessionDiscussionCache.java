/*
 * Feed cache for one session's discussion, whose keys repeat the session id after the
 * session-scoped database name.
 */
package com.sydato.android.cache;

import android.content.Context;

import com.sydato.android.feed.model.card.FeedCard;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FeedSessionDiscussionCache extends FeedCache {

    private String sessionId;
    private static final Pattern CARD_TYPE_FROM_KEY_PATTERN = Pattern.compile(".*:.*:.*:.*:(.*)");

    public FeedSessionDiscussionCache(Context context, String productId, long sessionId) {
        super(context, productId, String.valueOf(sessionId));
        this.sessionId = String.valueOf(sessionId);
    }

    @Override
    protected String generateKey(Object object) {
        FeedCard feedCard = (FeedCard) object;
        // Product "p", session 7 and score 3 give "feed:p:7:7:3:TYPE", so the pattern expects one
        // more colon than FeedCache's.
        return String.format("%s:%s:%s", sessionId, feedCard.getScore(), feedCard.getCardType());
    }

    @Override
    protected String parseCardTypeFromKey(String key) {
        Matcher m = CARD_TYPE_FROM_KEY_PATTERN.matcher(key);
        return m.find() ? m.group(1) : null;
    }

}
