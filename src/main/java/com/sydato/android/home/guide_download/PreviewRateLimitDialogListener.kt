/*
 * Adapts a plain callback to the preview rate-limit dialog listener, running it once that dialog
 * closes.
 */
package com.sydato.android.home.guide_download

import com.sydato.android.home.view.PreviewRateLimitDialogBuilder

internal class PreviewRateLimitDialogListener(private val function: () -> Unit) : PreviewRateLimitDialogBuilder.Listener {

    override fun onDialogClosed() {
        function()
    }
}
