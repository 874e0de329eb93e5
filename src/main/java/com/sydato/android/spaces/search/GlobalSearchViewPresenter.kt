/*
 * Sits between the view and the two page presenters: search sends one query to the guides
 * presenter first, then the spaces presenter, and each page's listener callback goes straight on
 * to the view. pagerAdapter has to be set before search runs, or reading the lateinit field
 * throws.
 */
package com.sydato.android.spaces.search

/**
 * Runs one query on both pages of the global search (guides and spaces) and tells the view when
 * each page has its first results.
 */
class GlobalSearchViewPresenter(val view: View) :
        GlobalSearchGuidesViewPresenter.Listener,
        GlobalSearchSpacesViewPresenter.Listener {

    interface View {
        fun onGuideResultsLoaded()
        fun onSpaceResultsLoaded()
    }

    /**
     * Set by the view once its pages are made; it holds the two pages' presenters.
     */
    lateinit var pagerAdapter: GlobalSearchPagerAdapter

    fun search(query: String) {
        pagerAdapter.guidesPresenter.search(query)
        pagerAdapter.spacesPresenter.search(query)
    }

    override fun onGuideResultsLoaded() {
        view.onGuideResultsLoaded()
    }

    override fun onSpaceResultsLoaded() {
        view.onSpaceResultsLoaded()
    }
}
