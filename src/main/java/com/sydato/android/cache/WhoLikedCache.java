/*
 * Keeps WhoLiked records for one guide, plus a per-guide timestamp of the last update check stored
 * as metadata. getWhoHasLiked reads a record under a key of dbName, content type and object id.
 * The three metadata methods share the key "last_update_check_ms:<guideId>".
 */
package com.sydato.android.cache;

import android.content.Context;

import com.sydato.android.rest.model.NaturalKey;
import com.sydato.android.rest.model.WhoLiked;
import com.sydato.android.rest.util.ModelUtil;

public class WhoLikedCache extends GuideSpecificCache {

    private static final String DB_NAME = "who_has_liked";

    public WhoLikedCache(Context context, String guideId) {
        super(context, DB_NAME, guideId, null);
    }

    /**
     * This cache is always already open when this is called.
     */
    public WhoLiked getWhoHasLiked(Object object) {
        if (object == null) {
            return null;
        }
        Object o = read(constructKey(object), WhoLiked.class);
        if ((o != null) && (o instanceof WhoLiked)) {
            return (WhoLiked) o;
        } else {
            return null;
        }
    }

    /**
     * Stores 0 under the guide's key, so getLastTimeChecked then returns 0, the same as when
     * nothing is stored.
     */
    public void resetLastTimeUpdated(long guideId) {
        writeMetadata(
                String.format("%s:%s", "last_update_check_ms", guideId),
                0);
    }

    public void updateLastTimeChecked(long guideId) {
        writeMetadata(
                String.format("%s:%s", "last_update_check_ms", guideId),
                System.currentTimeMillis());
    }

    /**
     * Returns 0 when no value is stored or the stored value is not a Long; otherwise it returns
     * the milliseconds written by updateLastTimeChecked.
     */
    public long getLastTimeChecked(long guideId) {
        Object metadata =
                readMetadata(String.format("%s:%s", "last_update_check_ms", guideId));
        if ((metadata != null) && (metadata instanceof Long)) {
            return (long) metadata;
        } else {
            return 0;
        }
    }

    @Override
    protected String generateKey(Object object) {
        WhoLiked whoLiked = (WhoLiked) object;
        return String.format("%s:%s",
                whoLiked.getContentTypeString(),
                whoLiked.getObjectId());
    }

    private String constructKey(NaturalKey.ContentType contentType) {
        return String.format("%s:%s",
                dbName,
                NaturalKey.sContentTypeMap.get(contentType));
    }

    private String constructKey(Object object) {
        return String.format("%s:%s",
                constructKey(NaturalKey.getContentTypeForObject(object)),
                ModelUtil.getIdForObject(object));
    }
}
