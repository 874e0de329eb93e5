/*
 * Feeds a sticky-header schedule list from a list of ScheduleRowData, one row per event, grouped
 * under headers by each row's headerId. getView and getHeaderView inflate a layout only when no
 * recycled view is passed in, keep a holder in the view's tag, and then re-bind every field for
 * the requested position. Binding hides the divider at the end of each section and derives the add
 * button's visibility and opacity from the row's limited-registration data. Row clicks open the
 * event details screen, while add-button clicks go to the registered OnAddToMyScheduleListener.
 * The "now" position comes from a calculator built from the constructor's list and time zone.
 */
package com.sydato.android.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;
import com.sydato.android.R;
import com.sydato.android.app.activity.guide.details.session.EventLimitedData;
import com.sydato.android.feature.schedule.EventDetailsActivity;
import com.sydato.android.model.ScheduleRowData;
import com.sydato.android.ui.view.RelativeLayoutWithCheckedState;
import com.sydato.android.ui.view.ScheduleDetailsView;
import com.sydato.android.ui.view.SessionAlertButton;
import com.sydato.android.ui.view.TrackColorCircles;
import com.sydato.android.util.ApiLevel;
import com.sydato.android.util.GlobalsUtil;
import com.sydato.android.util.NowPositionCalculator;
import com.sydato.android.util.ScheduleUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.joda.time.DateTimeZone;

public class ScheduleAdapter extends CheckableAdapter implements StickyListHeadersAdapter {
    private Context context;
    private final LayoutInflater inflater;
    /**
     * Built once in the constructor from the initial row list, so getNowPosition works from that
     * list rather than from one passed to refresh.
     */
    private final NowPositionCalculator nowPositionCalculator;
    private List<ScheduleRowData> rowData = new ArrayList<>();
    /**
     * Positions listed here are drawn with the checked row state by setCheckedAttribute; every
     * other position is reset to unchecked.
     */
    private Set<Integer> checkedScheduleItemPosition;
    /**
     * Receives add-button clicks; it is set through setOnAddToMyScheduleListener and is called
     * without a null check.
     */
    private OnAddToMyScheduleListener listener;

