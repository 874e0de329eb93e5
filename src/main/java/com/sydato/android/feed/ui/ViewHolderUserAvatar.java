/*
 * Binds one user avatar. An id that parses to a negative number is drawn as a generated
 * placeholder reading "+" and the digits, labelled as see-all-likes; any other user gets their
 * thumbnail and a name-based content description. isNumberedAvatar(String) decides which, and the
 * result is kept in a field that isNumberedAvatar() reports.
 */
package com.sydato.android.feed.ui;

import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.sydato.android.R;
import com.sydato.android.rest.model.User;
import com.sydato.android.util.AccountUtil;
import com.sydato.android.util.AvatarPlaceholderDrawer;
import com.sydato.android.util.StringUtil;

public class ViewHolderUserAvatar extends RecyclerView.ViewHolder {

    private ImageView avatar;

    private boolean isNumberedAvatar;

    public ViewHolderUserAvatar(ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.view_user_avatar_item, parent, false));
        avatar = (ImageView) itemView.findViewById(R.id.avatar);
    }

    /**
     * A null user changes nothing, and a null listener leaves any listener set by an earlier bind
     * on the item view.
     */
    public void configure(View.OnClickListener clickListener, User user) {

        if (user != null) {

            isNumberedAvatar = isNumberedAvatar(user.getIdLegacy());

            if (isNumberedAvatar) {

                // substring(1) drops the minus sign that a negative value must have: "-12" becomes
                // the label "+12". The label is drawn at the like-avatar size using the primary
                // button's text and background colours.
                Drawable placeholderDrawable = AvatarPlaceholderDrawer.createAvatar(
                        itemView.getContext(),
                        "+" + user.getIdLegacy().substring(1),
                        itemView.getContext().getResources().getDimensionPixelSize(R.dimen.post_detail_like_avatar),
                        itemView.getContext().getResources().getColor(R.color.button_primary_text),
                        itemView.getContext().getResources().getColor(R.color.button_primary_bgd)
                );

                getAvatar().setImageDrawable(placeholderDrawable);

                getAvatar().setContentDescription(
                        itemView.getContext().getString(R.string.SEE_ALL_LIKES_DESCRIPTION));

            } else {

                AccountUtil.setAvatarThumbnail(
                        itemView.getContext(), getAvatar(), user.getAvatar(), user.getFirstName(), false
                );

                // The description is the USER_AVATAR string followed directly by the first name.
                getAvatar().setContentDescription(
                        itemView.getContext().getString(R.string.USER_AVATAR) + user.getFirstName()
                );
            }

            if (clickListener != null) {
                itemView.setOnClickListener(clickListener);
            }
        }
    }

    /**
     * Empty and non-numeric ids are rejected before Integer.valueOf runs. For example, "-5" gives
     * true, while "7" and "" give false.
     */
    public static boolean isNumberedAvatar(String idString) {
        return !TextUtils.isEmpty(idString) && StringUtil.isNumeric(idString) &&
                Integer.valueOf(idString) < 0;
    }

    public ImageView getAvatar() {
        return avatar;
    }

    /**
     * Reports the result from the last configure with a non-null user; it is false before any such
     * bind.
     */
    public boolean isNumberedAvatar() {
        return isNumberedAvatar;
    }
}
