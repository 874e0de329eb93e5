/*
 * Shows or hides a session-detail row from the event's schedule state and shows a bullet inside it
 * when the user is registered for a limited event. The view reads the session from its inflation
 * context, which must be a SessionDetailsContext. It refreshes once after inflation and again on
 * each MyScheduleUpdateEvent from the EventBus.
 */
package com.sydato.android.app.activity.guide.details.session;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sydato.android.R;
import com.sydato.android.util.ScheduleUtil;

import de.greenrobot.event.EventBus;

public class EventVisibilityLayout extends LinearLayout {

    @BindView(R.id.bullet) View bullet;

    private SessionDetailsContext context;

    public EventVisibilityLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The cast below needs the inflating context to be a SessionDetailsContext, and refresh()
        // reads its public session field.
        if (! (context instanceof SessionDetailsContext)) {
            throw new RuntimeException("EventVisibilityLayout must be used with SessionDetailsContext!");
        }
        this.context = (SessionDetailsContext) context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Binding must come before refresh(), which sets the visibility of bullet.
        ButterKnife.bind(this);
        refresh();
        // Registration follows the first refresh, so updates arrive only once the view is fully
        // set up.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }

    public void onEventMainThread(MyScheduleUpdateEvent event) {
        refresh();
    }

    private void refresh() {
        // For a limited event this means registered for it, and for any other event added to My
        // Schedule.
        boolean isRegistered = (ScheduleUtil.isLimitedEvent(context.session) && ScheduleUtil.isRegistered(context, context.session.getId()) || (!ScheduleUtil.isLimitedEvent(context.session) && ScheduleUtil.isAddedToMySchedule(context, context.session.getId())));
        // Only limited events show the bullet, so a plain event that is in My Schedule shows the
        // row without it.
        bullet.setVisibility(ScheduleUtil.isLimitedEvent(context.session) && isRegistered ? VISIBLE : GONE);
        // Limited events always show the row. Other events show it only when they are in My
        // Schedule.
        setVisibility((ScheduleUtil.isLimitedEvent(context.session) || ScheduleUtil.isAddedToMySchedule(context, context.session.getId())) ? VISIBLE : GONE);
    }
}