    public ScheduleAdapter(Context context, DateTimeZone timeZone, List<ScheduleRowData> rowData) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.checkedScheduleItemPosition = new HashSet<>();
        this.rowData = rowData;
        this.nowPositionCalculator = new NowPositionCalculator(rowData, timeZone);
    }

    @Override
    public ScheduleRowData getItem(int position) {
        return rowData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The list's item id is the event id, so two rows for the same event report the same id.
        return rowData.get(position).eventId;
    }

    @Override
    public int getCount() {
        return rowData.size();
    }

    /**
     * Keeps the given list reference as the new data, then notifies so the list asks for its
     * visible rows again.
     */
    public void refresh(List<ScheduleRowData> rowData) {
        this.rowData = rowData;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view already carries its ItemView in the tag, because the ItemView
        // constructor stores itself there, so the cast below holds for both new and recycled
        // views.
        if (convertView == null) {
            convertView = createItemView(parent);
        }

        bindItemView((ItemView) convertView.getTag(), position);

        return convertView;
    }

    private View createItemView(ViewGroup parent) {
        View convertView;
        convertView = inflater.inflate(R.layout.item_schedule, parent, false);
        setClipping(convertView);
        // Only its side effect is needed: the holder attaches itself as the view's tag.
        new ItemView(convertView);
        return convertView;
    }

    private void bindItemView(ItemView itemView, int position) {
        // The last-item test comes first so that position + 1 is never read past the end. With
        // header ids 1,1,2,2,2, the divider is hidden at position 1 (the section changes after it)
        // and at position 4 (the last row), and shown everywhere else.
        boolean isLastItem = (position == getCount() - 1);
        boolean isLastInSection = !isLastItem && getHeaderId(position) != getHeaderId(position + 1);
        itemView.divider.setVisibility(isLastItem || isLastInSection ? View.GONE : View.VISIBLE);

        ScheduleRowData row = rowData.get(position);

        itemView.eventTitle.setText(row.eventTitleString);
        itemView.eventStartTime.setText(row.eventStartTimeString);
        itemView.detailsView.setDetails(context, row, true);

        // TextUtils.isEmpty is true for null as well as "", so a missing end time hides the view
        // instead of showing blank text.
        if (!TextUtils.isEmpty(row.eventEndTimeString)) {
            itemView.eventEndTime.setVisibility(View.VISIBLE);
            itemView.eventEndTime.setText(row.eventEndTimeString);
        } else {
            itemView.eventEndTime.setVisibility(View.GONE);
        }

        itemView.adhocLock.setVisibility(row.isAdHocEvent ? View.VISIBLE : View.GONE);

        // Track circles are hidden only when the row has no colors and the ad hoc lock is showing.
        // Otherwise they stay visible and setColors receives the list as it is, even when it is
        // null or empty.
        boolean hasTracks = row.trackColorsList != null && row.trackColorsList.size() != 0;
        if (!hasTracks && itemView.adhocLock.getVisibility() == View.VISIBLE) {
            itemView.tracks.setVisibility(View.GONE);
        } else {
            itemView.tracks.setVisibility(View.VISIBLE);
            itemView.tracks.setColors(row.trackColorsList);
        }

        // Listeners and states are set on every bind because a recycled view still holds the
        // position and state of its previous row.
        setItemClickListener(position, itemView);
        setActionClickListener(position, itemView);
        setActionContentDescription(position, itemView);
        setCheckedAttribute(position, itemView);
        setActionVisibility(position, itemView);
    }

    private void setActionContentDescription(int position, ItemView itemView) {
        ScheduleRowData item = getItem(position);
        // The accessibility label for the add button is built from a string resource with the
        // event title inserted.
        String format = context.getResources().getString(R.string.SCHEDULE_ADD_BUTTON_CONTENT_DESCRIPTION, item.eventTitleString);
        itemView.action.setContentDescription(format);
    }

    private void setClipping(View view) {
        // Children may draw outside their bounds only on API levels above GINGER_MR1; on older
        // levels the layout's own setting stays.
        if (ApiLevel.above(ApiLevel.GINGER_MR1)) {
            ((ViewGroup)view).setClipChildren(false);
        }
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = createHeaderView(parent);
        }

        // The header text comes from the row at the given position, so every row that shares a
        // headerId should carry the same header text.
        bindHeaderView((HeaderView) convertView.getTag(), rowData.get(position).headerTextString);

        return convertView;
    }

    private View createHeaderView(ViewGroup parent) {
        View convertView;
        convertView = inflater.inflate(R.layout.schedule_header, parent, false);
        new HeaderView(convertView);
        return convertView;
    }

    private void bindHeaderView(HeaderView headerView, String headerText) {
        // The header is split on commas and the parts are not trimmed. "A,B,C" gives extra title
        // "A, B" and title "C". "A,B" gives extra title "A" and title "B". Parts after the third
        // are dropped. "A," splits into just ["A"] because trailing empty parts are removed, so it
        // fails the length check and is shown whole as "A,".
        if (!TextUtils.isEmpty(headerText) && headerText.contains(",") &&  headerText.split(",").length > 1) {
            List<String> titleList = new ArrayList<String>(Arrays.asList(headerText.split(",")));

            if (titleList.size() > 2) {
                headerView.extraTitle.setText(
                        titleList.get(0)
                                + (( titleList.size() > 1 )
                                    ? ", " +  titleList.get(1)  : ""));
                headerView.extraTitle.setVisibility(View.VISIBLE);
                headerView.emdash.setVisibility(View.VISIBLE);
                headerView.title.setText(titleList.get(2));
            } else {
                headerView.extraTitle.setText(titleList.get(0));
                headerView.extraTitle.setVisibility(View.VISIBLE);
                headerView.title.setText(titleList.get(1));
                headerView.emdash.setVisibility(View.VISIBLE);
            }
        } else {
            // With no usable comma split, the whole text becomes the title and the extra title and
            // dash are hidden; null is shown as "".
            headerView.extraTitle.setText("");
            headerView.extraTitle.setVisibility(View.GONE);
            headerView.title.setText((TextUtils.isEmpty(headerText)) ? "" : headerText);
            headerView.emdash.setVisibility(View.GONE);
        }
    }

    @Override
    public long getHeaderId(int position) {
        // Adjacent rows with equal ids share one sticky header; bindItemView also compares these
        // ids to find section ends.
        return rowData.get(position).headerId;
    }

    public int getNowPosition() {
        return nowPositionCalculator.calculate();
    }

    @Override
    public boolean isChecked(int position) {
        return false;
    }

    @Override
    public int numChecked() {
        return 0;
    }

    @Override
    public void check(int position) {
    }

    @Override
    public void uncheck(int position) {
    }

    @Override
    public void clearChecked() {
    }

    /**
     * Ad hoc rows always show the button at full opacity, and preset-schedule rows never show it.
     * For other rows the button is hidden only when the event is limited, full, has no wait list,
     * and the user is not registered. It is drawn at full opacity when registration is open or the
     * event is not limited, and at 0.5 otherwise, which includes rows with no limited data.
     */
    public void setActionVisibility(int position, ItemView itemView){
        boolean shouldHideAction;
        ScheduleRowData row = rowData.get(position);

        if (row.isAdHocEvent) {
            itemView.action.setVisibility(View.VISIBLE);
            itemView.action.setAlpha(1);
        } else if (row.isPresetSchedule) {
            itemView.action.setVisibility(View.GONE);
        } else{
            EventLimitedData eventLimitedData = row.eventLimitedData;

            shouldHideAction =
                    eventLimitedData != null
                            && eventLimitedData.getIsLimited()
                            && eventLimitedData.isEventFull()
                            && !eventLimitedData.getWaitList()
                            && !ScheduleUtil.isRegistered(itemView.row.getContext(), row.eventId);

            itemView.action.setVisibility( shouldHideAction ? View.GONE : View.VISIBLE);

            itemView.action.setAlpha(( eventLimitedData != null && (eventLimitedData.getCanRegister() || !eventLimitedData.getIsLimited()))
                    ? 1.0f : 0.5f);
        }
    }

    /**
     * Only rows with allowAdd can be allowed, and those rows need non-null limited data because it
     * is read without a check. Such a row is allowed when the event is neither limited nor
     * login-only, or when a current user is set.
     */
    public boolean isCheckItemAllowed(int position){
        boolean isAllowed = false;

        if (rowData.get(position).allowAdd) {
            EventLimitedData eventLimitedData = rowData.get(position).eventLimitedData;
            boolean isLoggedIn = GlobalsUtil.CURRENT_USER != null;

            if ((!eventLimitedData.getIsLimited() && !eventLimitedData.getIsRequireLogin())
                    || isLoggedIn) {
                isAllowed = true;
            }
        }

        return isAllowed;
    }

    /**
     * Returns 0 when no message applies. A row with allowAdd gets the sign-in message in exactly
     * the case where isCheckItemAllowed refuses it; a row without allowAdd returns 0 and is also
     * refused.
     */
    public int getItemClickToastMessage(int position){
        int message = 0;

        if (rowData.get(position).allowAdd) {
            EventLimitedData eventLimitedData = rowData.get(position).eventLimitedData;
            boolean isLoggedIn = GlobalsUtil.CURRENT_USER != null;

            if ((eventLimitedData.getIsLimited() || eventLimitedData.getIsRequireLogin()) && !isLoggedIn) {
                message = R.string.SIGN_IN_TO_ADD_SESSION;
            }
        }

        return message;
    }

    /**
     * Reads the row's limited data without a null check, so callers need rows that carry it.
     */
    public boolean getIsItemLimited(int position){
        return rowData.get(position).eventLimitedData.getIsLimited();
    }

    private void setCheckedAttribute(int position, ItemView itemView) {
        if (checkedScheduleItemPosition.contains(position)) {
            itemView.row.setStateChecked(true);
        } else {
            itemView.row.setStateChecked(false);
        }
    }

    /**
     * The click handler captures the position from this bind; recycling replaces it on the next
     * bind.
     */
    private void setActionClickListener(final int position, ItemView itemView) {
        itemView.action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onAddToMySchedule(view.getContext(), position);
            }
        });
    }

    private void setItemClickListener(final int position, ItemView itemView) {
        itemView.row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The row is looked up again when the click happens, so it reflects the list
                // current at that moment.
                Intent intent = EventDetailsActivity.getIntent(view.getContext(),
                        getItem(position).guideId,
                        getItem(position).eventId,
                        rowData.get(position).isAdHocEvent);

                view.getContext().startActivity(intent);
            }
        });
    }

    public void setOnAddToMyScheduleListener(OnAddToMyScheduleListener listener) {
        this.listener = listener;
    }

    /**
     * Holder for a header view; its constructor stores it as the view's tag, which getHeaderView
     * then reads back.
     */
    private static class HeaderView {
        private final TextView extraTitle;
        private final TextView title;
        private final TextView emdash;

        private HeaderView(View view) {
            extraTitle = (TextView) view.findViewById(R.id.extraTitle);
            // The main header title lives in the view with id sectionDivider.
            title = (TextView) view.findViewById(R.id.sectionDivider);
            emdash = (TextView) view.findViewById(R.id.emdash);

            view.setTag(this);
        }
    }

    /**
     * Holder for a row's subviews, looked up once at inflation; its constructor stores it as the
     * row view's tag.
     */
    private static class ItemView {
        private final RelativeLayoutWithCheckedState row;
        private final ScheduleDetailsView detailsView;
        private final TrackColorCircles tracks;
        private final SessionAlertButton action;
        private final TextView eventTitle;
        private final TextView eventStartTime;
        private final TextView eventEndTime;
        private final ImageView adhocLock;
        private final View divider;

        private ItemView(View rowView) {
            eventTitle = (TextView) rowView.findViewById(R.id.eventTitle);
            eventStartTime = (TextView) rowView.findViewById(R.id.eventStartTime);
            eventEndTime = (TextView) rowView.findViewById(R.id.eventEndTime);

            // The details view is built from the whole row view rather than found by id.
            detailsView = new ScheduleDetailsView(rowView);

            tracks = (TrackColorCircles) rowView.findViewById(R.id.tracks_view);
            row = (RelativeLayoutWithCheckedState) rowView.findViewById(R.id.schedule_item_row);
            action = (SessionAlertButton) rowView.findViewById(R.id.myAlertImage);

            adhocLock = (ImageView) rowView.findViewById(R.id.adhocLock);
            divider = rowView.findViewById(R.id.divider);

            rowView.setTag(this);
        }
    }

    /**
     * Callback for the add button; it receives the clicked view's context and the bound position.
     */
    public interface OnAddToMyScheduleListener {
        void onAddToMySchedule(Context context, int position);
    }
}
