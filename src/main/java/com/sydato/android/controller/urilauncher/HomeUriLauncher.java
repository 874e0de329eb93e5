/*
 * Launches a guide's home screen from a link. Validation requires a guide id and rejects any
 * module path. Once the guide is downloaded and accessible, the intent opens the guide container,
 * or opens SSO login first when the space check demands it.
 */
package com.sydato.android.controller.urilauncher;

import android.content.Context;
import android.content.Intent;

import com.sydato.android.app.activity.guide.container.ContainerActivity;
import com.sydato.android.model.GuideParams;
import com.sydato.android.spaces.SSOLoginSplashActivity;
import com.sydato.android.spaces.persistence.SpacesManager;
import com.sydato.android.util.StringUtil;

public class HomeUriLauncher extends GuideUriLauncher {

    @Override
    protected void validateUri(GuideUri uri) {
        assertValidGuideId(uri);
        assertNoModules(uri);
    }

    @Override
    protected Intent getBaseIntentGuideExists(GuideUri uri, Context context) {
        SpacesManager spacesManager = SpacesManager.get();
        // The params keep the link's own space uid, which may be null, even when the SSO check
        // below falls back to the current space.
        GuideParams params = new GuideParams(uri.spaceUid, uri.guideId);
        Intent intent;
        String targetSpaceUid = uri.spaceUid;
        // Without a space uid in the link, the SSO check receives the current space as both
        // arguments.
        if (StringUtil.isEmpty(targetSpaceUid)) {
            targetSpaceUid = spacesManager.getCurrentSpace().getUid();
        }
        boolean isSsoLoginNeeded = spacesManager.isSsoLoginNeeded(spacesManager.getCurrentSpace(),
                spacesManager.getSpace(targetSpaceUid));
        if (isSsoLoginNeeded) {
            // Go to SSO login page
            intent = SSOLoginSplashActivity.makeIntent(context, params);
        } else {
            /*
             * Otherwise, just launch the guide
             */
            intent = ContainerActivity.makeIntent(context, params);
        }

        return intent;
    }

    private static void assertValidGuideId(GuideUri uri) {
        if (!uri.hasGuideId()) {
            throw new ValidationException("No valid guide id found.");
        }
    }

    private static void assertNoModules(GuideUri uri) {
        if (uri.hasModules()) {
            throw new ValidationException("Uri cannot contain modules.");
        }
    }

    public HomeUriLauncher(String uri) {
        super(uri);
    }

}
