/*
 * Fills in the detail area of one schedule row: the location and connections lines, the add/remove
 * button, and a pill describing limited-capacity registration. setDetails builds the detail items
 * and lays them onto the existing child TextViews. Only when the row carries EventLimitedData does
 * it also set the pill text and the button state. For capacity-limited events the button state
 * comes from the event's stored registration status, while other events only check whether an
 * alarm string marks them as added.
 */
package com.sydato.android.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sydato.android.R;
import com.sydato.android.app.activity.guide.details.RegisterStatusViewModel;
import com.sydato.android.app.activity.guide.details.session.EventLimitedData;
import com.sydato.android.app.activity.guide.details.session.EventRegistration;
import com.sydato.android.app.activity.guide.details.session.EventStatusViewModel;
import com.sydato.android.model.ScheduleRowData;
import com.sydato.android.util.ApiLevel;
import com.sydato.android.util.ColorUtil;
import com.sydato.android.util.DrawableUtil;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class ScheduleDetailsView {

    private final LinearLayout rowDetailsView;
    private final SessionAlertButton alertButton;
    private final View avatarContainer;
    private final ImageView avatarImage;
    private final TextView eventLimitedText;

    /**
     * Detail item contains drawable id and text for the TextView
     */
    private class DetailsItem {
        public String text;
        public int icon;

        public DetailsItem(String text, int icon) {
            this.text = text;
            this.icon = icon;
        }
    }

    /**
     * Looks views up by id, so the layout must hold a LinearLayout whose children are TextViews,
     * plus a SessionAlertButton.
     */
    public ScheduleDetailsView(View root) {
        rowDetailsView = (LinearLayout) root.findViewById(R.id.eventRowDetails);
        alertButton = (SessionAlertButton) root.findViewById(R.id.myAlertImage);
        avatarContainer = root.findViewById(R.id.avatarContainer);
        avatarImage = (ImageView) root.findViewById(R.id.avatar);
        eventLimitedText = (TextView) root.findViewById(R.id.spacesTextLabel);
    }

    /**
     * A row counts as added to the schedule when its alarm string is non-empty. Without limited
     * data the pill is hidden and the button keeps its previous state, apart from the ad hoc state
     * set above.
     */
    public void setDetails(Context context, ScheduleRowData rowData, boolean allowToggle) {
        if (rowData.isAdHocEvent) {
            alertButton.setState(SessionAlertImageView.State.ADHOC);
        }

        setRowView(buildDetailItems(rowData.locationText, rowData.connectionsCount));

        boolean isAddedToSchedule = !TextUtils.isEmpty(rowData.alarmString);
        EventLimitedData eventLimitedData = rowData.eventLimitedData;
        if (eventLimitedData != null) {
            eventLimitedText.setVisibility(View.VISIBLE);
            // The visibility set just above is refined inside setLimitedText, which hides the pill
            // for unlimited or finished events.
            setLimitedText(eventLimitedData.getIsLimited(), eventLimitedData);
            setIndicator(rowData.eventId, isAddedToSchedule, eventLimitedData.getIsLimited(), rowData.allowAdd, allowToggle, rowData.isPresetSchedule);
        } else {
            eventLimitedText.setVisibility(View.GONE);
        }
    }

    /**
     * allowAdd sets the first visibility, but a disallowed change or a preset schedule hides the
     * button regardless and skips every state update.
     */
    private void setIndicator(long eventId, boolean isAddedToSchedule, boolean isEventLimited, boolean allowAdd, boolean allowChange, boolean isPresetSchedule) {
        alertButton.setVisibility(allowAdd ? View.VISIBLE : View.INVISIBLE);

        if (!allowChange || isPresetSchedule) {
            alertButton.setVisibility(View.INVISIBLE);
            return;
        }

        if (!isEventLimited) {
            if (isAddedToSchedule) {
                alertButton.setState(SessionAlertImageView.State.REGISTERED);
                alertButton.setContentDescription(alertButton.getContext().getString(R.string.REMOVE_SCHEDULE_ITEM_CONTENT_DESCRIPTION));
            } else {
                alertButton.setState(SessionAlertImageView.State.UNREGISTERED);
                alertButton.setContentDescription(alertButton.getContext().getString(R.string.ADD_SCHEDULE_ITEM_CONTENT_DESCRIPTION));
            }

        } else {
            // For limited events the stored registration status decides the state, not just the
            // added flag.
            int eventRegistrationStatus = new EventRegistration().getRegistrationStatus(alertButton.getContext(), eventId);

            RegisterStatusViewModel model = new RegisterStatusViewModel(eventRegistrationStatus);
            // The icon is half transparent while a register or unregister request is in progress.
            setImageTransparent(alertButton.getImageView(), model.isRegistering() || model.isUnregistering());

            if (model.isRegistering() || model.isUnregistering() || (model.isWaitlisted() && isAddedToSchedule)) {
                // Registration changes in progress and waitlisted events show as pending
                alertButton.setState(SessionAlertImageView.State.PENDING);
            } else if (model.isRegistered() && isAddedToSchedule) {
                // Registered only counts when the row is also added to the schedule; a registered
                // event that is not added shows as unregistered.
                alertButton.setState(SessionAlertImageView.State.REGISTERED);
                alertButton.setContentDescription(alertButton.getContext().getString(R.string.REMOVE_SCHEDULE_ITEM_CONTENT_DESCRIPTION));
            } else {
                alertButton.setState(SessionAlertImageView.State.UNREGISTERED);
                alertButton.setContentDescription(alertButton.getContext().getString(R.string.ADD_SCHEDULE_ITEM_CONTENT_DESCRIPTION));
            }
        }
    }

    /**
     * Same-day openings print as a clock time with AM/PM, later days as an abbreviated month and
     * day.
     */
    private final DateTimeFormatter sameDayFormatter = DateTimeFormat.forPattern("h':'mm' 'aa");
    private final DateTimeFormatter futureDayFormatter = DateTimeFormat.forPattern("MMM'. 'd");
    private void setLimitedText(boolean isEventLimited, EventLimitedData eventLimitedData) {
        // Text on the danger pill is white unless the danger colour is bright, then black. Only
        // the danger pills use this choice.
        int textColor = android.R.color.white;
        if (ColorUtil.isBright(rowDetailsView.getResources().getColor(R.color.danger_primary))) {
            textColor = android.R.color.black;
        }

        eventLimitedText.setVisibility(isEventLimited && !eventLimitedData.isEventOver() ? View.VISIBLE: View.GONE);
        int openSpaces = eventLimitedData.getOpenSpaces();
        EventStatusViewModel status = new EventStatusViewModel(eventLimitedData);

        // The cases are checked in order: limited, not registrable and in the future shows when
        // registration opens; otherwise limited and not registrable shows closed; limited and
        // full, or only the waitlist open, shows FULL; everything else shows the open-space count.
        // For example, a limited event with open registration and 3 spaces gets the plural text
        // for 3.
        if (eventLimitedData.getIsLimited() && !eventLimitedData.getCanRegister()&& eventLimitedData.isEventInFuture()) {
            if (eventLimitedData.isRegistrationOpeningToday()) {
                eventLimitedText.setText(String.format(rowDetailsView.getResources().getString(R.string.REG_OPENS_TEMPLATE), sameDayFormatter.print(eventLimitedData.getEventRegistrationTime())));
            } else {
                eventLimitedText.setText(String.format(rowDetailsView.getResources().getString(R.string.REG_OPENS_TEMPLATE), futureDayFormatter.print(eventLimitedData.getEventRegistrationTime())));
            }
            eventLimitedText.setBackgroundResource(R.drawable.text_pill_bgd_normal);
            eventLimitedText.setTextColor(rowDetailsView.getResources().getColor(R.color.row_bgd));
        } else if (eventLimitedData.getIsLimited() && !eventLimitedData.getCanRegister()) {
            eventLimitedText.setText(R.string.REGISTRATION_CLOSED);
            eventLimitedText.setBackgroundResource(R.drawable.text_pill_bgd_danger);
            eventLimitedText.setTextColor(rowDetailsView.getResources().getColor(textColor));
        } else if (eventLimitedData.getIsLimited() && (status.isEventFull() || (status.isOpenWaitlist() && !status.isOpenRegistration()))) {
            eventLimitedText.setText(R.string.FULL);
            eventLimitedText.setBackgroundResource(R.drawable.text_pill_bgd_danger);
            eventLimitedText.setTextColor(rowDetailsView.getResources().getColor(textColor));
        } else {
            // Also reached for unlimited events, though the pill is then hidden.
            eventLimitedText.setText(eventLimitedText.getContext().getResources().getQuantityString(R.plurals.SESSION_SPOTS, openSpaces, openSpaces));
            eventLimitedText.setBackgroundResource(R.drawable.text_pill_bgd_normal);
            eventLimitedText.setTextColor(rowDetailsView.getResources().getColor(R.color.row_bgd));
        }
    }

    /**
     * API 11 and later fade the whole view. Older versions fade only the background and skip it
     * when there is none; 128 of 255 matches the 0.5 alpha.
     */
    @SuppressLint("NewApi")
    private void setImageTransparent(ImageView view, boolean pending) {
        if (ApiLevel.aboveEq(Build.VERSION_CODES.HONEYCOMB)) {
            view.setAlpha(pending ? 0.5f : 1.0f);
        } else {
            if (view.getBackground() != null) {
                view.getBackground().setAlpha(pending ? 128 : 255);
            }
        }
    }

    /**
     * Maps items onto the existing children by index. With two items and three children, the third
     * child is cleared and so hidden. Items beyond the child count are dropped.
     */
    private void setRowView(List<DetailsItem> detailsItems) {
        rowDetailsView.setVisibility(detailsItems.isEmpty() ? View.GONE : View.VISIBLE);
        // Set data for items
        if (rowDetailsView.getVisibility() != View.GONE) {
            for (int i = 0; i < rowDetailsView.getChildCount(); i++) {
                if (i < detailsItems.size()) {
                    setItemView((TextView) rowDetailsView.getChildAt(i), detailsItems.get(i).text, detailsItems.get(i).icon);
                } else {
                    // Clear unused items
                    setItemView((TextView) rowDetailsView.getChildAt(i), "", 0);
                }
            }
        }
    }

    /**
     * Empty text hides the view. An icon id of 0 leaves whatever drawable the view already has.
     */
    private void setItemView(TextView textView, String text, int ic) {
        textView.setVisibility(!TextUtils.isEmpty(text) ? View.VISIBLE : View.GONE);
        textView.setText(text);
        if (ic != 0) {
            textView.setCompoundDrawablesWithIntrinsicBounds(DrawableUtil.tint(textView.getContext(), ic, R.color.row_icon_secondary), null, null, null);
        }
    }

    /**
     * Location always comes before connections and missing texts are skipped, so a row with only
     * connections puts them in the first child.
     */
    private List<DetailsItem> buildDetailItems(String locationText, String connectionsText) {
        List<DetailsItem> items = new ArrayList<>();
        boolean hasLocation = !TextUtils.isEmpty(locationText);
        boolean hasConnections = !TextUtils.isEmpty(connectionsText);

        if (hasLocation) {
            items.add(new DetailsItem(locationText, R.drawable.ic_row_location_small));
        }

        if (hasConnections) {
            items.add(new DetailsItem(connectionsText, R.drawable.ic_row_connections));
        }

        return items;
    }

}
