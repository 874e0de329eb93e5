/*
 * Builds the session's add/remove button state for the ordinary registration flow. Every value
 * derives from one test on EventLimitedData: registration is open when the user can register or
 * the event is not in the future. When registration is closed, the add text becomes the localized
 * registration opening time. In that case the button is disabled, its background is shown as
 * selected and a future-registration status string appears. For example, if getCanRegister is
 * false and the event is upcoming, isEnabled returns false. If the event is already past,
 * everything falls back to the plain add state.
 */
package com.sydato.android.app.activity.guide.details.session.action;

import com.sydato.android.R;
import com.sydato.android.app.activity.guide.details.RegisterStatusViewModel;
import com.sydato.android.app.activity.guide.details.session.EventLimitedData;
import com.sydato.android.app.activity.guide.details.session.SessionDetailsContext;
import com.sydato.android.util.ScheduleUtil;

public class DefaultRegistrationViewModel extends RegistrationViewModel {

    protected final SessionDetailsContext context;
    private EventLimitedData limitedInfo;

    public DefaultRegistrationViewModel( boolean added, SessionDetailsContext context ) {
        super( added );
        this.context = context;
        limitedInfo = new EventLimitedData( context.session);
    }

    @Override
    protected String getMainAddText() {
        // A null EventLimitedData counts as open here and in the other checks.
        if( limitedInfo == null || limitedInfo.getCanRegister() || !limitedInfo.isEventInFuture() ) {
            return context.getString( R.string.EVENT_ADD );
        } else {
            return ScheduleUtil.getScheduleLocalizedDateTime(context, limitedInfo.getEventRegistrationTime().toDate());
        }
    }

    @Override
    protected String getMainRemoveText() {
        return context.getString( R.string.EVENT_REMOVE );
    }

    @Override
    protected int getMainAddIcon() {
        // The add icon shows only while the session is not yet added; otherwise 0 is returned.
        return limitedInfo != null && !added ? R.drawable.button_icon_add : 0;
    }

    @Override
    protected int getMainRemoveIcon() {
        return R.drawable.attending_check;
    }

    @Override
    public RegisterStatusViewModel getRegistrationViewModel() {
        return null;
    }

    @Override
    public boolean isEnabled() {
        return limitedInfo == null || limitedInfo.getCanRegister() || !limitedInfo.isEventInFuture();
    }

    @Override
    public boolean shouldShowWarning() {
        return false;
    }

    @Override
    public boolean shouldShowProgressIndicator() {
        return false;
    }

    @Override
    public boolean shouldShowBackgroundSelected() {
        // This is exactly the negation of isEnabled, so the selected background marks the blocked
        // state.
        return limitedInfo != null && !limitedInfo.getCanRegister() && limitedInfo.isEventInFuture();
    }

    @Override
    public int getStatusIcon() {
        return 0;
    }

    @Override
    public String getStatusString() {
        if( limitedInfo == null || limitedInfo.getCanRegister() || !limitedInfo.isEventInFuture() ) {
            return null;
        } else {
            return context.getString( R.string.FUTURE_REGISTRATION_TEXT );
        }
    }

    @Override
    public boolean shouldShowStatusProgressIndicator() {
        return false;
    }

}
