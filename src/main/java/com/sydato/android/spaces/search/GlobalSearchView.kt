/*
 * Wires the search field, the tab strip and a two-page ViewPager to a GlobalSearchViewPresenter
 * built with this view. Pressing search or Enter marks both pages as loading, shows the progress
 * bar and hands the query to the presenter, which passes it to each page. Each page's results come
 * back through onGuideResultsLoaded or onSpaceResultsLoaded, which clear that page's flag and
 * recompute the bar. All child views are looked up by id, so the layout needs viewPager, tabs,
 * searchField and searchProgress.
 */
package com.sydato.android.spaces.search

import android.content.Context
import android.support.design.widget.TabLayout
import android.support.v4.view.ViewPager
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.view.View
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.LinearLayout
import com.sydato.android.R

/**
 * The global search screen: a search field over two pages, guides and spaces. A search runs on
 * both pages; the page shown first is chosen by the caller.
 */
class GlobalSearchView(context: Context, attrs: AttributeSet) : LinearLayout(context, attrs),
        GlobalSearchViewPresenter.View {

    val presenter = GlobalSearchViewPresenter(this)
    private val pagerAdapter = GlobalSearchPagerAdapter(context, presenter)

    override fun onFinishInflate() {
        super.onFinishInflate()
        val viewPager = findViewById<ViewPager>(R.id.viewPager)
        viewPager.adapter = pagerAdapter
        // Both pages are made at once, so a search reaches both presenters.
        viewPager.offscreenPageLimit = 1
        findViewById<TabLayout>(R.id.tabs).setupWithViewPager(viewPager)
        // Only this line sets the presenter's lateinit pagerAdapter, so a search before
        // onFinishInflate would throw; the search listener is installed just after it.
        presenter.pagerAdapter = pagerAdapter

        // Enter counts only on key release, so one hardware Enter press runs one search rather
        // than two; returning true consumes every editor action, search or not.
        findViewById<EditText>(R.id.searchField).setOnEditorActionListener { field, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH
                    || (event != null && event.keyCode == KeyEvent.KEYCODE_ENTER && event.action == KeyEvent.ACTION_UP)) {
                guidesLoading = true
                spacesLoading = true
                updateProgress()
                presenter.search(field.text.toString())
            }
            true
        }
    }

    fun setSpacesShowing(isSpaces: Boolean) {
        // Index 1 is taken as the spaces page and 0 as the guides page.
        findViewById<ViewPager>(R.id.viewPager).currentItem = if (isSpaces) 1 else 0
    }

    // The progress bar shows while either page still waits for the first results of a search.
    private var guidesLoading = false
    private var spacesLoading = false

    override fun onGuideResultsLoaded() {
        guidesLoading = false
        updateProgress()
    }

    override fun onSpaceResultsLoaded() {
        spacesLoading = false
        updateProgress()
    }

    private fun updateProgress() {
        findViewById<ProgressBar>(R.id.searchProgress).visibility =
                if (guidesLoading || spacesLoading) View.VISIBLE else View.GONE
    }
}
