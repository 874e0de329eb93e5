/*
 * Banner at the top of the attendee list that asks a checked-in, logged-in user with an incomplete
 * profile to update it. onFinishInflate binds the avatar, text and two buttons and fills them
 * through refresh(). refresh() runs again whenever the current user's attendance set changes while
 * the view is attached. Either button records a dismissal in shared preferences, which makes
 * shouldShowAlertBanner false from then on, and posts AttendeeAlertBannerClicked on the event bus.
 */
package com.sydato.android.app.activity.attendees;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sydato.android.R;
import com.sydato.android.feature.user.profile.edit_settings.EditSettingsActivity;
import com.sydato.android.messaging.event.AttendeeAlertBannerClicked;
import com.sydato.android.model.CurrentUserAttendingEvents;
import com.sydato.android.model.SmartObserver;
import com.sydato.android.persistence.SessionState;
import com.sydato.android.rest.model.User;
import com.sydato.android.util.AccountUtil;
import com.sydato.android.util.GlobalsUtil;
import com.sydato.android.util.SharedPreferencesUtil;

import de.greenrobot.event.EventBus;

import java.util.HashSet;

public class AttendeeAlertBannerView extends RelativeLayout {


    /**
     * Registered on attach and removed on detach, so attendance changes only refresh a banner that
     * is attached to a window.
     */
    private SmartObserver<HashSet> currentUserAttendingEventsSmartObserver = new SmartObserver<HashSet>() {
        @Override
        public void update(HashSet changedEvents) {
            refresh();
        }
    };

    private View mAvatar;
    private View mAvatarEmpty;
    private ImageView mAvatarImage;
    private View mButtonLater;
    private View mButtonUpdateNow;
    private TextView mBannerText;
    private Context mContext;


    public AttendeeAlertBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    /**
     * Static so callers can decide whether to add the banner before creating it. The conditions
     * are checked in order and the first false one stops the rest, so the attendance lookup runs
     * only with a positive guide id.
     */
    public static boolean shouldShowAlertBanner(Context context) {
        // Show banner if the user is checked in, logged in, does not have a complete profile,
        // and the banner has not been dismissed before
        return !SharedPreferencesUtil.getBooleanPreference(context, "attendee_alert_banner_shown")
                && GlobalsUtil.CURRENT_USER != null
                && SessionState.getInstance(context).isUserLoggedIn()
                && GlobalsUtil.GUIDE_ID > 0
                && CurrentUserAttendingEvents.getInstance().getAttendance(GlobalsUtil.GUIDE_ID)
                && ! isUserProfileComplete(GlobalsUtil.CURRENT_USER);
    }

    @Override
    protected void onFinishInflate () {
        super.onFinishInflate();

        if (isInEditMode()) {
            return;
        }

        mAvatar = findViewById(R.id.avatar);
        mAvatarImage = (ImageView) findViewById(R.id.avatarImage);
        mAvatarEmpty = findViewById(R.id.avatarEmpty);
        mButtonLater = findViewById(R.id.buttonLater);
        mButtonUpdateNow = findViewById(R.id.buttonUpdateNow);

        mButtonLater.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting the flag is what keeps the banner from coming back; this view does not
                // remove itself, and reacting now is left to subscribers of the posted event.
                SharedPreferencesUtil.setPreference(mContext, "attendee_alert_banner_shown", true, SharedPreferencesUtil.PREF_TYPE.BOOLEAN);
                EventBus.getDefault().post(new AttendeeAlertBannerClicked());
            }
        });
        mButtonUpdateNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the settings screen and then saves the same dismissal as Later, so the
                // banner stays away even if the profile is left incomplete.
                EditSettingsActivity.start(getContext());
                SharedPreferencesUtil.setPreference(mContext, "attendee_alert_banner_shown", true, SharedPreferencesUtil.PREF_TYPE.BOOLEAN);
                EventBus.getDefault().post(new AttendeeAlertBannerClicked());
            }
        });

        mBannerText = (TextView) findViewById(R.id.bannerText);

        refresh();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!isInEditMode()) {
            CurrentUserAttendingEvents.getInstance().addObserver(currentUserAttendingEventsSmartObserver);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        CurrentUserAttendingEvents.getInstance().deleteObserver(currentUserAttendingEventsSmartObserver);
        super.onDetachedFromWindow();
    }

    private void refresh() {
        // When the banner should not show, the views keep whatever they last displayed; hiding the
        // banner itself is not done here.
        if (! shouldShowAlertBanner(mContext)) {
            return;
        }
        if (GlobalsUtil.CURRENT_USER == null) {
            return;
        }
        String avatar = GlobalsUtil.CURRENT_USER.getAvatar();
        // Without an avatar, the text asks for a photo and contact details and the empty
        // placeholder shows; with one, the text asks only for contact details and the user's image
        // is loaded.
        if (TextUtils.isEmpty(avatar)) {
            mBannerText.setText(getContext().getString(R.string.ATTENDEES_UPDATE_PROFILE_BANNER_IMAGE_AND_CONTACT));
        } else {
            mBannerText.setText(getContext().getString(R.string.ATTENDEES_UPDATE_PROFILE_BANNER_CONTACT));
            AccountUtil.setAvatar(getContext(), mAvatarImage, GlobalsUtil.CURRENT_USER.getAvatar(), GlobalsUtil.CURRENT_USER.getFirstName());
        }
        mAvatar.setVisibility(TextUtils.isEmpty(avatar) ? GONE : VISIBLE);
        mAvatarEmpty.setVisibility(!TextUtils.isEmpty(avatar) ? GONE : VISIBLE);
    }

    /**
     * Complete only when the app profile exists and first name, last name, avatar, company and
     * position are all non-empty; a null user counts as incomplete.
     */
    private static boolean isUserProfileComplete(User user) {
        return user != null
                && !TextUtils.isEmpty(user.getFirstName())
                && !TextUtils.isEmpty(user.getLastName())
                && !TextUtils.isEmpty(user.getAvatar())
                && user.getAppProfile() != null
                && !TextUtils.isEmpty(user.getAppProfile().getCompany())
                && !TextUtils.isEmpty(user.getAppProfile().getPosition());
    }
}
