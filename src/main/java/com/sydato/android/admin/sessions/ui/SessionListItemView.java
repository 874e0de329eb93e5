/*
 * Renders one schedule session row and opens the session editor when tapped. The guide supplies
 * the time zone and id, and it is read from the host activity's intent at inflation; bindObject
 * and clicks do nothing until it is present. Times are shown in the guide's zone in one of three
 * forms: all-day, a day count for sessions crossing midnight, or a start and end time. A marker
 * flags edits made since the last publish.
 */
package com.sydato.android.admin.sessions.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.TextView;

import com.sydato.android.R;
import com.sydato.android.admin.sessions.activity.AdminEditSessionActivity;
import com.sydato.android.admin.sessions.util.Session;
import com.sydato.android.model.GuideParams;
import com.sydato.android.themeable.ChameleonGBLinearLayout;
import com.sydato.android.util.GlobalsUtil;
import com.sydato.android.util.Guide;
import com.sydato.bindableadapter.ItemBinder;

import org.joda.time.DateTime;
import org.joda.time.Days;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class SessionListItemView extends ChameleonGBLinearLayout implements ItemBinder<Session> {

    private TextView title;
    private TextView startTime;
    private TextView endTime;
    private TextView unpublishedUpdates;

    private Session session;
    private Guide guide;

    /**
     * Prints the hour without a leading zero, two-digit minutes and the half-day marker, for
     * example 9:05 followed by AM or PM.
     */
    private final DateTimeFormatter timeFormatter = DateTimeFormat.forPattern("h':'mm' 'aa");

    public SessionListItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(view -> onClick());
    }

    @Override protected void onFinishInflate() {
        super.onFinishInflate();

        title = (TextView) findViewById(R.id.title);
        startTime = (TextView) findViewById(R.id.startTime);
        endTime = (TextView) findViewById(R.id.endTime);
        unpublishedUpdates = (TextView) findViewById(R.id.unpublishedUpdates);

        if (!isInEditMode()) {
            extractIntentExtras();
        }
    }

    @Override public void bindObject(Session object) {
        session = object;

        // With no session or guide, the views keep whatever they showed for the previous binding.
        if (session != null && guide != null) {
            title.setText(session.getName().getWithDefaultLocale());
            final DateTime start = DateTime.parse(session.getStartTime()).toDateTime(guide.getSummary().dateTimeZone);
            final DateTime end = DateTime.parse(session.getEndTime()).toDateTime(guide.getSummary().dateTimeZone);

            if (session.isAllDay()) {
                startTime.setText(R.string.ALL_DAY);
                endTime.setVisibility(GONE);
            } else if (end.withTimeAtStartOfDay().isAfter(start.withTimeAtStartOfDay())) {
                startTime.setText(timeFormatter.print(start));
                // The value is the number of calendar days touched: a session from Monday morning
                // to Wednesday morning gives 2 days between, plus 1, so 3.
                endTime.setText(String.format(getResources().getString(R.string.TIME_DAYS_OTHER), Days.daysBetween(start.toLocalDate(), end.toLocalDate()).getDays() + 1));
                endTime.setVisibility(VISIBLE);
            } else {
                startTime.setText(timeFormatter.print(start));
                endTime.setText(timeFormatter.print(end));
                endTime.setVisibility(VISIBLE);
            }

            unpublishedUpdates.setVisibility(hasUnpublishedUpdates() ? VISIBLE : GONE);
        }
    }

    private void onClick() {
        if (session != null && guide != null) {
            AdminEditSessionActivity.start(getContext(), guide.getGuideId(), session);
        }
    }

    private boolean hasUnpublishedUpdates() {
        // The marker shows only when the guide is not currently published, a last-published time
        // is known (not -1), and the session was updated after that time.
        return !GlobalsUtil.GUIDE_IS_PUBLISHED &&
                GlobalsUtil.GUIDE_LAST_PUBLISHED_MILLISECONDS != -1 &&
                DateTime.parse(session.getLastUpdated()).isAfter(GlobalsUtil.GUIDE_LAST_PUBLISHED_MILLISECONDS);
    }

    private void extractIntentExtras() {
        if (((Activity) getContext()).getIntent() != null) {
            Bundle extras = ((Activity) getContext()).getIntent().getExtras();
            if (extras != null) {
                try {
                    guide = new GuideParams(extras).getGuide();
                } catch (RuntimeException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
