/*
 * Shows paged guide search results in a recycler view, with a passphrase suggestion row placed
 * among them and an empty-state view when there are none. The presenter builds the page requests,
 * the paginator loads them, and results come back through setItems and addItems. Assigning
 * presenter goes through PresenterDelegate, which stores it and then attaches the lazily built
 * paginator to the recycler view. The presenter must therefore be set before refreshPaginator is
 * called.
 */
package com.sydato.android.spaces.search

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

import com.sydato.android.R
import com.sydato.android.home.model.HomeGuide
import com.sydato.android.ui.recyclerview.GuidebookRecyclerView
import com.sydato.android.util.PaginatorHelper
import com.sydato.bindableadapter.Delegate
import com.sydato.bindableadapter.DelegateAdapter
import kotlin.reflect.KProperty

class GlobalSearchGuidesView(context: Context, attrs: AttributeSet) : FrameLayout(context, attrs), GlobalSearchGuidesViewPresenter.View {

    val guideDelegate = Delegate(HomeGuide::class.java, GlobalSearchGuideItemView::class.java, R.layout.view_global_search_guide_item)
    val passphraseDelegate = Delegate(PassphraseSuggestionItem::class.java, PassphraseSuggestionView::class.java, R.layout.view_search_passphrase_suggestion)
    val adapter = DelegateAdapter<Any>(guideDelegate, passphraseDelegate)
    /**
     * Reading this before any assignment throws, because the delegate's backing field is lateinit.
     */
    var presenter: GlobalSearchGuidesViewPresenter by PresenterDelegate()

    /**
     * Built on first access from the current presenter, so it exists only after presenter has been
     * read successfully.
     */
    val paginator: PaginatorHelper<HomeGuide> by lazy {
        PaginatorHelper<HomeGuide>(presenter, 5)
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        findViewById<GuidebookRecyclerView>(R.id.recyclerView).adapter = adapter
    }

    override fun refreshPaginator() {
        paginator.refresh()
    }

    override fun setItems(guides: List<HomeGuide>) {
        adapter.setItems(guides)

        // The passphrase suggestion goes after the first two results, or at the end of a shorter list
        if (guides.size >= 2) {
            // For five guides the suggestion becomes index 2, giving guide, guide, suggestion,
            // guide, guide, guide.
            adapter.addItem(2, PassphraseSuggestionItem())
        } else if (!guides.isEmpty()) {
            // For a single guide the suggestion lands at index 1, after it; an empty list gets no
            // suggestion row.
            adapter.addItem(PassphraseSuggestionItem())
        }

        // The list and the empty state are shown exclusively, both decided by whether this page
        // had any guides.
        findViewById<PassphraseSuggestionView>(R.id.emptyState).visibility = if (guides.isEmpty()) android.view.View.VISIBLE else android.view.View.GONE
        findViewById<GuidebookRecyclerView>(R.id.recyclerView).visibility = if (!guides.isEmpty()) android.view.View.VISIBLE else android.view.View.GONE
    }

    override fun addItems(guides: List<HomeGuide>) {
        // Later pages are appended without another suggestion row and without changing visibility.
        adapter.addItems(guides)
    }

    override fun clear() {
        // Only the adapter is emptied; the visibility set by the last setItems call stays as it
        // was.
        adapter.clear()
    }

    class PresenterDelegate {
        private lateinit var presenter: GlobalSearchGuidesViewPresenter

        operator fun getValue(thisRef: GlobalSearchGuidesView, property: KProperty<*>): GlobalSearchGuidesViewPresenter {
            return presenter
        }

        operator fun setValue(thisRef: GlobalSearchGuidesView, property: KProperty<*>, value: GlobalSearchGuidesViewPresenter) {
            presenter = value
            // The presenter is stored first because reading paginator here builds it from
            // presenter.
            thisRef.paginator.attach(thisRef.findViewById<GuidebookRecyclerView>(R.id.recyclerView))
        }
    }
}
