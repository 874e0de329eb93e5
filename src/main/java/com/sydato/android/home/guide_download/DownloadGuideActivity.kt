/*
 * Full-screen screen for downloading a guide, started through an intent that carries the guide and
 * its download extras as parcelables. onCreate rebuilds GuideDownloadData from those extras and
 * binds it to the details view. It then points the view-more control at the scroll view and the
 * description. Tapping the close icon or the overlay finishes the activity, and once the enter
 * transition ends the overlay and fake status-bar background fade in.
 */
package com.sydato.android.home.guide_download

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v4.widget.NestedScrollView
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import android.widget.ImageView
import com.sydato.android.R
import com.sydato.android.activity.ObservableActivity
import com.sydato.android.home.model.HomeGuide
import com.sydato.android.home.passphrase.FakeStatusBackground
import com.sydato.android.ui.view.Overlay

class DownloadGuideActivity : ObservableActivity() {

    companion object {
        val guideKey = "guide"
        val downloadExtrasKey = "downloadExtras"

        fun start(context: Context, guide: HomeGuide, downloadExtras: DownloadExtras) {
            context.startActivity(makeIntent(context, guide, downloadExtras))
        }

        /**
         * Both extras are written under the companion keys that onCreate reads back.
         */
        fun makeIntent(context: Context, guide: HomeGuide, downloadExtras: DownloadExtras): Intent {
            val intent = Intent(context, DownloadGuideActivity::class.java)
            intent.putExtra(guideKey, guide)
            intent.putExtra(downloadExtrasKey, downloadExtras)
            return intent
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_download_guide)

        val guide = intent.getParcelableExtra<HomeGuide>(guideKey)
        val downloadExtras = intent.getParcelableExtra<DownloadExtras>(downloadExtrasKey)
        findViewById<DownloadDetailsView>(R.id.downloadDetailsView).bindObject(GuideDownloadData(guide, downloadExtras))

        findViewById<ViewMoreView>(R.id.viewMore).setScrollView(findViewById<NestedScrollView>(R.id.scrollView))
        findViewById<ViewMoreView>(R.id.viewMore).setTargetView(findViewById<DownloadDescriptionView>(R.id.detailsDescription))
        // The scroll padding is the description's top margin; the cast requires its layout params
        // to be margin params.
        findViewById<ViewMoreView>(R.id.viewMore).setScrollPadding((findViewById<DownloadDescriptionView>(R.id.detailsDescription).layoutParams as ViewGroup.MarginLayoutParams).topMargin)

        findViewById<ImageView>(R.id.close).setOnClickListener { finish() }

        findViewById<Overlay>(R.id.overlay).setOnClickListener { finish() }
    }

    /**
     * Returning true opts this activity into the translucent status bar offered by
     * ObservableActivity.
     */
    override fun isTranslucentStatus(): Boolean {
        return true
    }

    override fun onEnterAnimationComplete() {
        super.onEnterAnimationComplete()

        // alphaBy adds 0.5 to the current alpha, so 0 becomes 0.5, while the status background
        // below goes to fully opaque; both take 150 ms.
        findViewById<Overlay>(R.id.overlay).animate()
                .setDuration(150)
                .setInterpolator(DecelerateInterpolator())
                .alphaBy(0.5f)
                .start()

        findViewById<FakeStatusBackground>(R.id.fakeStatusBackground).animate()
                .setDuration(150)
                .setInterpolator(DecelerateInterpolator())
                .alpha(1f)
                .start()
    }
}
