/*
 * A non-interactive copy of the home action strip. Its constructor drops the elevation to zero and
 * turns off clicks on the strip and on its scan, passphrase and search children.
 */
package com.sydato.android.home.passphrase;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;

import com.sydato.android.home.view.HomeActionStripView;

public class FakeHomeActionStripView extends HomeActionStripView {

    public FakeHomeActionStripView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ViewCompat.setElevation(this, 0f);
        scan.setClickable(false);
        enterPassphrase.setClickable(false);
        search.setClickable(false);
        setClickable(false);
    }

}
