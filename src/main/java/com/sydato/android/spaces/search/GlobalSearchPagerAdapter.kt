/*
 * Supplies a two-page pager: position 0 shows guide search results and every other position shows
 * space search results. Each page is inflated on demand, added to the container and returned as
 * its own key. It is then given a freshly built presenter, backed by an API from RetrofitProvider,
 * with the outer search presenter as its listener.
 */
package com.sydato.android.spaces.search

import android.content.Context
import android.support.v4.view.PagerAdapter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.sydato.android.R
import com.sydato.android.home.feed.HomeFeedApi
import com.sydato.android.rest.RetrofitProvider
import com.sydato.android.spaces.SpacesApi

class GlobalSearchPagerAdapter(val context: Context, val presenter: GlobalSearchViewPresenter) : PagerAdapter() {

    /**
     * Assigned only when page 0 is instantiated, so reading it earlier throws; each later
     * instantiation of that page replaces it with a new presenter.
     */
    lateinit var guidesPresenter: GlobalSearchGuidesViewPresenter

    lateinit var spacesPresenter: GlobalSearchSpacesViewPresenter


    /**
     * This equality check works because instantiateItem returns the inflated page view itself as
     * the key.
     */
    override fun isViewFromObject(view: View, obj: Any): Boolean = view == obj

    override fun getCount() = 2

    override fun getPageTitle(position: Int): CharSequence =
            context.getString(when (position) {
                0 -> R.string.GUIDES
                else -> R.string.SPACES
            })

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val layoutId = when (position) {
            0 -> R.layout.view_global_search_guides
            else -> R.layout.view_global_search_spaces
        }
        val layoutInflater = LayoutInflater.from(container.context)
        val view = layoutInflater.inflate(layoutId, container, false)
        container.addView(view)

        // The casts below depend on each layout's root being the matching view class; any other
        // root throws ClassCastException.
        if (position == 0) {
            val guidesView: GlobalSearchGuidesView = view as GlobalSearchGuidesView
            guidesPresenter = GlobalSearchGuidesViewPresenter(guidesView, RetrofitProvider.newBuilderApi(HomeFeedApi::class.java))
            guidesPresenter.listener = presenter
            guidesView.presenter = guidesPresenter


        } else {
            val spacesView: GlobalSearchSpacesView = view as GlobalSearchSpacesView
            spacesPresenter = GlobalSearchSpacesViewPresenter(spacesView, RetrofitProvider.newBuilderApi(SpacesApi::class.java))
            spacesPresenter.listener = presenter
            spacesView.presenter = spacesPresenter
        }

        return view
    }
}
