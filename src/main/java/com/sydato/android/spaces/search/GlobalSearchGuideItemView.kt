/*
 * Shows a guide row in global search results that opens the guide's details on tap. In place of
 * the base row's pill, it shows a strip with the icon and name of the guide's resolved space. The
 * strip stays hidden when there is no guide, when the guide lists no spaces, or when the resolved
 * space is the one SpacesManager reports as current.
 */
package com.sydato.android.spaces.search

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.sydato.android.R
import com.sydato.android.home.feed.view.GuideRowView
import com.sydato.android.home.model.HomeGuide
import com.sydato.android.spaces.persistence.SpacesManager
import com.sydato.android.spaces.view.SpaceIconView

class GlobalSearchGuideItemView(
    context: Context,
    attrs: AttributeSet
) : GuideRowView(context, attrs) {

    override fun onClick() {
        presentDetailsView()
    }

    override fun updatePill() {
        //do nothing since we are using updateSpace() to handle such detail
    }

    override fun bindObject(guide: HomeGuide?) {
        super.bindObject(guide)
        updateSpace(guide)
    }

    /**
     * Each branch sets the container's visibility, so binding a row again never leaves the
     * previous guide's strip showing.
     */
    private fun updateSpace(guide: HomeGuide?) {
        if (guide == null || guide.spaces == null || guide.spaces!!.isEmpty()) {
            findViewById<LinearLayout>(R.id.spaceContainer).visibility = View.GONE
            return
        }

        val subspace = spaceResolver.resolveOptimalSpace(guide);
        val spaceUid = subspace!!.uid
        val currentSpace = SpacesManager.get().currentSpace
        if (spaceUid == currentSpace.uid) {
            findViewById<LinearLayout>(R.id.spaceContainer).visibility = View.GONE
            return
        }

        val spaceIcon: SpaceIconView = findViewById(R.id.spaceIcon)
        spaceIcon.setSpace(subspace)
        val spaceNameView: TextView = findViewById(R.id.spaceName)
        spaceNameView.text = subspace.name

        findViewById<LinearLayout>(R.id.spaceContainer).visibility = View.VISIBLE
    }
}
