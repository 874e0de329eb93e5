/*
 * Adapts a plain callback to the login-required dialog listener, running it when the dialog
 * closes.
 */
package com.sydato.android.home.guide_download

import com.sydato.android.attendance.ui.LoginRequiredDialogBuilder

internal class LoginRequiredDialogListener(private val function: () -> Unit) : LoginRequiredDialogBuilder.Listener {

    override fun onDialogClosed() {
        function()
    }
}
