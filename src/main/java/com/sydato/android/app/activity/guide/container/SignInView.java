/*
 * Sign-in prompt that shows itself only when login is enabled for the build and no current user is
 * set, and starts the sign-up flow when tapped. Its context must implement SignInProvider, which
 * supplies the subheader text. While attached, it is registered on the default EventBus and
 * re-checks its visibility on each CurrentUserUpdatedEvent, which EventBus delivers on the main
 * thread because of the onEventMainThread name.
 */
package com.sydato.android.app.activity.guide.container;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sydato.android.R;
import com.sydato.android.app.activity.SignInProvider;
import com.sydato.android.app.activity.registration.SignUpForkActivity;
import com.sydato.android.controller.Build;
import com.sydato.android.controller.analytics.TrackerEventBuilder;
import com.sydato.android.messaging.event.CurrentUserUpdatedEvent;
import com.sydato.android.util.AnalyticsTrackerUtil;
import com.sydato.android.util.GlobalsUtil;

import de.greenrobot.event.EventBus;

public class SignInView extends RelativeLayout
        implements View.OnClickListener {

    /**
     * Null in edit mode, so layout previews do not need a SignInProvider context.
     */
    private final SignInProvider signInProvider;

    public SignInView(Context context) {
        super(context);
        if (isInEditMode()) {
            signInProvider = null;
        } else {
            signInProvider = (SignInProvider) context;
        }
    }

    public SignInView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (isInEditMode()) {
            signInProvider = null;
        } else {
            signInProvider = (SignInProvider) context;
        }
    }

    public SignInView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (isInEditMode()) {
            signInProvider = null;
        } else {
            signInProvider = (SignInProvider) context;
        }
    }

    /**
     * Called by EventBus when the current user changes, so the view shows or hides right away.
     */
    public void onEventMainThread(CurrentUserUpdatedEvent event) {
        refresh();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Registration happens before the edit-mode check, and onDetachedFromWindow always
        // unregisters, so registering and unregistering stay paired.
        EventBus.getDefault().register(this);

        if (isInEditMode()) {
            return;
        }

        // With login disabled, the subheader and click listener are never set, and refresh below
        // also keeps the view gone.
        if (!Build.isLoginEnabled(getContext())) {
            this.setVisibility(View.GONE);
        } else {
            String requirePurchaseString = signInProvider.getSignInText();
            TextView subheaderView = (TextView) findViewById(R.id.subHeader);
            subheaderView.setText(requirePurchaseString);
            setOnClickListener(this);
        }

        refresh();
    }

    @Override
    protected void onDetachedFromWindow() {
        EventBus.getDefault().unregister(this);
        super.onDetachedFromWindow();
    }

    @Override
    public void onClick(View view) {
        // The sign-up analytics event is queued before the sign-up activity starts.
        enqueueTrackingSignUp();
        SignUpForkActivity.start(getContext());
    }

    private void refresh() {
        if (Build.isLoginEnabled(getContext()) && GlobalsUtil.CURRENT_USER == null) {
            this.setVisibility(View.VISIBLE);
        } else {
            this.setVisibility(View.GONE);
        }
    }

    private void enqueueTrackingSignUp() {
        AnalyticsTrackerUtil.enqueueTrackingEvent(new TrackerEventBuilder().setEvent("GuideUserSignUp")
                .addProperty("context", "guide_drawer")
                .build());
    }

}
