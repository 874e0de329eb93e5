/*
 * Row view for a PassphraseSuggestionItem in a bindable adapter; the click listener is set once in
 * init, so every row opens passphrase entry whatever item is bound.
 */
package com.sydato.android.spaces.search

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import com.sydato.android.spaces.redeem.EnterPassphraseActivity
import com.sydato.bindableadapter.ItemBinder

/**
 * Suggests entering a passphrase; a tap opens passphrase entry.
 */
class PassphraseSuggestionView(context: Context, attrs: AttributeSet) : LinearLayout(context, attrs),
        ItemBinder<PassphraseSuggestionItem> {

    init {
        setOnClickListener { EnterPassphraseActivity.start(context) }
    }

    /**
     * The item carries nothing to show.
     */
    override fun bindObject(item: PassphraseSuggestionItem) {
    }
}
