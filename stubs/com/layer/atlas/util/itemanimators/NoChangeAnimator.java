/*
 * Part of the replacement for the Layer Atlas UI kit (com.layer.atlas), which no package registry
 * serves: the default RecyclerView item animator without the fade on changed items, so a message
 * whose status changes does not blink.
 */
package com.layer.atlas.util.itemanimators;

import android.support.v7.widget.DefaultItemAnimator;

public class NoChangeAnimator extends DefaultItemAnimator {
    public NoChangeAnimator() {
        setSupportsChangeAnimations(false);
    }
}
