/*
 * Shows the signed-in user's avatar, or a tinted account icon when no user is set. Clicking opens
 * the profile screen or, with no user, the sign-up flow. The image is redrawn from
 * GlobalsUtil.CURRENT_USER at construction, on each CurrentUserUpdatedEvent received while
 * attached to a window, and on theme changes, which also replace the icon tint.
 */
package com.sydato.android.ui.view;

import android.content.Context;
import android.support.graphics.drawable.VectorDrawableCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.View;

import com.sydato.android.R;
import com.sydato.android.app.activity.registration.SignUpForkActivity;
import com.sydato.android.feature.user.profile.UserProfileActivity;
import com.sydato.android.messaging.event.CurrentUserUpdatedEvent;
import com.sydato.android.theme.AppTheme;
import com.sydato.android.theme.AppThemeThemeable;
import com.sydato.android.theme.ThemeColor;
import com.sydato.android.util.AccountUtil;
import com.sydato.android.util.DrawableUtil;
import com.sydato.android.util.GlobalsUtil;

import de.greenrobot.event.EventBus;

public class CurrentUserView extends AppCompatImageView implements View.OnClickListener, View.OnLongClickListener, AppThemeThemeable {
    private int navbarIconPrimary;

    public CurrentUserView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // In the layout editor the view stays a plain image: no listeners, no theme colour and no
        // avatar load.
        if (isInEditMode()) {
            return;
        }

        this.setOnClickListener(this);
        this.setOnLongClickListener(this);

        navbarIconPrimary = ContextCompat.getColor(context, R.color.navbar_icon_primary);

        if (!isInEditMode()) {
            refresh();
        }
    }

    @Override
    public void onClick(View v) {
        if (GlobalsUtil.CURRENT_USER != null) {
            UserProfileActivity.start(this.getContext());
        } else {
            SignUpForkActivity.start(this.getContext());
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration is paired with unregister in onDetachedFromWindow, so only attached views
        // receive user updates.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus calls this on the main thread, so it can update the view directly.
     */
    public void onEventMainThread(CurrentUserUpdatedEvent event) {
        refresh();
    }

    private void refresh() {
        if (GlobalsUtil.CURRENT_USER != null) {
            // Clears any colour filter before the avatar is loaded into this view.
            setColorFilter(null);
            AccountUtil.setAvatar(this.getContext().getApplicationContext(), this, GlobalsUtil.CURRENT_USER.getAvatar(), GlobalsUtil.CURRENT_USER.getFirstName());
        } else {
            VectorDrawableCompat drawable = DrawableUtil.createVectorDrawable(this.getContext(), R.drawable.ic_account);
            // The tint comes from navbarIconPrimary, which applyTheme replaces before calling
            // refresh.
            drawable.setTint(navbarIconPrimary);
            this.setImageDrawable(drawable);
        }
    }

    @Override
    public boolean onLongClick(View v) {
        // Returning false leaves the long press unconsumed.
        return false;
    }

    @Override
    public void applyTheme(AppTheme theme) {
        navbarIconPrimary = theme.get(ThemeColor.NAVBAR_ICON_PRIMARY);
        refresh();
    }
}
