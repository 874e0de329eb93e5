/*
 * Shows the retirement notice and hands the continue button to OffboardingPresenter, which calls
 * back into this activity through the two interfaces it implements. onCreate builds the presenter
 * from the last opened guide and the current space's uid. While the activity is resumed, it
 * listens on EventBus for a sticky dismiss event, which finishes it. The pendingDownload view is
 * shared: it shows either the pending guide or, when no link can be opened, the no-store text.
 */
package com.sydato.android.offboarding

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.sydato.android.R
import com.sydato.android.activity.GuidebookActivity
import com.sydato.android.app.activity.discovery.DeferredDownloadHelper
import com.sydato.android.controller.Build
import com.sydato.android.home.feed.view.HomeGuideFactory
import com.sydato.android.home.model.HomeGuide
import com.sydato.android.persistence.guides.GuideSet
import com.sydato.android.spaces.persistence.SpacesManager
import com.sydato.android.util.GuideUtil
import com.sydato.android.util.IntentUtils
import de.greenrobot.event.EventBus

/**
 * The notice that this app is being retired: it names the guide last opened here and sends the
 * user on to the main app, which is installed first when it is missing (the guide then waits for
 * it as a deferred download).
 */
class OffboardingActivity : GuidebookActivity(), OffboardingPresenter.Listener,
        OffboardingPresenter.GuidebookInstalledProvider {

    private lateinit var presenter: OffboardingPresenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_offboarding)
        // The message is filled in with this build's app name.
        findViewById<TextView>(R.id.message).text = getString(R.string.OFFBOARDING_MESSAGE, Build.getAppName(this))
        // The activity serves as both presenter callbacks; lastOpenedGuide may give null.
        presenter = OffboardingPresenter(lastOpenedGuide(), SpacesManager.get().currentSpace.uid, this, this)
        findViewById<View>(R.id.continueButton).setOnClickListener { presenter.onClick() }
    }

    override fun onResume() {
        super.onResume()
        // Sticky registration means a dismiss event posted while the activity was paused, or
        // before it was created, is delivered as soon as it resumes.
        EventBus.getDefault().registerSticky(this)
    }

    override fun onPause() {
        super.onPause()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Offboarding has ended (LaunchActivity.closeOffboarding): the notice closes.
     */
    fun onEventMainThread(event: DismissOffboardingEvent) {
        // Removing the sticky event keeps it from being delivered again, for example to the next
        // OffboardingActivity that registers.
        EventBus.getDefault().removeStickyEvent(event)
        finish()
    }

    /**
     * The downloaded guide with the latest open date, or null when none was opened.
     */
    private fun lastOpenedGuide(): HomeGuide? {
        val openDates = GuideUtil.getOpenDateSharedPreferences(this)
        // -1 marks a guide that was never opened, so such guides are dropped, and the highest open
        // date among the rest wins. Example: A opened at 100, B at 200, C never, so B is returned.
        // A null GuideSet, or no opened guide, gives null.
        val guide = GuideSet.get()?.filter { openDates.getLong(it.productIdentifier, -1) != -1L }
                ?.maxByOrNull { openDates.getLong(it.productIdentifier, -1) }
        return guide?.let { HomeGuideFactory.utilGuideToHomeGuide(it) }
    }

    /**
     * Checks for the package named by MAIN_APP_PACKAGE.
     */
    override fun isGuidebookInstalled(): Boolean = IntentUtils.isAppInstalled(this, MAIN_APP_PACKAGE)

    /**
     * Opens the store or the main app; when nothing handles that link, the guide link itself.
     */
    override fun launchDeepLink(uri: String, gbUri: String) {
        try {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(uri)))
        } catch (e: ActivityNotFoundException) {
            try {
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(gbUri)))
            } catch (ignored: ActivityNotFoundException) {
                // Both links failed, so the pending-download view is reused for the no-store text
                // and made visible.
                findViewById<TextView>(R.id.pendingDownload).setText(R.string.OFFBOARDING_NO_STORE)
                findViewById<View>(R.id.pendingDownload).visibility = View.VISIBLE
            }
        }
    }

    override fun showPendingDownload(guide: HomeGuide) {
        val pending = findViewById<TextView>(R.id.pendingDownload)
        pending.text = getString(R.string.OFFBOARDING_PENDING_GUIDE, guide.name)
        pending.visibility = View.VISIBLE
    }

    /**
     * The space goes as the body's domain and the guide (if any) as its fingerprint, so the main
     * app finds them on its first start on this device.
     */
    override fun enqueueDeferredDownload(guideId: String?, spaceUid: String) {
        // The button stays disabled until the enqueue completes, so further taps cannot queue the
        // same download again.
        findViewById<View>(R.id.continueButton).isEnabled = false
        DeferredDownloadHelper().enqueueDownload(this, spaceUid, guideId, object : DeferredDownloadHelper.EnqueueDownloadListener {
            override fun onComplete() {
                findViewById<View>(R.id.continueButton).isEnabled = true
            }
        })
    }

    companion object {
        /**
         * The package id used by the installed check above.
         */
        const val MAIN_APP_PACKAGE = "com.sydato.android"

        /**
         * Entry point for callers; the activity needs no extras.
         */
        fun start(context: Context) {
            context.startActivity(Intent(context, OffboardingActivity::class.java))
        }
    }
}
