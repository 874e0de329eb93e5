/*
 * Fixed card of type "passphrase" with the passphrase title string and icon and no data fields.
 */
package com.sydato.android.home.feed.model;

import com.sydato.android.R;

public class PassphraseItem extends HomeFeedItem {

    @Override
    public String getCardType() {
        return "passphrase";
    }

    @Override
    public int getTitleRes() {
        return R.string.PASSPHRASE;
    }

    @Override
    public int getIconRes() {
        return R.drawable.ic_passphrase;
    }
}
