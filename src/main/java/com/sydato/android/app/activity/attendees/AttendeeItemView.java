/*
 * Base row view for an attendee: onFinishInflate binds the name, title and avatar views, and
 * setItem fills them from a User. Subclasses reach the views and the action listener through
 * protected fields.
 */
package com.sydato.android.app.activity.attendees;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import com.sydato.android.R;
import com.sydato.android.rest.model.User;
import com.sydato.android.themeable.GBLinearLayout;
import com.sydato.android.util.AccountUtil;
import com.sydato.android.util.DisplayUtil;
import com.sydato.android.util.LocaleUtil;
import com.sydato.android.util.NetworkUtil;

public class AttendeeItemView extends GBLinearLayout {
    public interface ItemActionListener {
        void onSuccess();
        void onError();
    }

    /**
     * False until onFinishInflate decides; then true unless the connection is fast and the screen
     * is extra-high density.
     */
    protected boolean mLoadSmallImage = false;

    protected TextView mNameView;
    protected TextView mTitleView;
    protected ImageView mAvatarView;

    /**
     * Only stored in this class; nothing here calls it.
     */
    protected ItemActionListener mItemActionListener;

    public AttendeeItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * A null user leaves the row showing its previous contents; the views must already be bound by
     * onFinishInflate.
     */
    public void setItem(User user) {
        if (user != null) {
            String name = LocaleUtil.getName(getContext(), user.getFirstName(), user.getLastName());

            mNameView.setText(name);
            AccountUtil.setTitleView(user, mTitleView);
            AccountUtil.setAvatarThumbnail(getContext(), mAvatarView, user.getAvatar(), user.getFirstName(), mLoadSmallImage);
        }
    }

    public void setItemActionListener(ItemActionListener itemActionListener) {
        mItemActionListener = itemActionListener;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        if (isInEditMode()) {
            return;
        }

        // Example: a fast connection on a lower-density screen still loads the small image.
        mLoadSmallImage = !NetworkUtil.isConnectedFast(getContext()) || !DisplayUtil.isXHighDensityDisplay(getContext());

        mNameView = (TextView) findViewById(R.id.name);
        mTitleView = (TextView) findViewById(R.id.title);
        mAvatarView = (ImageView) findViewById(R.id.avatar);
    }
}
