package com.sydato.android.spaces.search

/**
 * The row among guide search results that points to passphrase entry, for guides that search
 * does not list.
 */
class PassphraseSuggestionItem
