/*
 * Shows a guide's download details by passing one GuideDownloadData to the header, description,
 * location and download-button child views. It also shows or hides a map depending on whether the
 * guide has a venue. Map setup and click wiring happen once after inflation. Binding happens later
 * and stores the data the click handler needs to open the native map.
 */
package com.sydato.android.home.guide_download

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import com.sydato.android.R
import com.sydato.android.mapview.LocationViewCompat
import com.sydato.android.util.GoogleMapsUtil
import com.sydato.bindableadapter.Bindable

class DownloadDetailsView(context: Context, attrs: AttributeSet) : LinearLayout(context, attrs),
        View.OnClickListener,
        Bindable<GuideDownloadData> {

    /**
     * Set only by bindObject; a click before binding would read it uninitialized and throw.
     */
    lateinit var guide: GuideDownloadData

    override fun bindObject(data: GuideDownloadData) {
        this.guide = data
        findViewById<DownloadDetailsHeaderView>(R.id.detailsHeader).bindObject(data)
        findViewById<DownloadDescriptionView>(R.id.detailsDescription).bindObject(data)
        findViewById<DownloadLocationView>(R.id.detailsLocation).bindObject(data)
        findViewById<DownloadButton>(R.id.downloadButtonView).bindObject(data)

        // Without a venue there are no coordinates, so the map is hidden; otherwise it is made
        // visible and given the venue's latitude and longitude.
        if (data.guide.venue == null) {
            findViewById<LocationViewCompat>(R.id.locationMap).visibility = View.GONE
        } else {
            findViewById<LocationViewCompat>(R.id.locationMap).visibility = View.VISIBLE

            val lat = data.guide.venue.latitude
            val lng = data.guide.venue.longitude
            findViewById<LocationViewCompat>(R.id.locationMap).setLocation(lat, lng)
        }
    }

    /**
     * Children exist only once inflation finishes, so the map is initialized and both click
     * targets are wired here, before any bindObject call.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()

        findViewById<LocationViewCompat>(R.id.locationMap).initialize(context)
        findViewById<LocationViewCompat>(R.id.locationMap).setOnClickListener(this)
        findViewById<DownloadLocationView>(R.id.detailsLocation).setOnClickListener(this)
    }

    override fun onClick(v: View) {
        when (v.id) {
            // The map and the location text both open the bound guide in the native maps app.
            R.id.locationMap, R.id.detailsLocation -> handleMapClick()
        }
    }

    private fun handleMapClick() {
        GoogleMapsUtil.startNativeMap(context, guide.guide)
    }
}
