/*
 * A home collapsing toolbar that takes the current space from SpacesManager once after inflation
 * and keeps it. The space-change event handler is overridden with an empty body.
 */
package com.sydato.android.home.passphrase;

import android.content.Context;
import android.util.AttributeSet;

import com.sydato.android.home.view.BaseHomeCollapsingToolbar;
import com.sydato.android.spaces.SpaceChangedEvent;
import com.sydato.android.spaces.persistence.SpacesManager;

public class PassphraseCollapsingToolbar extends BaseHomeCollapsingToolbar {

    public PassphraseCollapsingToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        setSpace(SpacesManager.get().getCurrentSpace());
    }

    @Override
    public void onEventMainThread(SpaceChangedEvent event) {
        // space is set once in onFinishInflate; changes are ignored
    }
}
