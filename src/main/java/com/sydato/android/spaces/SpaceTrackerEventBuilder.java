/*
 * Builds an analytics event for a space, tagged with its UID, ID and theme ID, plus whether SSO is
 * required.
 */
package com.sydato.android.spaces;

import android.text.TextUtils;

import com.sydato.android.Space;
import com.sydato.android.controller.analytics.TrackerEventBuilder;

public class SpaceTrackerEventBuilder extends TrackerEventBuilder {

    public SpaceTrackerEventBuilder(Space space, String event) {
        super();
        setEvent(event);

        addProperty("space_uid", space.getUid());
        addProperty("space_id", space.getId());
        addProperty("theme_id", space.getTheme().getId());
        // sso_required is true only when the space has a non-empty SSO URL, and false for null or
        // "".
        addProperty("sso_required", !TextUtils.isEmpty(space.getSsoUrl()));

    }
}
