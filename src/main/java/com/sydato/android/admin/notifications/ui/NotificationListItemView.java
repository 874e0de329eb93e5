/*
 * A list row for one notification. bindObject shows the title plus either the message, for sent
 * notifications, or the scheduled time in the guide's zone, for pending ones. A click on a pending
 * row opens the edit screen, and a click on a sent row opens the detail screen, both built from
 * GlobalsUtil's current guide. The inbox id handed to the edit screen comes from the "i" extra of
 * the host activity's intent.
 */
package com.sydato.android.admin.notifications.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sydato.android.R;
import com.sydato.android.admin.notifications.activity.AdminEditNotificationActivity;
import com.sydato.android.admin.notifications.activity.AdminNotificationDetailActivity;
import com.sydato.android.admin.notifications.util.Notification;
import com.sydato.android.themeable.ChameleonGBLinearLayout;
import com.sydato.android.util.AppThemeUtil;
import com.sydato.android.util.GlobalsUtil;
import com.sydato.bindableadapter.ItemBinder;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class NotificationListItemView extends ChameleonGBLinearLayout implements View.OnClickListener, ItemBinder<Notification> {

    private Notification notification;
    /**
     * Read from the host intent's "i" extra; it stays 0 if that extra is missing or not a number.
     */
    private int inboxId;
    private TextView title;
    private TextView subtitle;
    private ImageView chevron;
    /**
     * Unlike the edit and detail views, "hh" pads the hour to two digits.
     */
    private DateTimeFormatter dateTimeFormatter = DateTimeFormat.forPattern("MM'/'dd'/'yyyy '@' hh':'mmaa zzz");

    public NotificationListItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // In the layout preview there is no host activity to read extras from.
        if (isInEditMode()) {
            return;
        }

        title = (TextView) findViewById(R.id.title);
        subtitle = (TextView) findViewById(R.id.subtitle);
        chevron = (ImageView) findViewById(R.id.chevron);
        chevron.setColorFilter(AppThemeUtil.getColor(getContext(), R.color.row_icon_secondary));

        // The whole row is the click target.
        setOnClickListener(this);

        extractIntentExtras();
    }

    /**
     * Rows are reused, so each branch sets the subtitle's visibility as well as its text.
     */
    @Override
    public void bindObject(Notification notification) {
        this.notification = notification;

        if (notification != null) {
            title.setText(notification.getTitle());

            if (notification.isSent()) {
                // A sent notification with an empty message collapses the subtitle instead of
                // showing a blank line.
                if (TextUtils.isEmpty(notification.getMessage())) {
                    subtitle.setVisibility(GONE);
                } else {
                    subtitle.setVisibility(VISIBLE);
                    subtitle.setText(notification.getMessage());
                }
            } else {
                // A pending row shows when it will go out, converted to the global guide's zone.
                if (GlobalsUtil.GUIDE != null && GlobalsUtil.GUIDE.getSummary() != null) {
                    DateTime time =
                            DateTime.parse(notification.getScheduledSendTime())
                                    .toDateTime(GlobalsUtil.GUIDE.getSummary().dateTimeZone);

                    subtitle.setVisibility(VISIBLE);
                    subtitle.setText(dateTimeFormatter.print(time));
                }
            }
        }
    }

    @Override
    public void onClick(View view) {
        // A row with no bound notification ignores taps.
        if (notification != null) {
            if (!notification.isSent()) {
                // The edit screen needs the global guide's product identifier, so a pending row
                // does nothing without one.
                if (GlobalsUtil.GUIDE != null) {
                    // GUIDE_ID is narrowed to int for the start methods.
                    AdminEditNotificationActivity.start(getContext(), (int) GlobalsUtil.GUIDE_ID, inboxId, GlobalsUtil.GUIDE.getProductIdentifier(), notification);
                }
            } else {
                AdminNotificationDetailActivity.start(getContext(), (int) GlobalsUtil.GUIDE_ID, notification);
            }
        }
    }

    private void extractIntentExtras() {
        // Read the inbox id from the intent extras
        if (((Activity) getContext()).getIntent() != null) {
            Bundle bundle = ((Activity) getContext()).getIntent().getExtras();
            if (bundle != null) {
                try {
                    // parseInt throws NumberFormatException, a RuntimeException, for a missing or
                    // non-numeric value. The catch below logs it, and inboxId stays 0.
                    inboxId = Integer.parseInt(bundle.getString("i"));
                } catch (RuntimeException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
