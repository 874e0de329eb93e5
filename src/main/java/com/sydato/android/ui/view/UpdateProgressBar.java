/*
 * Overlays a progress bar on a dialog window. show inflates the bar into the view with id content
 * in the window's decor view, setProgress updates it, and hide removes it and clears both
 * references so that show can run again. setProgress calls made before show or after hide do
 * nothing.
 */
package com.sydato.android.ui.view;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ProgressBar;

import com.sydato.android.R;

public class UpdateProgressBar {
    private ViewGroup container;
    private ProgressBar progress;

    public void show(Window dialogWindow) {
        // Repeat calls while the bar is showing return early, so the bar is never added twice.
        if (container != null || progress != null) {
            return;
        }

        this.container = (ViewGroup) dialogWindow.getDecorView().findViewById(R.id.content);
        // Inflating with attachToRoot false returns the bar itself, which is then added to the
        // container on the next step.
        this.progress = (ProgressBar) LayoutInflater.from(container.getContext()).
                inflate(R.layout.view_update_progress_bar, container, false);

        container.addView(this.progress);
    }

    public void hide() {
        if (container == null || progress == null) {
            return;
        }

        container.removeView(progress);
        container = null;
        progress = null;
    }

    public void setProgress(int percent, int total) {
        if (progress != null) {
            progress.setMax(total);
            progress.setProgress(percent);
            // When the count reaches the total, the bar switches to indeterminate mode: 10 of 10
            // animates instead of showing a full bar.
            progress.setIndeterminate(percent == total);
        }
    }
}
