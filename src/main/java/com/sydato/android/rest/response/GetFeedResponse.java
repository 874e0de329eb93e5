/*
 * Gson fills mCards from the JSON key cards in the server's order; the field stays null if the key
 * is missing.
 */
package com.sydato.android.rest.response;

import com.google.gson.annotations.SerializedName;
import com.sydato.android.feed.model.card.FeedCard;

import java.util.List;

/**
 * A guide's feed, or the discussion of one tagged object: its cards in order.
 */
public class GetFeedResponse {

    @SerializedName("cards")
    private List<FeedCard> mCards;

    public List<FeedCard> getCards() {
        return mCards;
    }
}
