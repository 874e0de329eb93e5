package com.sydato.android.spaces

import com.sydato.android.Space
import com.sydato.android.app.activity.guide.GuideActivity
import com.sydato.android.persistence.SessionState
import com.sydato.android.spaces.persistence.SpacesManager
import com.sydato.android.util.AccountUtil

class CurrentGuideUpdateListener(val activity: GuideActivity) : SpaceUpdateListener {

    /**
     * Read once when the listener is built and reused for every callback it receives.
     */
    val spacesManager = SpacesManager.get()

    /**
     *  When the current guide is updated, a couple things need to happen:
     *  * Restart [GuideActivity].
     *  * If an SSO login is needed for the updated [Space], log the user out and
     *      open the SSO login screen for the newly updated [Space].
     */
    override fun onSpaceUpdated(space: Space, updatedSpace: Space) {
        // The restart comes before the SSO check, so it happens even when a login screen is then
        // opened on top.
        activity.restart()

        if (spacesManager.isSsoLoginNeeded(space, updatedSpace)) {
            //  Log out and ask the user to sign in to the updated Space.
            AccountUtil.logout(activity)
            activity.startActivity(SSOLoginSplashActivity.makeIntent(activity, updatedSpace.uid))
        }
    }

    /**
     * Since the current user is in the guide, don't do anything if an update doesn't exist.
     * The exception to this is if the user is being force logged-out of the Space.
     */
    override fun onSpaceNotUpdated(space: Space) {
        val stateManager = SessionState.getInstance(activity)
        // Only an SSO client with no logged-in user finishes the activity; every other no-update
        // case leaves the guide open.
        if (!stateManager.isUserLoggedIn && AccountUtil.isSSOClient()) {
            // Space logout has been forced. Finish this activity.
            activity.finish()
        }
    }
}
