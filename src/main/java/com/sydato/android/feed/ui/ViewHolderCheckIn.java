/*
 * Binds a check-in card whose button checks the user in to the current guide. A tap first makes
 * sure the user is logged in, starting sign-up and retrying through an activity-result observer if
 * not, and then pulses the icon while the check-in action runs. Success colors the card and ends
 * the pulse, which posts a CHECKED_IN feed event. Failure restores the card, except that a
 * not-authorized error for SSO clients posts a sticky CHECK_IN_ERROR event and starts SSO login,
 * again retrying on a good result. The context and handler are static, so every holder uses the
 * ones set by the most recent configure call.
 */
package com.sydato.android.feed.ui;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sydato.android.R;
import com.sydato.android.activity.ActivityDelegate;
import com.sydato.android.activity.ObservableActivity;
import com.sydato.android.app.activity.SSOLoginActivity;
import com.sydato.android.app.activity.attendees.popup.ActionResponseCallback;
import com.sydato.android.app.activity.attendees.popup.action.CheckInAction;
import com.sydato.android.app.activity.registration.SignUpForkActivity;
import com.sydato.android.component.ComponentButton;
import com.sydato.android.feed.model.card.CheckIn;
import com.sydato.android.messaging.event.FeedEvent;
import com.sydato.android.model.ErrorResponse;
import com.sydato.android.persistence.SessionState;
import com.sydato.android.util.AccountUtil;
import com.sydato.android.util.AnalyticsTrackerUtil;
import com.sydato.android.util.FeedUtil;
import com.sydato.android.util.GlobalsUtil;

import de.greenrobot.event.EventBus;

public class ViewHolderCheckIn extends RecyclerView.ViewHolder {

    /**
     * Matched by the observer, so only a result for the login this card started triggers a retry.
     */
    protected static final int LOGIN_REQUEST_CODE = 10;

    private static Context mContext;
    private static Handler mHandler;

    private ImageView checkInIcon;
    private TextView checkInConnectText;
    private TextView checkInText;
    private ComponentButton checkInCardButton;


