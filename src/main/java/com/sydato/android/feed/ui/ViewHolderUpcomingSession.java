/*
 * Binds a card that lists sessions from the guide database. Card type 9 uses the card's own
 * session ids and links to the full schedule; type 11 uses the user's schedule ids from FeedUtil
 * and links to the my-schedule view. configure loads one GuideEvent per id, shows the first
 * event's start as a relative time string, and then replaces the previous SessionCardViewHelper
 * with a new one. Both static launchers open ScheduleActivity for the global guide id and store
 * today as the last viewed date.
 */
package com.sydato.android.feed.ui;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sydato.android.R;
import com.sydato.android.app.activity.ScheduleActivity;
import com.sydato.android.controller.Now;
import com.sydato.android.feed.model.card.SessionCard;
import com.sydato.android.guide.DaoSession;
import com.sydato.android.guide.GuideEvent;
import com.sydato.android.guide.GuideEventDao;
import com.sydato.android.util.AnalyticsTrackerUtil;
import com.sydato.android.util.DateUtil;
import com.sydato.android.util.FeedUtil;
import com.sydato.android.util.GlobalsUtil;
import com.sydato.android.util.Guide;
import com.sydato.android.util.ScheduleUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.joda.time.LocalDate;

public class ViewHolderUpcomingSession extends RecyclerView.ViewHolder {

    private Guide guide;
    private TextView sessionTitle;
    private TextView viewButtonText;
    private TextView sessionStartTime;
    private SessionCardViewHelper sessionCardViewHelper;

    public ViewHolderUpcomingSession(ViewGroup parent, Guide guide) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.feed_card_upcoming_session, parent, false));
        sessionTitle = (TextView) itemView.findViewById(R.id.sessionTitle);
        sessionStartTime = (TextView) itemView.findViewById(R.id.sessionTime);
        viewButtonText = (TextView) itemView.findViewById(R.id.viewButtonText);
        this.guide = guide;
    }

    public void configure(final SessionCard sessionCard, final int cardType, Guide guide) {

        // Which id list must be non-empty depends on the type: type 11 checks
        // FeedUtil.getMyScheduleSessionIds, and every other type checks the card's own ids. An
        // early return keeps the previous bind's views.
        if (sessionCard == null ||
                ((cardType != 11) && (sessionCard.getSessionIds() == null || sessionCard.getSessionIds().isEmpty()))
            || ((cardType == 11) && (FeedUtil.getMyScheduleSessionIds() == null || FeedUtil.getMyScheduleSessionIds().isEmpty()))) {
            return;
        }

        final Context ctx = itemView.getContext();
        // The DAO session comes from the guide passed to configure.
        DaoSession session = guide.getDatabase(itemView.getContext()).getSession();

        // The list starts empty, so types other than 9 and 11 reach the start-time line with no
        // events.
        List<GuideEvent> events = new ArrayList<>();
        if (cardType == 9) {
            // The count in the title is the number of ids on the card, not the number of events
            // found in the database.
            sessionTitle.setText(String.format(
                    sessionTitle.getContext().getResources().getString(R.string.UPCOMING_SESSION), sessionCard.getSessionIds().size()));
            viewButtonText.setText(ctx.getString(R.string.VIEW_ALL_SESSIONS));
            viewButtonText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FeedUtil.trackCardInteraction(sessionCard.getCardType(),
                            AnalyticsTrackerUtil.FEED_INTERACTION_TYPE.VIEW_SCHEDULE);
                    viewAllSessions(v.getContext());
                }
            });
            events = getEvents(sessionCard.getSessionIds(), events, session);
        } else if (cardType == 11) {
            sessionTitle.setText(sessionTitle.getContext().getResources().getString(R.string.MY_SCHEDULE_HEADER));
            viewButtonText.setText(ctx.getString(R.string.VIEW_MY_SCHEDULE));
            viewButtonText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FeedUtil.trackCardInteraction(sessionCard.getCardType(),
                            AnalyticsTrackerUtil.FEED_INTERACTION_TYPE.VIEW_MY_SCHEDULE);
                    viewMySchedule(v.getContext());
                }
            });
            events = getEvents(FeedUtil.getMyScheduleSessionIds(), events, session);
        }

        // The start time is taken from the first event in id order. It is null when there are no
        // events or when the first lookup found no row.
        Date startTime = events != null && !events.isEmpty() && events.get(0) != null ?
                DateUtil.getLocalizedDate(ctx, events.get(0).getLocalStartTimeString()) :
                null;
        sessionStartTime.setText(DateUtil.getRelativeTimeSpanString(ctx, startTime));

        // The helper from the last bind is released before a new one is built for this card.
        if (sessionCardViewHelper != null) {
            sessionCardViewHelper.release();
        }
        sessionCardViewHelper = new SessionCardViewHelper(
                ctx, guide, this, sessionCard, cardType);
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK lets startActivity work even when the context is not an Activity.
     * After the launch, today's date is stored as the last viewed date and passed to
     * Now.showNowTime.
     */
    private static void viewAllSessions(Context context) {
        Intent scheduleIntent = new Intent(context, ScheduleActivity.class);
        scheduleIntent.putExtra("guideId", (int) GlobalsUtil.GUIDE_ID);
        scheduleIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(scheduleIntent);
        ScheduleUtil.setLastViewedDate(
                context, LocalDate.now(), (int) GlobalsUtil.GUIDE_ID);
        Now.showNowTime(LocalDate.now());
    }

    /**
     * The show-my-schedule flag is stored before ScheduleActivity starts, with the same guide id
     * that goes in the intent extra.
     */
    private static void viewMySchedule(Context context) {
        ScheduleUtil.setShowMySchedule(context, true, (int) GlobalsUtil.GUIDE_ID);
        Intent scheduleIntent = new Intent(context, ScheduleActivity.class);
        scheduleIntent.putExtra("guideId", (int) GlobalsUtil.GUIDE_ID);
        scheduleIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(scheduleIntent);
        ScheduleUtil.setLastViewedDate(
                context, LocalDate.now(), (int) GlobalsUtil.GUIDE_ID);
    }

    /**
     * Appends to the list passed in and returns that same list. Null ids are skipped, and a
     * missing DAO leaves the list unchanged. greenDAO's unique() returns null when no row has the
     * id, so entries can be null.
     */
    private static List<GuideEvent> getEvents(List<Integer> sessionIds, List<GuideEvent> events, DaoSession session) {
        GuideEventDao guideEventDao = session.getGuideEventDao();
        if (guideEventDao != null) {
            for (Integer sessionId : sessionIds) {
                if (sessionId != null) {
                    events.add(guideEventDao.queryBuilder()
                            .where(GuideEventDao.Properties.Id.eq(sessionId))
                            .unique());
                }
            }
        }
        return events;
    }

}
