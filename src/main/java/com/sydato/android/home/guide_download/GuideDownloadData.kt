/*
 * Bundles a guide with its download extras; the launch URI comes from the extras.
 */
package com.sydato.android.home.guide_download

import com.sydato.android.home.model.HomeGuide

data class GuideDownloadData(val guide: HomeGuide, val downloadExtras: DownloadExtras) {
    fun getLaunchUri(): String? = downloadExtras.launchUri
}
