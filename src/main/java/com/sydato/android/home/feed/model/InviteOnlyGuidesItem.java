/*
 * Guide-list card of type "invite_only_guides" with the invite-only title and icon; its URL, flag
 * and guides come from GuidesItem.
 */
package com.sydato.android.home.feed.model;

import com.sydato.android.R;

public class InviteOnlyGuidesItem extends GuidesItem {
    @Override
    public String getCardType() {
        return "invite_only_guides";
    }

    @Override
    public int getTitleRes() {
        return R.string.INVITE_ONLY;
    }

    @Override
    public int getIconRes() {
        return R.drawable.ic_invite_only_guides;
    }

}
