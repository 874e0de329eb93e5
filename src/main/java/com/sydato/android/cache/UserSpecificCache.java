/*
 * Names a cache after a cache id, a user id and an optional path, and places its files under the
 * bundle root path for that user id.
 */
package com.sydato.android.cache;

import android.content.Context;
import android.text.TextUtils;

import com.sydato.android.persistence.GuideBundle;

/**
 * Any data that is guide-independent, but user-specific.
 */
public abstract class UserSpecificCache extends Cache {

    private int userId;

    public UserSpecificCache(Context context, String cacheId, int userId, String optionalPath) {
        // The colon and path are added only for a non-empty path: ("x", 7, "a") gives "x:7:a", and
        // ("x", 7, null) gives "x:7".
        super(context, String.format("%s:%d%s%s",
                cacheId, userId,
                TextUtils.isEmpty(optionalPath) ? "" : ":",
                TextUtils.isEmpty(optionalPath) ? "" : optionalPath));
        this.userId = userId;
    }

    @Override
    protected String getCacheLocationPath(Context context) {
        return GuideBundle.getGuideBundleRootPath(String.valueOf(this.userId), context);
    }

}
