/*
 * Maps each connection state to the icon, row background and actions its button offers; YOU has no
 * icon, background or actions and carries a label string resource instead.
 */
package com.sydato.android.model;

import com.sydato.android.R;

public enum ActionButtonState {
    ACTIVE(R.color.trans, R.color.trans, Action.CANCEL),
    OUTBOUND(R.drawable.ic_row_pending, R.drawable.row_selector, Action.CANCEL),
    INBOUND(R.drawable.ic_row_add, R.drawable.row_selector, Action.ACCEPT, Action.REJECT),
    NOT_CONNECTED(R.drawable.ic_row_add, R.drawable.row_selector, Action.CONNECT),
    YOU;

    private final int imageResource;
    private final int backgroundResource;
    private final Action[] actions;
    /**
     * Label string resource; it is zero for every state built through the action constructor, so
     * only YOU has a label.
     */
    private final int text;


    public int getImageResource() {
        return imageResource;
    }

    public int getBackgroundResource() {
        return backgroundResource;
    }

    public Action[] getActions() {
        return actions;
    }

    public int getText() {
        return text;
    }

    private ActionButtonState(int imageResource, int backgroundResource, Action... actions) {
        this.imageResource = imageResource;
        this.backgroundResource = backgroundResource;
        this.actions = actions;
        this.text = 0;
    }

    private ActionButtonState() {
        this.imageResource = 0;
        this.backgroundResource = 0;
        // An empty array rather than null, so callers can loop over getActions for YOU without a
        // null check.
        this.actions = new Action[] {};
        this.text = R.string.YOU;
    }

}
