/*
 * Stores and reads Like records for one user in a cache named "likes:<userId>", so user 42 gets
 * "likes:42". getLikeCacheForCurrentUser builds one only for a logged-in session with a current
 * user. isLiked opens the cache around a single lookup, and getLike reads a Like under a key built
 * from the object's content type and id.
 */
package com.sydato.android.cache;

import android.content.Context;

import com.sydato.android.persistence.SessionState;
import com.sydato.android.rest.model.Like;
import com.sydato.android.rest.model.NaturalKey;
import com.sydato.android.rest.util.ModelUtil;
import com.sydato.android.util.GlobalsUtil;

public class LikeCache extends Cache {

    private static final String DB_NAME = "likes";

    public LikeCache(Context context, int userId) {
        super(context, String.format("%s:%s", DB_NAME, userId));
    }

    /**
     * Returns null when no user is logged in or no current user is set, so callers must check the
     * result.
     */
    public static LikeCache getLikeCacheForCurrentUser(Context context) {
        LikeCache likeCache = null;

        if (SessionState.getInstance(context).isUserLoggedIn() && GlobalsUtil.CURRENT_USER != null) {
            likeCache = new LikeCache(context, GlobalsUtil.CURRENT_USER.getId());
        }

        return likeCache;
    }

    /**
     * Like cache is always already open when this is called.
     */
    public Like getLike(Object object) {
        if (object == null) {
            return null;
        }
        Object o = read(constructKey(object), Like.class);
        if ((o != null) && (o instanceof Like)) {
            return (Like) o;
        } else {
            return null;
        }
    }

    /**
     * Returns false without opening when db is null; otherwise it opens, reads and closes in that
     * order, and a stored Like counts only if getLiked is true.
     */
    public boolean isLiked(Object object) {
        if (db != null) {
            open();
            Like like = getLike(object);
            close();
            return like != null && like.getLiked();
        } else {
            return false;
        }
    }

    @Override
    protected String generateKey(Object object) {
        Like like = (Like) object;
        return String.format("%s:%s",
                like.getContentTypeString(),
                like.getObjectId());
    }

    private String constructKey(NaturalKey.ContentType contentType) {
        return String.format("%s:%s",
                dbName,
                NaturalKey.sContentTypeMap.get(contentType));
    }

    /**
     * Joins dbName, the mapped content type string and the object's id with colons; getLike reads
     * under this key.
     */
    private String constructKey(Object object) {
        return String.format("%s:%s",
                constructKey(NaturalKey.getContentTypeForObject(object)),
                ModelUtil.getIdForObject(object));
    }
}
