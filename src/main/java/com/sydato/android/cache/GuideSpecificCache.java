/*
 * Base for caches scoped to a guide: it builds the database name from a name, a product id and an
 * optional session id, and stores the database under that guide's bundle path.
 */
package com.sydato.android.cache;

import android.content.Context;
import android.text.TextUtils;

import com.sydato.android.persistence.GuideBundle;

public abstract class GuideSpecificCache extends Cache {

    private String productIdentifier;

    public GuideSpecificCache(Context context, String name, String productIdentifier, String sessionId) {
        // "feed", "p" and "7" give "feed:p:7", while an empty or null session gives "feed:p".
        super(context,
            String.format("%s:%s%s%s",
                name,
                productIdentifier,
                TextUtils.isEmpty(sessionId) ? "" : ":",
                TextUtils.isEmpty(sessionId) ? "" : sessionId));
        this.productIdentifier = productIdentifier;
    }

    @Override
    protected String getCacheLocationPath(Context context) {
        return GuideBundle.getGuideBundleRootPath(productIdentifier, context);
    }
}
