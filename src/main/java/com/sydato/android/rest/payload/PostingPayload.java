/*
 * Gson body for a feed post: the text, author, tags and target object, with the content type enum
 * turned into its string form through NaturalKey.sContentTypeMap.
 */
package com.sydato.android.rest.payload;

import com.google.gson.annotations.SerializedName;
import com.sydato.android.feed.model.Tag;
import com.sydato.android.rest.model.NaturalKey;

import java.util.List;

public class PostingPayload {

    @SerializedName("product_identifier") String mProductId;
    @SerializedName("author") int mAuthor;
    @SerializedName("text") String mText;
    @SerializedName("object_id") int mObjectId;
    @SerializedName("content_type") String mContentType;
    @SerializedName("tags") List<Tag> mTags;

    public PostingPayload(String productId, NaturalKey.ContentType contentType, int objectId, String text, int authorId, List<Tag> tags) {
        mProductId = productId;
        // If the map has no entry for the given type, mContentType stays null.
        mContentType = NaturalKey.sContentTypeMap.get(contentType);
        mObjectId = objectId;
        mText = text;
        mAuthor = authorId;
        mTags = tags;
    }
}
