/*
 * A home action strip whose scan, passphrase and search children, and the strip itself, accept no
 * clicks and have zero elevation, so the search screen can only animate it.
 */
package com.sydato.android.home.search;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;

import com.sydato.android.home.view.HomeActionStripView;

public class SearchActionStripView extends HomeActionStripView {

    public SearchActionStripView(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.scan.setClickable(false);
        this.enterPassphrase.setClickable(false);
        this.search.setClickable(false);

        setClickable(false);
        ViewCompat.setElevation(this, 0);
    }
}
