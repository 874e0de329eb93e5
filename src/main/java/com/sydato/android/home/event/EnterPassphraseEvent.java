/*
 * A home event carrying whether it comes from the passphrase card, set at construction; it does
 * not block scrolling, and it asks to scroll to top with the app bar expanded and forced open.
 */
package com.sydato.android.home.event;

public class EnterPassphraseEvent extends HomeEvent {

    private boolean isPassphraseCard;

    public EnterPassphraseEvent(boolean isPassphraseCard) {
        this.isPassphraseCard = isPassphraseCard;
    }

    public boolean isPassphraseCard() {
        return isPassphraseCard;
    }

    @Override
    public boolean shouldBlockScrolling() {
        return false;
    }

    @Override
    public boolean shouldScrollToTop() {
        return true;
    }

    @Override
    public boolean isAppBarExpanded() {
        return true;
    }

    @Override
    public boolean forceAppBarExpansion() {
        return true;
    }
}
