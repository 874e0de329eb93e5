/*
 * Shows one notification read-only, with an option to delete it. The constructor reads the
 * notification from the host activity's intent extras, so it is ready by the time onFinishInflate
 * fills the title, message and send time and wires the confirmation dialog for delete. The delete
 * result comes back to this view's Callback methods, which finish the activity on success and
 * otherwise show a delete-failed snackbar.
 */
package com.sydato.android.admin.notifications.ui;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AlertDialog;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.sydato.android.R;
import com.sydato.android.admin.notifications.util.Notification;
import com.sydato.android.admin.notifications.util.NotificationApi;
import com.sydato.android.model.GuideParams;
import com.sydato.android.rest.RetrofitProvider;
import com.sydato.android.util.GlobalsUtil;
import com.sydato.android.util.Guide;

import okhttp3.ResponseBody;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NotificationDetailView extends FrameLayout implements Callback<ResponseBody> {

    private Notification notification;
    private NotificationApi api;
    /**
     * Same pattern as the edit form: the hour has no leading zero, and the zone short name comes
     * last.
     */
    private DateTimeFormatter formatter = DateTimeFormat.forPattern("MM'/'dd'/'yyyy '@' h':'mmaa zzz");
    private Guide guide;
    private int guideId;

    private TextView title;
    private TextView message;
    private TextView sentAtTime;
    private View loadingOverlay;
    private View delete;

    /**
     * The extras are read here, before inflation finishes, so onFinishInflate can use the
     * notification right away.
     */
    public NotificationDetailView(Context context, AttributeSet attrs) {
        super(context, attrs);
        api = RetrofitProvider.newBuilderApi(NotificationApi.class);
        extractIntentExtras();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        title = (TextView) findViewById(R.id.title);
        message = (TextView) findViewById(R.id.message);
        sentAtTime = (TextView) findViewById(R.id.sentAtTime);
        delete = findViewById(R.id.delete);
        loadingOverlay = findViewById(R.id.loadingOverlay);

        delete.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                new AlertDialog.Builder(getContext())
                        .setMessage(R.string.DELETE_NOTIFICATION_CONFIRM_MESSAGE)
                        .setPositiveButton(R.string.YES, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                                loadingOverlay.setVisibility(VISIBLE);

                                // The delete request needs the notification's id, so nothing is
                                // sent when the extras held none.
                                if (notification != null) {
                                    api.deleteNotification(notification.getId()).enqueue(NotificationDetailView.this);
                                }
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

        if (notification != null) {
            title.setText(notification.getTitle());
            message.setText(notification.getMessage());

            // Times are shown in the zone of GlobalsUtil.GUIDE. Without it, the sent-at label
            // keeps its layout text.
            if (GlobalsUtil.GUIDE != null && GlobalsUtil.GUIDE.getSummary() != null) {
                DateTime time =
                        DateTime.parse(notification.getScheduledSendTime())
                                .toDateTime(GlobalsUtil.GUIDE.getSummary().dateTimeZone);

                sentAtTime.setText(formatter.print(time));
            }
        }
    }
    /**
     * Reads the guide, its id and the notification from the extras. Any RuntimeException is
     * logged, and the fields not yet set stay null or 0.
     */
    private void extractIntentExtras() {
        if (((Activity) getContext()).getIntent() != null) {
            Bundle bundle = ((Activity) getContext()).getIntent().getExtras();
            if (bundle != null) {
                try {
                    GuideParams params = new GuideParams(bundle);
                    guide = params.getGuide();
                    guideId = guide != null ? guide.getGuideId() : 0;
                    // A bundle without the "notification" key yields null here, which leaves the
                    // fields empty and the delete request unsent.
                    notification = bundle.getParcelable("notification");
                } catch (RuntimeException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        loadingOverlay.setVisibility(GONE);
        if (response.isSuccessful()) {
            ((Activity) getContext()).finish();
        } else {
            // onFailure ignores its throwable, so passing null just reuses its handling for
            // non-success codes: hide the overlay and show the snackbar.
            onFailure(call, null);
        }
    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {
        loadingOverlay.setVisibility(GONE);
        Snackbar.make(NotificationDetailView.this, R.string.NOTIFICATION_DELETE_FAILED, Snackbar.LENGTH_SHORT).show();
    }
}
