/*
 * Lets the user type a passphrase and either redeem it or jump to global search. A text watcher
 * keeps the clear button visible only while the field holds text. The continue button reads the
 * field and checks it through validateCode, then either opens FetchGuideDetailsActivity with the
 * text or shows a short snackbar. The search button closes this screen before opening
 * GlobalSearchActivity, and the action bar's home button, shown with a close icon, behaves like
 * back.
 */
package com.sydato.android.spaces.redeem

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.design.widget.Snackbar
import android.support.v7.widget.AppCompatEditText
import android.text.Editable
import android.view.MenuItem
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.sydato.android.R
import com.sydato.android.activity.ObservableActivity
import com.sydato.android.component.ComponentButton
import com.sydato.android.home.guide_download.FetchGuideDetailsActivity
import com.sydato.android.spaces.search.GlobalSearchActivity
import com.sydato.android.util.ActionBarUtil
import com.sydato.android.util.SimpleTextWatcher

class EnterPassphraseActivity : ObservableActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_enter_passphrase)

        ActionBarUtil.setBackButtonIcon(this, R.drawable.ic_actionbar_close, R.color.navbar_icon_primary)

        findViewById<TextView>(R.id.searchButton).setOnClickListener { openSearch() }
        findViewById<ImageView>(R.id.clearButton).setOnClickListener { clearPassphrase() }
        findViewById<ComponentButton>(R.id.continueButton).setOnClickListener { redeem() }
        findViewById<AppCompatEditText>(R.id.passphrase).addTextChangedListener(
            object : SimpleTextWatcher() {
                override fun afterTextChanged(s: Editable?) {
                    // Runs after every edit, including the setText(null) from clearPassphrase, so
                    // clearing the field also hides this button.
                    findViewById<ImageView>(R.id.clearButton).visibility =
                        if (s == null || s.isEmpty()) View.GONE else View.VISIBLE
                }
            }
        )
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        if (item != null && item.itemId == android.R.id.home) {
            onBackPressed()
            return true
        }

        return super.onOptionsItemSelected(item)
    }

    override fun usesChameleon(): Boolean {
        return false
    }

    private fun openSearch() {
        // finish() only marks this activity to close and the next line still runs; going back from
        // search then skips this screen.
        finish()
        GlobalSearchActivity.start(this)
    }


    private fun clearPassphrase() {
        findViewById<AppCompatEditText>(R.id.passphrase).setText(null)
    }

    private fun redeem() {
        val passphrase = findViewById<AppCompatEditText>(R.id.passphrase).text.toString()

        if (validateCode(passphrase)) {
            // This screen is not finished here, so backing out of the guide details returns to the
            // entered passphrase.
            startActivity(FetchGuideDetailsActivity.makeIntent(this, findViewById<AppCompatEditText>(R.id.passphrase).text.toString()))
            return
        }

        Snackbar.make(
            findViewById<FrameLayout>(R.id.contentView),
            R.string.PASSPHRASE_EMPTY,
            Snackbar.LENGTH_SHORT
        ).show()
    }

    /**
     * Rejects only null or zero-length input: "" fails, while "  " passes and is sent on
     * unchanged.
     */
    private fun validateCode(code: String?): Boolean {
        return !code.isNullOrEmpty()
    }

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, EnterPassphraseActivity::class.java))
        }
    }
}
