package com.sydato.android.spaces

import android.content.Context

import com.sydato.android.Space
import com.sydato.android.spaces.persistence.SpacesManager
import com.sydato.android.util.AccountUtil

/**
 * Reacts only to updates that need a new SSO login; other updates and failed checks change nothing
 * here.
 */
class CurrentSpaceUpdateListener(val context: Context) : SpaceUpdateListener {
    override fun onSpaceUpdated(space: Space, updatedSpace: Space) {
        if (SpacesManager.get().isSsoLoginNeeded(space, updatedSpace)) {
            AccountUtil.logout(context)
            // The login screen gets the updated Space's uid, not the old one, so sign-in targets
            // the new settings.
            context.startActivity(SSOLoginSplashActivity.makeIntent(context, updatedSpace.uid))
        }
    }

    override fun onSpaceNotUpdated(space: Space) {
        // do nothing. This listener only acts when the updated Space needs a new SSO login.
    }
}
