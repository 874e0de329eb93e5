package com.sydato.android.spaces

import android.content.Context

import com.sydato.android.Space
import com.sydato.android.spaces.view.SwitchSpaceInteractor

/**
 * This listener always switches spaces.
 * When the update check is done, there are two conditions:
 *  * An updated space is found
 *  * No updated space is found
 * Regardless of the outcome, the space is switched.
 */
class LaunchSpaceUpdateListener(
        val context: Context,
        val switchSpaceListener: SwitchSpaceInteractor.SwitchSpaceListener
) : SpaceUpdateListener {

    /**
     * Both outcomes end in a switch, so the caller's listener is notified either way.
     */
    override fun onSpaceUpdated(space: Space, updatedSpace: Space) {
        // Switch to the updated space
        SwitchSpaceInteractor(context, switchSpaceListener).switchSpace(updatedSpace)
    }

    /**
     * Also reached when the network call fails, so a launch still proceeds with the stored Space.
     */
    override fun onSpaceNotUpdated(launchSpace: Space) {
        // No update found, switch to the launch space as is.
        SwitchSpaceInteractor(context, switchSpaceListener).switchSpace(launchSpace)
    }
}
