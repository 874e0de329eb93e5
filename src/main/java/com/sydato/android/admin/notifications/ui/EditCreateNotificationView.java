/*
 * A form that edits an existing notification or creates a new one, sends it to the notification
 * service, and closes the hosting activity when the server accepts it. onFinishInflate reads the
 * activity's intent extras to pick create or edit mode, finds the widgets and wires them, then
 * fills the form with a default time or with the passed notification. save() sends a new
 * notification in full, or sends only the fields that differ from the original. Create, update and
 * delete all answer through this view's own Callback methods, which hide the loading overlay and
 * then either finish the activity or show an error snackbar. A separate subscription-level request
 * decides whether the push switch is revealed.
 */
package com.sydato.android.admin.notifications.ui;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.SwitchCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.sydato.android.R;
import com.sydato.android.admin.notifications.util.Notification;
import com.sydato.android.admin.notifications.util.NotificationApi;
import com.sydato.android.admin.util.AdminApi;
import com.sydato.android.admin.util.ServiceLevel;
import com.sydato.android.component.DateTimePickerDialog;
import com.sydato.android.model.GuideParams;
import com.sydato.android.rest.RetrofitProvider;
import com.sydato.android.theme.AppTheme;
import com.sydato.android.theme.AppThemeThemeable;
import com.sydato.android.theme.ThemeColor;
import com.sydato.android.util.AppThemeUtil;
import com.sydato.android.util.DateUtil;
import com.sydato.android.util.DiffUtil;
import com.sydato.android.util.GlobalsUtil;
import com.sydato.android.util.Guide;
import com.sydato.android.util.KeyboardUtil;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EditCreateNotificationView extends FrameLayout implements DateTimePickerDialog.OnDateTimeSetListener, AppThemeThemeable, Callback<ResponseBody> {

    /**
     * The notification passed in through the extras in edit mode, which is the baseline for the
     * diff in saveNotification; in create mode assembleNotificationFromFields fills it with an
     * empty Notification.
     */
    private Notification notification;
    private Guide guide;
    /**
     * True when the extras carry no "notification" key. It chooses between the create and update
     * paths and hides the delete button; it stays false if no extras are read.
     */
    private boolean isNewNotification;
    /**
     * Taken from the edited notification, or from the "inboxId" extra when creating.
     */
    private int inboxId;
    private int guideId;
    private String productIdentifier;
    /**
     * Prints month/day/year, an '@', the hour without a leading zero, minutes, the AM/PM marker
     * and the short zone name.
     */
    private DateTimeFormatter formatter = DateTimeFormat.forPattern("MM'/'dd'/'yyyy '@' h':'mmaa zzz");
    private TextView notificationSendStatus;
    private TextView sendNotificationTime;
    private View sendNotificationTimeContainer;
    private View sendNotificationTimeDivider;
    private View sendPushNotificationDivider;
    private SwitchCompat scheduleNotification;
    private SwitchCompat enablePushNotification;
    private AppCompatEditText title;
    private AppCompatEditText message;
    private TextInputLayout titleContainer;
    private TextInputLayout messageContainer;
    /**
     * Kept in the guide's time zone. It is set by the default in onFinishInflate, by
     * setNotification, or by the date picker, and it is only sent when the schedule switch is
     * checked.
     */
    private DateTime scheduledTime;
    private View deleteButton;
    private ImageView chevron;
    private View loadingOverlay;
    private FloatingActionButton actionButton;
    /**
     * Becomes true when the subscription request reports level 2 or higher.
     */
    private boolean supportsPushNotifications = false;

    /**
     * Each view builds its own Retrofit clients, one for notification CRUD and one for the
     * subscription-level lookup.
     */
    private final NotificationApi notificationApi = RetrofitProvider.newBuilderApi(NotificationApi.class);
    private final AdminApi adminApi = RetrofitProvider.newBuilderApi(AdminApi.class);

    public EditCreateNotificationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Both paths run validateInput first and do nothing while the title is empty.
     */
    public void save() {
        if (isNewNotification) {
            createNotification();
        } else {
            saveNotification();
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // In the layout preview there is no host activity, and the intent lookup and network calls
        // below need one.
        if (isInEditMode()) {
            return;
        }

        // This must run first, because the setup below reads isNewNotification, guide and
        // notification.
        extractIntentExtras();

        // Setup all the form elements
        sendNotificationTimeContainer = findViewById(R.id.sendNotificationTimeContainer);
        deleteButton = findViewById(R.id.delete);
        sendNotificationTimeDivider = findViewById(R.id.sendNotificationTimeDivider);
        sendPushNotificationDivider = findViewById(R.id.sendPushNotificationDivider);
        scheduleNotification = (SwitchCompat) findViewById(R.id.scheduleNotification);
        enablePushNotification = (SwitchCompat) findViewById(R.id.enablePushNotification);
        title = (AppCompatEditText) findViewById(R.id.title);
        titleContainer = (TextInputLayout) findViewById(R.id.titleContainer);
        message = (AppCompatEditText) findViewById(R.id.message);
        messageContainer = (TextInputLayout) findViewById(R.id.messageContainer);
        sendNotificationTime = (TextView) findViewById(R.id.sendNotificationTime);
        notificationSendStatus = (TextView) findViewById(R.id.notificationSendStatus);
        loadingOverlay = findViewById(R.id.loadingOverlay);
        chevron = (ImageView) findViewById(R.id.chevron);
        chevron.setColorFilter(AppThemeUtil.getColor(getContext(), R.color.app_bgd_icon_secondary));

        // Build the handlers for the form elements
        scheduleNotification.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                // Checking the switch reveals the time row and its divider and changes the status
                // text; unchecking hides them again.
                sendNotificationTimeContainer.setVisibility(checked ? VISIBLE : GONE);
                sendNotificationTimeDivider.setVisibility(checked ? VISIBLE : GONE);
                notificationSendStatus.setText(checked ? R.string.NOTIFICATION_WILL_BE_SENT_AT_THE_SPECIFIED_TIME : R.string.NOTIFICATION_WILL_BE_SENT_IMMEDIATELY);
            }
        });

        sendNotificationTimeContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The picker opens in the guide's zone, so a tap does nothing when no guide was
                // read from the extras.
                if (guide != null) {
                    new DateTimePickerDialog(getContext(), guide.getSummary().dateTimeZone, EditCreateNotificationView.this).show();
                }
            }
        });

        // Setup form defaults
        if (isNewNotification && guide != null && guide.getSummary() != null) {
            // For new notifications get the time and add at an hour rounded forward
            scheduledTime = DateTime.now(guide.getSummary().dateTimeZone);
            scheduledTime = scheduledTime.plusHours(1);
            // Rounds to the top of the next hour: for a current time of 14:37, adding one hour
            // gives 15:37, and subtracting the 37 minutes gives 15:00. Seconds and milliseconds
            // are left as they were.
            scheduledTime = scheduledTime.minusMinutes(scheduledTime.getMinuteOfHour());

            sendNotificationTime.setText(formatter.print(scheduledTime));
        }

        // Delete only makes sense for a notification that already exists.
        deleteButton.setVisibility(isNewNotification ? GONE : VISIBLE);
        deleteButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                new AlertDialog.Builder(getContext())
                        .setMessage(R.string.DELETE_NOTIFICATION_CONFIRM_MESSAGE)
                        .setPositiveButton(R.string.YES, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                                // The result arrives in onResponse or onFailure, like create and
                                // update.
                                deleteNotification();
                            }
                        })
                        .setNegativeButton(R.string.NO, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                            }
                        })
                        .create().show();
            }
        });

        // This must come after the findViewById calls, since setNotification writes into the
        // widgets.
        if (notification != null) {
            setNotification(notification);
        }

        // This determines whether we are going to display the push notification switch.
        adminApi.getSubscriptionLevel(guideId).enqueue(new Callback<ServiceLevel>() {
            @Override
            public void onResponse(Call<ServiceLevel> call, Response<ServiceLevel> response) {
                // A missing body or a level below 2 leaves the push switch and its divider as they
                // are in the layout.
                if (response.body() != null && response.body().getLevel() >= 2) {
                    supportsPushNotifications = true;

                    enablePushNotification.setVisibility(VISIBLE);
                    sendPushNotificationDivider.setVisibility(VISIBLE);
                }
            }

            @Override
            public void onFailure(Call<ServiceLevel> call, Throwable t) {
                t.printStackTrace();
            }
        });
    }


    /**
     * Posts the whole assembled notification, not a diff. The overlay stays up until one of the
     * callbacks hides it.
     */
    private void createNotification() {
        if (validateInput()) {
            loadingOverlay.setVisibility(VISIBLE);

            Notification notification = assembleNotificationFromFields();
            notificationApi.createNotification(notification).enqueue(EditCreateNotificationView.this);
        }
    }

    /**
     * Builds a fresh Notification from the form without copying the original's id, and also makes
     * sure the notification field is non-null. When the schedule switch is off, the send time
     * becomes one minute from now. Without a guide summary, no send time is set at all.
     * pushNotificationSent is always false here.
     */
    private Notification assembleNotificationFromFields() {
        if (notification == null) {
            notification = new Notification();
        }

        Notification partialNotification = new Notification();
        partialNotification.setGuide(guideId);
        partialNotification.setInbox(inboxId);
        partialNotification.setTitle(title.getText().toString());
        partialNotification.setMessage(message.getText().toString());
        partialNotification.setIsPushNotification(enablePushNotification.isChecked());
        partialNotification.setPushNotificationSent(false);

        if (guide != null && guide.getSummary() != null) {
            partialNotification.setScheduledSendTime(
                    scheduleNotification.isChecked()
                            ? DateUtil.dateTimeToBuilderTimeString(scheduledTime)
                            : DateUtil.dateTimeToBuilderTimeString(DateTime.now(guide.getSummary().dateTimeZone).plusMinutes(1)));
        }

        return partialNotification;
    }

    /**
     * Stores the notification and copies it into the form. The send time is read as a date-time
     * string and converted to the zone of GlobalsUtil.GUIDE, not of the guide from the extras. If
     * that global is missing, scheduledTime keeps its earlier value.
     */
    private void setNotification(Notification notification) {
        this.notification = notification;
        title.setText(notification.getTitle());
        message.setText(notification.getMessage());

        if (GlobalsUtil.GUIDE != null && GlobalsUtil.GUIDE.getSummary() != null) {
            scheduledTime =
                    DateTime.parse(notification.getScheduledSendTime())
                            .toDateTime(GlobalsUtil.GUIDE.getSummary().dateTimeZone);
        }

        sendNotificationTime.setText(formatter.print(scheduledTime));

        // Only assert the scheduled time is true. The sending status is never set to false.
        scheduleNotification.setChecked(true);

        // The push switch mirrors the stored flag, even while the switch itself may still be
        // hidden.
        enablePushNotification.setChecked(notification.getIsPushNotification());
    }

    /**
     * Before diffing, a past scheduled time is moved forward, so the assembled copy carries the
     * new time. DiffUtil compares the original with the assembled copy. When it reports no change,
     * the activity finishes without a request; otherwise only the diff is sent, under the
     * original's id.
     */
    private void saveNotification() {
        if (validateInput()) {
            loadingOverlay.setVisibility(VISIBLE);

            // This only takes effect in edit mode, with a set time that is already past and a
            // known guide zone.
            if (!isNewNotification && scheduledTime != null && scheduledTime.isBeforeNow() && guide != null && guide.getSummary() != null) {
                // A scheduled time in the past is moved to one minute from now in the guide's timezone
                scheduledTime = DateTime.now(guide.getSummary().dateTimeZone).plusMinutes(1);
            }

            if (notification != null) {
                Notification assembled = assembleNotificationFromFields();
                Notification diff = DiffUtil.diff(Notification.class, notification, assembled);

                if (DiffUtil.isEmpty(diff)) {
                    ((Activity) getContext()).finish();
                } else {
                    notificationApi.updateNotification(notification.getId(), diff).enqueue(EditCreateNotificationView.this);
                }
            }
        }
    }

    /**
     * Only reachable through the delete button, which is visible only in edit mode, where
     * notification comes from the extras.
     */
    private void deleteNotification() {
        loadingOverlay.setVisibility(VISIBLE);
        notificationApi.deleteNotification(notification.getId()).enqueue(this);
    }

    /**
     * Only the title is required; an empty message passes. On failure a snackbar is shown and the
     * keyboard opens on the title field.
     */
    private boolean validateInput() {
        boolean valid = true;
        if (TextUtils.isEmpty(title.getText())) {
            Snackbar.make(this, R.string.PLEASE_ENTER_A_TITLE, Snackbar.LENGTH_SHORT).show();
            KeyboardUtil.showKeyboard(getContext(), title);
            valid = false;
        }

        return valid;
    }

    /**
     * Reads the guide, the ids and the mode from the host activity's extras. A RuntimeException is
     * logged and ends the reading, so fields after the failing step keep their defaults (ids 0,
     * isNewNotification false).
     */
    private void extractIntentExtras() {
        if (((Activity) getContext()).getIntent() != null) {
            Bundle bundle = ((Activity) getContext()).getIntent().getExtras();
            if (bundle != null) {
                try {
                    GuideParams params = new GuideParams(bundle);
                    guide = params.getGuide();
                    // Falls back to an empty string when no guide is present.
                    productIdentifier = guide != null ? params.getGuide().getProductIdentifier() : "";
                    guideId = guide != null ? guide.getGuideId() : 0;
                    // The presence of the key alone chooses edit mode.
                    isNewNotification = !bundle.containsKey("notification");
                    if (!isNewNotification) {
                        notification = bundle.getParcelable("notification");
                        inboxId = notification.getInbox();
                    } else {
                        inboxId = bundle.getInt("inboxId");
                    }
                } catch (RuntimeException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Date picker callback. It stores the chosen time and shows it, but does not change the
     * schedule switch.
     */
    @Override
    public void onDateTimeSet(DateTime dateTime) {
        scheduledTime = dateTime;
        sendNotificationTime.setText(formatter.print(dateTime));
    }

    /**
     * Shared by the create, update and delete requests. Any success code finishes the activity.
     * Otherwise the status message, the body and the error body are logged under one tag. string()
     * reads each body to its end.
     */
    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        loadingOverlay.setVisibility(GONE);
        if (response.isSuccessful()) {
            ((Activity) getContext()).finish();
        } else {
            Log.d("AdminEditNotification", response.message());

            if (response.body() != null) {
                try {
                    Log.d("AdminEditNotification", response.body().string());
                } catch (IOException exception) {
                    exception.printStackTrace();
                }
            }

            if (response.errorBody() != null) {
                try {
                    Log.d("AdminEditNotification", response.errorBody().string());
                } catch (IOException exception) {
                    exception.printStackTrace();
                }
            }

            Snackbar.make(this, "A problem occurred, please try again.", Snackbar.LENGTH_SHORT).show();
        }
    }

    /**
     * Called for network or conversion errors, where no response exists.
     */
    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {
        loadingOverlay.setVisibility(GONE);
        Snackbar.make(this, "A problem occurred, please try again.", Snackbar.LENGTH_SHORT).show();
        t.printStackTrace();
    }

    /**
     * Only the background follows the theme; the chevron keeps the tint set in onFinishInflate.
     */
    @Override
    public void applyTheme(AppTheme appTheme) {
        setBackgroundColor(appTheme.get(ThemeColor.APP_BGD));
    }
}
