/*
 * Supplies the paginator with search requests for guides and passes loaded pages to the view.
 * search stores the query and then asks the view to refresh the paginator, which requests the
 * first page for that query in the current space. listener must be assigned before a first page
 * loads, because onPageLoaded reads it.
 */
package com.sydato.android.spaces.search

import com.sydato.android.home.feed.HomeFeedApi
import com.sydato.android.home.model.HomeGuide
import com.sydato.android.rest.model.PaginatedResponse
import com.sydato.android.spaces.persistence.SpacesManager
import com.sydato.android.util.PaginatorHelper

import retrofit2.Call

class GlobalSearchGuidesViewPresenter(val view: View, val api: HomeFeedApi) : PaginatorHelper.PaginatorListener<HomeGuide> {

    interface Listener {
        fun onGuideResultsLoaded()
    }

    lateinit var listener: GlobalSearchGuidesViewPresenter.Listener

    var currentQuery = ""

    override fun getFirstPage(): Call<PaginatedResponse<HomeGuide>> {
        // The query is read when the request is built, so it is empty after clear.
        return api.searchGuides(currentQuery, SpacesManager.get().currentSpace.uid, true)
    }

    override fun getNextPage(url: String?): Call<PaginatedResponse<HomeGuide>> {
        return api.searchGuidesNextPage(url)
    }

    /**
     * The first page replaces the shown items through setItems, and later pages are appended
     * through addItems.
     */
    override fun onPageLoaded(items: MutableList<HomeGuide>, firstPage: Boolean) {
        if (firstPage) {
            view.setItems(items)
        } else {
            view.addItems(items)
        }

        // Only the first page notifies the listener, and only after the view has its items.
        if (firstPage) {
            listener.onGuideResultsLoaded()
        }
    }

    override fun onPageLoadFailed(t: Throwable?) {
        // Failures are only printed, so the view keeps whatever it showed before.
        t?.printStackTrace()
    }

    fun search(query: String) {
        // Stored before the refresh, since the refresh leads to getFirstPage reading it.
        currentQuery = query
        view.refreshPaginator()
    }

    fun clear() {
        currentQuery = ""
        view.clear()
    }

    interface View {
        fun refreshPaginator()
        fun setItems(guides: List<HomeGuide>)
        fun addItems(guides: List<HomeGuide>)
        fun clear()
    }
}
