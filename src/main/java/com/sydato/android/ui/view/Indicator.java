/*
 * Switches an action bar between a progress spinner and a check mark, with methods to show one of
 * them and hide the other, or to hide both.
 */
package com.sydato.android.ui.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.sydato.android.R;

public class Indicator {

    private final ProgressBar progress;
    private final ImageView check;

    public void showCheck() {
        // INVISIBLE rather than GONE keeps each view's space reserved, so switching between them
        // does not shift the action bar layout.
        this.check.setVisibility(View.VISIBLE);
        this.progress.setVisibility(View.INVISIBLE);
    }

    public void showProgress() {
        this.check.setVisibility(View.INVISIBLE);
        this.progress.setVisibility(View.VISIBLE);
    }

    public void hideAll() {
        this.progress.setVisibility(View.INVISIBLE);
        this.check.setVisibility(View.INVISIBLE);
    }

    /**
     * The action bar view must contain a ProgressBar with id progress and an ImageView with id
     * check.
     */
    public Indicator(View actionBar) {
        this.progress = (ProgressBar) actionBar.findViewById(R.id.progress);
        this.check = (ImageView) actionBar.findViewById(R.id.check);
    }
}
