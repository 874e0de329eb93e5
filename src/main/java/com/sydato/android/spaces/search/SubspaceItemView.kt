/*
 * A list row that shows one Subspace's icon and name and gives its action button and the whole row
 * a single tap action. Binding checks whether SpacesManager already stores the space's uid. A
 * stored space gets the open action, which loads the stored Space and hands it to a SpaceUpdater.
 * Any other space gets the get action, which launches a space URI and then finishes the hosting
 * Activity. The Activity is also finished when a space switch completes, so the view's context
 * must be an Activity.
 */
package com.sydato.android.spaces.search

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.sydato.android.R
import com.sydato.android.Space
import com.sydato.android.component.ComponentButton
import com.sydato.android.controller.urilauncher.UriLauncher
import com.sydato.android.rest.RetrofitProvider
import com.sydato.android.spaces.LaunchSpaceUpdateListener
import com.sydato.android.spaces.SpaceUpdater
import com.sydato.android.spaces.SpacesApi
import com.sydato.android.spaces.Subspace
import com.sydato.android.spaces.persistence.SpacesManager
import com.sydato.android.spaces.view.SpaceIconView
import com.sydato.android.spaces.view.SwitchSpaceInteractor
import com.sydato.android.theme.NotAppThemeThemeable
import com.sydato.bindableadapter.ItemBinder

class SubspaceItemView : LinearLayout,
        SwitchSpaceInteractor.SwitchSpaceListener,
        NotAppThemeThemeable,
        ItemBinder<Subspace> {

    private var space: Subspace? = null
    val manager = SpacesManager.get()
    private val spaceUpdater: SpaceUpdater
    private lateinit var launchSpace: Space

    constructor(context: Context, attrs: AttributeSet?): super(context, attrs) {
        // The update listener is built with this view as its switch listener, which links the
        // updater to the callbacks at the end of the class.
        spaceUpdater = SpaceUpdater(
                RetrofitProvider.newBuilderApi(SpacesApi::class.java), 
                LaunchSpaceUpdateListener(context, this))
    }

    override fun bindObject(space: Subspace) {
        (findViewById(R.id.spaceIcon) as SpaceIconView).setSpace(space)
        (findViewById(R.id.spaceName) as TextView).text = space.name
        // Kept so that the click handlers, which run later, read the uid from the most recent bind
        // even after the view is reused for another item.
        this.space = space

        // Spaces already stored locally are opened; others are fetched first
        if (manager.spaceExists(space.uid)) {
            (findViewById(R.id.spaceActionButton) as ComponentButton).text =
                    resources.getString(R.string.OPEN_BUTTON)
            findViewById<View>(R.id.spaceActionButton).setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    openSpace()
                }
            })
            // The row itself gets the same action as the button, so tapping anywhere on the item
            // opens the space.
            setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    openSpace()
                }
            })

        } else {
            (findViewById(R.id.spaceActionButton) as ComponentButton).text =
                    resources.getString(R.string.GET)
            findViewById<View>(R.id.spaceActionButton).setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    fetchSpace()
                }
            })
            setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    fetchSpace()
                }
            })
        }
    }

    private fun openSpace() {
        // The result is stored in the lateinit field before checkForUpdate is called.
        launchSpace = SpacesManager.get().getSpace(space?.uid)
        spaceUpdater.checkForUpdate(launchSpace)
    }

    private fun fetchSpace() {
        UriLauncher.launch("gb://space/${space?.uid}", context)
        (context as Activity).finish()
    }

    override fun onCancelSSOFlow() {}

    /**
     * The spaceUid is ignored, so any completed switch closes the Activity.
     */
    override fun onSpaceSwitchComplete(spaceUid: String?) {
        (context as Activity).finish()
    }
}
