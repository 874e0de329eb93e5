/*
 * A posting payload whose content type is always GUIDE, so the object id refers to a guide.
 */
package com.sydato.android.rest.payload;

import com.sydato.android.feed.model.Tag;
import com.sydato.android.rest.model.NaturalKey;

import java.util.List;

public class PostPayload extends PostingPayload {

    public PostPayload(String productId, int objectId, String text, int authorId, List<Tag> tags) {
        super(productId, NaturalKey.ContentType.GUIDE, objectId, text, authorId, tags);
    }
}
