/*
 * Base for the add/remove button state of a session. Subclasses provide the add and remove texts
 * and icons plus status, progress and enabled flags, and getMainIcon and getMainText choose
 * between add and remove from the final added flag.
 */
package com.sydato.android.app.activity.guide.details.session.action;

import com.sydato.android.app.activity.guide.details.RegisterStatusViewModel;

public abstract class RegistrationViewModel {

    protected abstract String getMainAddText();
    protected abstract String getMainRemoveText();

    protected abstract int getMainAddIcon();
    protected abstract int getMainRemoveIcon();

    public abstract boolean shouldShowStatusProgressIndicator();
    public abstract boolean shouldShowProgressIndicator();

    public abstract boolean shouldShowWarning();
    public abstract boolean isEnabled();

    public abstract String getStatusString();
    public abstract int getStatusIcon();

    public abstract RegisterStatusViewModel getRegistrationViewModel();
    public abstract boolean shouldShowBackgroundSelected();

    public final boolean added;

    /**
     * When added is true the button offers removal, so the remove icon and text are returned.
     */
    public int getMainIcon() {
        return added ? getMainRemoveIcon() : getMainAddIcon();
    }

    public String getMainText() {
        return added ? getMainRemoveText() : getMainAddText();
    }

    protected RegistrationViewModel(boolean added) {
        this.added = added;
    }
}
