/*
 * Header for passphrase items that adds no behaviour, so its view-all button is hidden on each
 * bind and has no click action.
 */
package com.sydato.android.home.feed.view.header;

import android.content.Context;
import android.util.AttributeSet;

import com.sydato.android.home.feed.model.PassphraseItem;

public class PassphraseCardHeaderView extends BaseCardHeaderView<PassphraseItem> {
    public PassphraseCardHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
