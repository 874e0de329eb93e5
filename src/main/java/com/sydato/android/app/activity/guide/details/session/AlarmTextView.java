/*
 * Text view that shows the reminder text for the session of its SessionDetailsContext and redraws
 * when an EventBus MyScheduleUpdateEvent arrives.
 */
package com.sydato.android.app.activity.guide.details.session;

import android.content.Context;
import android.util.AttributeSet;

import com.sydato.android.persistence.Persistence;
import com.sydato.android.ui.view.XTextView;
import com.sydato.android.util.LogUtil;
import com.sydato.android.util.ScheduleUtil;

import de.greenrobot.event.EventBus;

public class AlarmTextView extends XTextView {

    private final SessionDetailsContext context;

    public AlarmTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // The view must be inflated with a SessionDetailsContext; otherwise this cast fails.
        this.context = (SessionDetailsContext) context;
    }

    /**
     * EventBus finds this handler by its onEventMainThread name and parameter type, and runs it on
     * the main thread.
     */
    public void onEventMainThread(MyScheduleUpdateEvent event) {
        LogUtil.d("AlarmTextView", "updated text: " + getMyText());
        refresh();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Registration starts after inflation and ends on detach.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        EventBus.getDefault().unregister(this);
    }

    @Override
    protected String getMyText() {
        if (isInEditMode()) {
            // Placeholder text for the layout editor, which has no session context or database.
            return "NONE";
        }

        String alarmString = ScheduleUtil.getAlarmText(context.getId(),
                Persistence.APP_SESSION.get().getMyScheduleItemDao(), context, false, true);

        return alarmString;
    }
}