    public ViewHolderCheckIn(ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.check_in_card, parent, false));

        checkInIcon = (ImageView) itemView.findViewById(R.id.checkInIcon);
        checkInConnectText = (TextView) itemView.findViewById(R.id.checkInConnectText);
        checkInText = (TextView) itemView.findViewById(R.id.checkInText);
        checkInCardButton = (ComponentButton) itemView.findViewById(R.id.checkInCardButton);
    }

    public void configure(final CheckIn checkIn) {

        // The click below reads the static mContext when tapped, so it uses the context of
        // whichever holder was configured last.
        mContext = itemView.getContext();
        // Main-looper handler on which the action's callbacks make their view changes.
        mHandler = new Handler(Looper.getMainLooper());

        checkInCardButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                performCheckInAction(mContext, checkIn, checkInText, checkInConnectText, checkInIcon, v);
            }
        });
    }

    private void performCheckInAction(final Context context, final CheckIn checkIn, final TextView checkInText, final TextView checkInConnectText, final ImageView checkInIcon, final View view) {
        // Both paths cast the context, so it must be an Activity; the observer is attached before
        // sign-up starts so its result is seen.
        if (!(AccountUtil.isSSOClient()) && !(SessionState.getInstance(context).isUserLoggedIn())) {
            attachObserver(context, checkIn, checkInText, checkInConnectText, checkInIcon, view);
            SignUpForkActivity.startForResult((Activity) context, LOGIN_REQUEST_CODE, "activity_feed");
            return;
        }

        checkInText.setVisibility(View.GONE);
        // Saved so an error can restore the text shown before the tap.
        final CharSequence previousConnectText = checkInConnectText.getText();
        checkInConnectText.setText(context.getString(R.string.CHECK_IN_IN_PROCESS));

        final ObjectAnimator scaleAnimation = ObjectAnimator.ofPropertyValuesHolder(checkInIcon,
                PropertyValuesHolder.ofFloat(View.SCALE_X, 1.6f),
                PropertyValuesHolder.ofFloat(View.SCALE_Y, 1.6f)
        );
        // -1 is ValueAnimator.INFINITE: the icon pulses between 1x and 1.6x until the animation is
        // ended or canceled.
        scaleAnimation.setRepeatCount(-1);
        scaleAnimation.setRepeatMode(ObjectAnimator.REVERSE);
        scaleAnimation.start();
        scaleAnimation.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(final Animator animator) {
            }

            @Override
            public void onAnimationEnd(final Animator animator) {
                // Both end() and cancel() reach onAnimationEnd, so CHECKED_IN is posted 500 ms
                // after the pulse stops, unless the listeners were removed first.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        EventBus.getDefault().post(new FeedEvent(checkIn, FeedEvent.EventType.CHECKED_IN));
                    }
                }, 500);
            }

            @Override
            public void onAnimationCancel(final Animator animator) {
            }

            @Override
            public void onAnimationRepeat(final Animator animator) {
            }
        });

        CheckInAction checkInAction = new CheckInAction(context, GlobalsUtil.GUIDE_ID);

        checkInAction.run(new ActionResponseCallback() {
            @Override
            public void onSuccess() {
                // After 600 ms the card takes its success look and end() stops the pulse, so
                // CHECKED_IN follows about 1100 ms after success; tracking runs right away.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        checkInIcon.setColorFilter(view.getResources().getColor(R.color.card_icon_primary));
                        checkInConnectText.setText(view.getContext().getString(R.string.CHECK_IN_SUCCESS_MESSAGE));
                        checkInConnectText.setTextColor(context.getResources().getColor(R.color.card_icon_primary));
                        scaleAnimation.end();
                    }
                }, 600);

                FeedUtil.trackCardInteraction(checkIn.getCardType(), AnalyticsTrackerUtil.FEED_INTERACTION_TYPE.CHECK_IN);
            }

            @Override
            public void onError() {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Listeners are removed before cancel because cancel also calls
                        // onAnimationEnd, which would otherwise post CHECKED_IN for a failed
                        // check-in.
                        scaleAnimation.removeAllListeners();
                        scaleAnimation.cancel();
                        checkInIcon.setScaleX(1f);
                        checkInIcon.setScaleY(1f);
                        checkInConnectText.setText(previousConnectText);
                        checkInText.setVisibility(View.VISIBLE);
                    }
                });
            }

            @Override
            public void onError(ErrorResponse response) {
                // Only a not-authorized error for SSO clients triggers re-login; other errors
                // restore the card to its state before the check-in.
                if (response != null && response.getType() == ErrorResponse.TYPE.NOT_AUTHORIZED && AccountUtil.isSSOClient()) {
                    final EventBus eventBus = EventBus.getDefault();
                    final FeedEvent feedEvent = new FeedEvent(checkIn, FeedEvent.EventType.CHECK_IN_ERROR);
                    // Sticky, so the event stays available to subscribers that register for sticky
                    // events later, such as after login returns.
                    eventBus.postSticky(feedEvent);

                    attachObserver(context, checkIn, checkInText, checkInConnectText, checkInIcon, view);
                    // Started from the static mContext, while the observer is attached to the
                    // context passed in.
                    SSOLoginActivity.startForResult((Activity) mContext, LOGIN_REQUEST_CODE);
                } else {
                    onError();
                }
            }
        });
    }

    /**
     * One-shot observer: it unregisters after the first activity result of any kind, and retries
     * the check-in only for RESULT_OK with LOGIN_REQUEST_CODE. The context must be an
     * ObservableActivity.
     */
    private void attachObserver(final Context context, final CheckIn checkin, final TextView checkInText, final TextView checkInConnectText, final ImageView checkInIcon, final View view) {
        final ActivityDelegate.Observer observer = new ActivityDelegate.Observer() {
            @Override
            public boolean onActivityResult(final int requestCode, final int resultCode, final Intent data) {
                if (resultCode == Activity.RESULT_OK && requestCode == LOGIN_REQUEST_CODE) {
                    performCheckInAction(context, checkin, checkInText, checkInConnectText, checkInIcon, view);
                }
                ((ObservableActivity) context).activityObservable.unregister(this);
                return super.onActivityResult(requestCode, resultCode, data);
            }
        };
        ((ObservableActivity) context).activityObservable.register(observer);
    }
}
