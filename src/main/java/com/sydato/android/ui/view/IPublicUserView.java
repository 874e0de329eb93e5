/*
 * Declares what a view showing a public user offers: a name, an avatar from a URL with initials
 * and an info flag, and an action button that can be shown with a state, hidden, or given a click
 * listener.
 */
package com.sydato.android.ui.view;

import com.sydato.android.model.Action;
import com.sydato.android.model.ActionButtonState;

public interface IPublicUserView {

    public void showActionButton(ActionButtonState actionState, boolean actionEnabled);
    public void hideActionButton();
    public void setActionListener(Action.Listener clickListener);
    public void setAvatar(String avatarUrl, String initials, boolean infoAvailable);
    public void setName(String name);

}
