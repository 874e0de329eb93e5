package com.sydato.android.spaces.search

import com.sydato.android.rest.model.PaginatedResponse
import com.sydato.android.spaces.SpacesApi
import com.sydato.android.spaces.Subspace
import com.sydato.android.util.PaginatorHelper
import retrofit2.Call

/**
 * Pages through the space search results for [currentQuery] and hands each loaded page to the View.
 * [search] sets a new query and asks the View to refresh its paginator.
 */
class GlobalSearchSpacesViewPresenter(
        val view: View,
        val api: SpacesApi)
: PaginatorHelper.PaginatorListener<Subspace> {

    interface View {
        fun refreshPaginator()
        fun setItems(spaces: List<Subspace>)
        fun addItems(spaces: List<Subspace>)
        fun clear()
    }

    interface Listener {
        fun onSpaceResultsLoaded()
    }

    /**
     * Must be assigned before the first page loads, or onPageLoaded throws on the uninitialized
     * property.
     */
    lateinit var listener: Listener

    var currentQuery = ""

    override fun getFirstPage(): Call<PaginatedResponse<Subspace>> {
        return api.searchSpaces(currentQuery)
    }

    override fun getNextPage(url: String?): Call<PaginatedResponse<Subspace>> {
        return api.searchSpacesNextPage(url)
    }

    override fun onPageLoaded(items: List<Subspace>, firstPage: Boolean) {
        // The first page replaces the View's items through setItems; later pages are appended
        // through addItems.
        if (firstPage) view.setItems(items) else view.addItems(items)
        if (firstPage) {
            // Fires once per query, on the first page only, so listeners hear about new results
            // rather than each extra page.
            listener.onSpaceResultsLoaded()
        }
    }

    override fun onPageLoadFailed(t: Throwable?) { t?.printStackTrace() }

    /**
     * The query is stored before the refresh so that getFirstPage, called by the paginator,
     * searches the new text.
     */
    fun search(query: String) {
        currentQuery = query
        view.refreshPaginator()
    }

    fun clear() {
        // Reset to empty so a later first-page request no longer uses the old query.
        currentQuery = ""
        view.clear()
    }
}
