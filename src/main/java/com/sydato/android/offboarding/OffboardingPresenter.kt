package com.sydato.android.offboarding

import com.sydato.android.home.model.HomeGuide

class OffboardingPresenter(
    val lastOpenedGuide: HomeGuide?,
    val spaceUid: String,
    val guidebookInstalledProvider: GuidebookInstalledProvider,
    val listener: Listener
) {

    interface GuidebookInstalledProvider {
        fun isGuidebookInstalled(): Boolean
    }

    interface Listener {
        fun launchDeepLink(uri: String, gbUri: String)
        fun showPendingDownload(guide: HomeGuide)
        fun enqueueDeferredDownload(guideId: String?, spaceUid: String)
    }

    /**
     * This runs during construction, so the listener must already accept showPendingDownload calls
     * before the presenter is built.
     */
    init {
        lastOpenedGuide?.let {
            listener.showPendingDownload(it)
        }
    }

    fun onClick() {
        if (guidebookInstalledProvider.isGuidebookInstalled()) {
            // Both arguments are the same deep link in the installed case.
            listener.launchDeepLink(makeGbUrl(), makeGbUrl())
        } else {
            // A null guide id queues the download for the whole space instead of one guide.
            if (lastOpenedGuide != null) {
                listener.enqueueDeferredDownload(lastOpenedGuide.id.toString(), spaceUid)
            } else {
                listener.enqueueDeferredDownload(null, spaceUid)
            }
            listener.launchDeepLink(makeMarketUri(), makeGbUrl())
        }
    }

    private fun makeGbUrl() = if (lastOpenedGuide == null) {
        "guidebook://space/$spaceUid/"
    } else {
        "guidebook://space/$spaceUid/guide/${lastOpenedGuide.id}/"
    }

    private fun makeMarketUri() = "market://details?id=com.sydato.android"

}
