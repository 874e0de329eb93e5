/*
 * Opens the global search screen and tells its GlobalSearchView whether spaces are showing. The
 * flag travels as a boolean extra that start writes and onCreate reads back under KEY_IS_SPACES.
 */
package com.sydato.android.spaces.search

import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.sydato.android.R
import com.sydato.android.activity.ObservableActivity

class GlobalSearchActivity: ObservableActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_global_search)

        // A launch without the extra, such as one not made through start, falls back to false.
        val isSpaces = intent.getBooleanExtra(KEY_IS_SPACES, false)
        findViewById<GlobalSearchView>(R.id.globalSearchView).setSpacesShowing(isSpaces)
    }

    override fun usesChameleon(): Boolean {
        return false
    }

    companion object {
        val KEY_IS_SPACES = "isSpaces"

        fun start(context: Context) {
            start(context, false)
        }

        fun start(context: Context, isSpaces: Boolean) {
            val intent = Intent(context, GlobalSearchActivity::class.java)
            intent.putExtra(KEY_IS_SPACES, isSpaces)
            context.startActivity(intent)
        }
    }
}
