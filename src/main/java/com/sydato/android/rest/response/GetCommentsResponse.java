/*
 * Gson reads the card from the JSON key card and its comments from sub_comments; either field
 * stays null when its key is absent, and the getters return what was read.
 */
package com.sydato.android.rest.response;

import com.google.gson.annotations.SerializedName;
import com.sydato.android.feed.model.card.Comment;
import com.sydato.android.feed.model.card.FeedCard;

import java.util.List;

/**
 * One feed card with the comments made on it.
 */
public class GetCommentsResponse {

    @SerializedName("card")
    private FeedCard mFeedCard;

    @SerializedName("sub_comments")
    private List<Comment> mComments;

    public FeedCard getFeedCard() {
        return mFeedCard;
    }

    public List<Comment> getComments() {
        return mComments;
    }
}
