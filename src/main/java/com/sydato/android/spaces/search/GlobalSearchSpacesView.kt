/*
 * Shows space search results in a recycler list through a BindableAdapter, which the presenter
 * fills, extends or clears through the View methods. Assigning the presenter also creates the
 * paginator and attaches it to the list.
 */
package com.sydato.android.spaces.search

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.sydato.android.R
import com.sydato.android.spaces.Subspace
import com.sydato.android.ui.recyclerview.GuidebookRecyclerView
import com.sydato.android.util.PaginatorHelper
import com.sydato.bindableadapter.BindableAdapter
import kotlin.reflect.KProperty

class GlobalSearchSpacesView(context: Context, attrs: AttributeSet) : FrameLayout(context, attrs), GlobalSearchSpacesViewPresenter.View {

    val adapter = BindableAdapter<Subspace, SubspaceItemView>(R.layout.view_space_search_item)

    var presenter: GlobalSearchSpacesViewPresenter by PresenterDelegate()

    override fun onFinishInflate() {
        super.onFinishInflate()

        val recyclerView = findViewById(R.id.recyclerView) as GuidebookRecyclerView
        recyclerView.adapter = adapter
    }

    /**
     * Built lazily on first access from the current presenter, so touching it before a presenter
     * is assigned throws, because the delegate's lateinit field is still unset.
     */
    val paginator: PaginatorHelper<Subspace> by lazy {
        PaginatorHelper<Subspace>(presenter, 5)
    }

    override fun refreshPaginator() {
        paginator.refresh()
    }

    override fun setItems(spaces: List<Subspace>) {
        adapter.setItems(spaces)

        val spacesEmptyText = findViewById(R.id.spacesEmptyText) as TextView
        // Only a full replacement updates the empty message; addItems leaves its visibility as it
        // was.
        spacesEmptyText.visibility = if (spaces.isEmpty()) View.VISIBLE else View.GONE
    }

    override fun addItems(spaces: List<Subspace>) {
        adapter.addItems(spaces)
    }

    override fun clear() {
        adapter.clear()
    }

    // Holds the presenter and attaches the paginator to the list once a presenter is set
    class PresenterDelegate {

        private lateinit var presenter: GlobalSearchSpacesViewPresenter

        operator fun getValue(thisRef: GlobalSearchSpacesView, property: KProperty<*>): GlobalSearchSpacesViewPresenter = presenter

        operator fun setValue(thisRef: GlobalSearchSpacesView, property: KProperty<*>, value: GlobalSearchSpacesViewPresenter) {
            // Stored before attach because reading paginator triggers its lazy init, which reads
            // this presenter back through getValue.
            presenter = value
            // The nullable cast lets a missing recycler view reach attach as null rather than
            // failing on the cast.
            thisRef.paginator.attach(thisRef.findViewById(R.id.recyclerView) as GuidebookRecyclerView?)
        }
    }
}
