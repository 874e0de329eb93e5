/*
 * NaturalKey translates between the ContentType enum and the string keys stored in JSON, as Like
 * does, and gives each type a string resource for display. Both lookups are built once in a static
 * block and wrapped unmodifiable, so put on them throws UnsupportedOperationException. Helpers map
 * a feed object to its type, a type to its key, and a key back to its type.
 */
package com.sydato.android.rest.model;

import android.text.TextUtils;

import com.sydato.android.R;
import com.sydato.android.feed.model.Photo;
import com.sydato.android.feed.model.card.AdminPost;
import com.sydato.android.feed.model.card.Post;
import com.sydato.android.feed.model.card.Sponsor;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class NaturalKey {

    public enum ContentType {
        COMMENT,
        PHOTO,
        ADMIN,
        SESSION,
        GUIDE,
        SPONSOR,
        ALBUM_PHOTO,
        USER,
        MAP
    }

    /**
     * All nine values are distinct, which keeps the reverse lookups unambiguous.
     */
    public static final Map<ContentType, String> sContentTypeMap;
    public static final Map<ContentType, Integer> sContentTypeHumanReadableStringResIdMap;

    static {
        Map<ContentType, String> contentTypeMap = new HashMap<>();
        contentTypeMap.put(ContentType.COMMENT, "comment.comment");
        contentTypeMap.put(ContentType.PHOTO, "photo");
        contentTypeMap.put(ContentType.ADMIN, "messaging.message");
        contentTypeMap.put(ContentType.SESSION, "schedule.session");
        contentTypeMap.put(ContentType.GUIDE, "core.guide");
        contentTypeMap.put(ContentType.SPONSOR, "sponsor.sponsorpost");
        contentTypeMap.put(ContentType.ALBUM_PHOTO, "photo.photo");
        contentTypeMap.put(ContentType.USER, "core.account");
        contentTypeMap.put(ContentType.MAP, "map.map");
        sContentTypeMap = Collections.unmodifiableMap(contentTypeMap);

        Map<ContentType, Integer> contentTypeHumanReadableStringResIdMap = new HashMap<>();
        contentTypeHumanReadableStringResIdMap.put(ContentType.COMMENT, R.string.POST);
        contentTypeHumanReadableStringResIdMap.put(ContentType.PHOTO, R.string.PHOTO);
        contentTypeHumanReadableStringResIdMap.put(ContentType.ADMIN, R.string.MESSAGE);
        contentTypeHumanReadableStringResIdMap.put(ContentType.SESSION, R.string.SESSION);
        contentTypeHumanReadableStringResIdMap.put(ContentType.GUIDE, R.string.GUIDE);
        contentTypeHumanReadableStringResIdMap.put(ContentType.SPONSOR, R.string.SPONSOR);
        // ALBUM_PHOTO shares the PHOTO label, so both read the same to the user.
        contentTypeHumanReadableStringResIdMap.put(ContentType.ALBUM_PHOTO, R.string.PHOTO);
        contentTypeHumanReadableStringResIdMap.put(ContentType.USER, R.string.USER);
        contentTypeHumanReadableStringResIdMap.put(ContentType.MAP, R.string.MAP);

        sContentTypeHumanReadableStringResIdMap = Collections.unmodifiableMap(contentTypeHumanReadableStringResIdMap);
    }

    public static NaturalKey.ContentType getContentTypeForObject(Object object) {
        NaturalKey.ContentType contentType = null;
        if (object != null) {
            // The first matching branch wins; null and anything that is none of these types yield
            // null.
            if (object instanceof Post) {
                contentType = ContentType.COMMENT;
            } else if (object instanceof AdminPost) {
                contentType = ContentType.ADMIN;
            } else if (object instanceof Sponsor) {
                contentType = ContentType.SPONSOR;
            } else if (object instanceof AlbumPhoto || object instanceof Photo) {
                contentType = ContentType.PHOTO;
            }
        }
        return contentType;
    }

    /**
     * Chains the two lookups, so a Sponsor gives "sponsor.sponsorpost" and an unmapped object
     * gives null.
     */
    public static String getContentTypeStringForObject(Object object) {
        if (object != null) {
            ContentType contentType = getContentTypeForObject(object);
            if (contentType != null) {
                return sContentTypeMap.get(contentType);
            }
        }
        return null;
    }

    public static NaturalKey.ContentType getContentTypeFromString(String naturalKey) {
        if (!TextUtils.isEmpty(naturalKey)) {
            // Exact, case-sensitive match on the value: "photo" gives PHOTO and "photo.photo"
            // gives ALBUM_PHOTO; null, empty or unknown keys give null.
            for (Map.Entry<NaturalKey.ContentType, String> entry : sContentTypeMap.entrySet()) {
                if (naturalKey.equals(entry.getValue())) {
                    return entry.getKey();
                }
            }
        }
        return null;
    }

}
