/*
 * Binds a list of ScheduleRowData to session rows in either a card or a list layout, choosing for
 * each row whether its section header, end time, track circles, divider and alert button show. The
 * list passed in is stored, not copied, so addItem and addItems insert into the caller's list.
 * refresh swaps in a new list and time zone and rebuilds the NowPositionCalculator behind
 * getNowPosition. An observer on the adapter's own notifications recomputes every row's alarm text
 * on a full data-set change. Row and alert-button clicks go by current adapter position to the two
 * listener interfaces, and isCheckItemAllowed and getItemClickToastMessage apply the rules for
 * adding a session.
 */
package com.sydato.android.feed.ui;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sydato.android.MyScheduleItemDao;
import com.sydato.android.R;
import com.sydato.android.app.activity.guide.details.session.EventLimitedData;
import com.sydato.android.app.activity.guide.details.session.EventStatusViewModel;
import com.sydato.android.model.MyScheduleData;
import com.sydato.android.model.MyScheduleDataImpl;
import com.sydato.android.model.ScheduleRowData;
import com.sydato.android.persistence.GuidebookDatabase;
import com.sydato.android.persistence.SessionState;
import com.sydato.android.ui.view.RelativeLayoutWithCheckedState;
import com.sydato.android.ui.view.ScheduleDetailsView;
import com.sydato.android.ui.view.SessionAlertButton;
import com.sydato.android.ui.view.TrackColorCircles;
import com.sydato.android.util.DateUtil;
import com.sydato.android.util.NowPositionCalculator;
import com.sydato.android.util.ScheduleUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.joda.time.DateTimeZone;

public class ScheduleRecyclerAdapter extends RecyclerView.Adapter<ScheduleRecyclerAdapter.ViewHolder> {

    private Context context;

    private onAddToMyScheduleListener listener;

    private onRowSelectionListener rowSelectionListener;

    private boolean showHeaders;

    private boolean isCard;

    /**
     * Positions shown in the checked state; setCheckedAttribute reads it on each bind.
     */
    private Set<Integer> checkedScheduleItemPosition;

    private LayoutInflater inflater;

    private NowPositionCalculator nowPositionCalculator;

    private DateTimeZone dateTimeZone;

    private MyScheduleItemDao myScheduleItemDao;

    private boolean displayAddSessionButton;

    private List<ScheduleRowData> rowData = new ArrayList<>();

    /**
     * Registered on this adapter in initialize. onChanged fires on notifyDataSetChanged, as
     * refresh calls it, but not on the insert notifications of addItem and addItems. So only a
     * full change refreshes alarmString, and rows given to the constructor get it only at the
     * first full change.
     */
    private RecyclerView.AdapterDataObserver observer = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            if (rowData != null) {
                for (ScheduleRowData rowData: rowData) {
                    rowData.alarmString = ScheduleUtil.getAlarmText(rowData.eventId, myScheduleItemDao, context, false, true);
                }
                super.onChanged();
            }
        }
    };

    public ScheduleRecyclerAdapter(Context context, DateTimeZone dateTimeZone, List<ScheduleRowData> rowData, boolean showHeaders, boolean isCard) {
        initialize(context, dateTimeZone, rowData, showHeaders, isCard, true);
    }

    public ScheduleRecyclerAdapter(Context context, DateTimeZone dateTimeZone, List<ScheduleRowData> rowData, boolean showHeaders, boolean isCard, boolean displayAddSessionButton) {
        initialize(context, dateTimeZone, rowData, showHeaders, isCard, displayAddSessionButton);
    }

    /**
     * Shared by both constructors; the shorter one passes true for displayAddSessionButton. Opens
     * a database session here to get the DAO the observer uses for alarm text.
     */
    private void initialize(Context context, DateTimeZone dateTimeZone, List<ScheduleRowData> rowData, boolean showHeaders, boolean isCard, boolean displayAddSessionButton) {
        this.context = context;
        myScheduleItemDao = new GuidebookDatabase(context).newAppSession().getMyScheduleItemDao();
        inflater = LayoutInflater.from(context);
        checkedScheduleItemPosition = new HashSet<>();
        this.rowData = rowData;
        // The now-position calculator uses this list and zone; refresh() rebuilds it with the new
        // rows and zone.
        this.nowPositionCalculator = new NowPositionCalculator(rowData, dateTimeZone);
        this.dateTimeZone = dateTimeZone;
        this.showHeaders = showHeaders;
        this.isCard = isCard;
        this.displayAddSessionButton = displayAddSessionButton;
        registerAdapterDataObserver(observer);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // isCard picks one layout for every row, since the adapter has a single view type.
        View v = inflater.inflate(isCard ? R.layout.item_session_card : R.layout.item_session_list, parent, false);
        setClipping(v);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        ScheduleRowData rowData = this.rowData.get(position);
        holder.eventTitle.setText(rowData.eventTitleString);
        holder.eventStartTime.setText(rowData.eventStartTimeString);
        holder.detailsView.setDetails(context, rowData, displayAddSessionButton);

        if (!TextUtils.isEmpty(rowData.eventEndTimeString)) {
            holder.eventEndTime.setVisibility(View.VISIBLE);
            holder.eventEndTime.setText(rowData.eventEndTimeString);
        } else {
            holder.eventEndTime.setVisibility(View.GONE);
        }

        if (rowData.trackColorsList != null && rowData.trackColorsList.size() != 0) {
            holder.tracks.setVisibility(View.VISIBLE);
            holder.tracks.setColors(rowData.trackColorsList);
        } else {
            holder.tracks.setVisibility(View.GONE);
        }

        // Listeners read the holder's current adapter position when clicked.
        setSelectionIndicatorClickListener(holder);
        setCheckedAttribute(position, holder);
        setCheckVisibility(position, holder);
        setRowSelectionListener(holder);

        final boolean first = position == 0;
        boolean last = position == getItemCount() - 1;
        int pos = getMyScheduleDataFrom(position).getPositions().size();
        // With showHeaders, a header shows on the first row and wherever the headerId differs from
        // the previous row; the first test short-circuits, so position - 1 is not read at 0.
        // Without showHeaders, the first row gets a header only when its start date is not today,
        // and later rows only at a headerId change with pos above 1. Example with showHeaders and
        // headerIds 5, 5, 7: headers show on rows 0 and 2.
        final boolean header = showHeaders ?
                first || (pos > 0 && getHeaderId(position) != getHeaderId(position - 1)) :
                (first && !DateUtil.isToday(getMyScheduleDataFrom(position).getStartDate(position)))
                        || (pos > 1 && getHeaderId(position) != getHeaderId(position - 1));

        holder.header.setVisibility(header ? View.VISIBLE : View.GONE);
        holder.header.setText(rowData.headerTextString);

        // Hidden on the last row and on the last row of each section; testing last first keeps
        // position + 1 in range. For headerIds 5, 5, 7 the divider shows only under row 0.
        holder.divider.setVisibility(last || getHeaderId(position) != getHeaderId(position + 1) ? View.GONE : View.VISIBLE);
    }

    public ScheduleRowData getItem(int position) {
        return rowData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return rowData.get(position).eventId;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return rowData == null ? 0 :rowData.size();
    }

    /**
     * notifyDataSetChanged also runs the observer, which recomputes the alarm text of every new
     * row.
     */
    public void refresh(DateTimeZone dateTimeZone, List<ScheduleRowData> rowData) {
        this.rowData = rowData;
        this.dateTimeZone = dateTimeZone;
        this.nowPositionCalculator = new NowPositionCalculator(rowData, dateTimeZone);
        notifyDataSetChanged();
    }

    /**
     * The inflated root must be a ViewGroup or the cast fails; once clipping is off, its children
     * may draw outside its bounds.
     */
    private void setClipping(View v) {
        ViewGroup viewGroup = (ViewGroup) v;
        viewGroup.setClipChildren(false);
    }


    // Returns the id of the section header the item belongs to
    public long getHeaderId(int position) {
        return rowData.get(position).headerId;
    }

    /**
     * Delegates to the calculator built from the current list and zone.
     */
    public int getNowPosition() {
        return nowPositionCalculator.calculate();
    }

    public class ViewHolder extends RecyclerView.ViewHolder  {
        private final TextView eventTitle;
        private final TextView eventStartTime;
        private final TextView eventEndTime;
        private final ScheduleDetailsView detailsView;
        private final TrackColorCircles tracks;
        private final RelativeLayoutWithCheckedState row;
        private final View divider;
        private final TextView header;
        private final SessionAlertButton sessionAlertImageView;

        public ViewHolder(View v) {
            super(v);
            eventTitle = (TextView) v.findViewById(R.id.eventTitle);
            eventStartTime = (TextView) v.findViewById(R.id.eventStartTime);
            eventEndTime = (TextView) v.findViewById(R.id.eventEndTime);
            // ScheduleDetailsView is built from the whole row view, not from one child.
            detailsView = new ScheduleDetailsView(v);
            tracks = (TrackColorCircles) v.findViewById(R.id.tracks_view);
            row = (RelativeLayoutWithCheckedState) v.findViewById(R.id.schedule_item_row);
            divider = v.findViewById(R.id.divider);
            header = (TextView) v.findViewById(R.id.sectionHeader);
            sessionAlertImageView = (SessionAlertButton) v.findViewById(R.id.myAlertImage);
        }
    }

    /**
     * Inserts into the stored list, so position may range from 0 to getItemCount(); later rows
     * shift down by one.
     */
    public void addItem(ScheduleRowData rowData, int position) {
        this.rowData.add(position, rowData);
        notifyItemInserted(position);
    }

    public void addItems(List<ScheduleRowData> rowData) {
        addItems(rowData, getItemCount());
    }

    /**
     * Silently ignores a null or empty list and a position past the end. Example: with 3 rows,
     * adding 2 at position 1 puts them at 1 and 2, moves the old rows 1 and 2 to 3 and 4, and
     * notifies the range that starts at 1 with size 2.
     */
    public void addItems(List<ScheduleRowData> rowData, int position) {
        if (rowData != null && !rowData.isEmpty() && position <=getItemCount()) {
            for (int i = 0; i < rowData.size(); i++) {
                this.rowData.add(position+i, rowData.get(i));
            }
            notifyItemRangeInserted(position, rowData.size());
        }
    }

    /**
     * The alert button shows only for rows whose event data allows registration; eventLimitedData
     * must not be null.
     */
    public void setCheckVisibility(int position, ViewHolder holder) {
        EventLimitedData eventLimitedData = rowData.get(position).eventLimitedData;
        holder.sessionAlertImageView.setVisibility(eventLimitedData.getCanRegister() ? View.VISIBLE : View.GONE);
    }


    /**
     * Rules apply in order: a row that disallows adding is refused; a limited or login-only event
     * is refused to a signed-out user; a full limited event is allowed only when it is already
     * added; everything else is allowed. Example: a signed-in user on a full limited event gets
     * false if isAdded is false and true if it is true.
     */
    public boolean isCheckItemAllowed(int position) {
        if (!rowData.get(position).allowAdd) {
            return false;
        }
        EventLimitedData eventLimitedData = rowData.get(position).eventLimitedData;
        boolean userLoggedIn = SessionState.getInstance(inflater.getContext()).isUserLoggedIn();
        if ((eventLimitedData.getIsLimited() || eventLimitedData.getIsRequireLogin()) && !userLoggedIn) {
            return false;
        }
        if (eventLimitedData.getIsLimited()) {
            boolean eventFull = new EventStatusViewModel(eventLimitedData).isEventFull();
            if (eventFull && rowData.get(position).isAdded) {
                return true;
            } else if (eventFull) {
                return false;
            }
        }
        return true;
    }

    /**
     * Follows the rule order of isCheckItemAllowed. It returns empty text when adding is
     * disallowed, the sign-in text for a signed-out user on a limited or login-only event, then
     * EVENT_FULL for any limited event without checking whether it is full, and empty text
     * otherwise.
     */
    public String getItemClickToastMessage(int position) {
        if (!rowData.get(position).allowAdd) {
            return "";
        }
        EventLimitedData eventLimitedData = rowData.get(position).eventLimitedData;
        boolean userLoggedIn = SessionState.getInstance(inflater.getContext()).isUserLoggedIn();
        if ((eventLimitedData.getIsLimited() || eventLimitedData.getIsRequireLogin()) && !userLoggedIn) {
            return inflater.getContext().getString(R.string.SIGN_IN_TO_ADD_SESSION);
        }
        if (eventLimitedData.getIsLimited()) {
            return inflater.getContext().getString(R.string.EVENT_FULL);
        }
        return "";
    }

    public boolean getIsItemLimited(int position) {
        return rowData.get(position).eventLimitedData.getIsLimited();
    }

    /**
     * Sets both states explicitly because a recycled holder keeps the checked state of the row it
     * showed before.
     */
    private void setCheckedAttribute(int position, ViewHolder holder) {
        if (checkedScheduleItemPosition.contains(position)) {
            holder.row.setStateChecked(true);
        } else {
            holder.row.setStateChecked(false);
        }
    }

    private void setSelectionIndicatorClickListener(final ViewHolder holder) {

        holder.sessionAlertImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int currentPosition = holder.getAdapterPosition();
                // A click is dropped if the holder has NO_POSITION, as while its row is being
                // removed, or if no listener is set.
                if ((listener != null) && currentPosition != RecyclerView.NO_POSITION) {
                    listener.onAddToMySchedule(v.getContext(), currentPosition);
                }
            }
        });
    }

    /**
     * Same position and null handling as the alert-button listener, reported to
     * rowSelectionListener instead.
     */
    private void setRowSelectionListener(final ViewHolder holder) {
        holder.row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int currentPosition = holder.getAdapterPosition();
                if ((rowSelectionListener != null) && currentPosition != RecyclerView.NO_POSITION) {
                    rowSelectionListener.onItemClicked(view.getContext(), currentPosition);
                }
            }
        });
    }

    /**
     * Wraps the single position with the whole list and the zone converted to a
     * java.util.TimeZone. A new object is built on each call, and onBindViewHolder builds one or
     * two per row.
     */
    public MyScheduleData getMyScheduleDataFrom(int position) {
        return new MyScheduleDataImpl(Arrays.asList(position),
                rowData, dateTimeZone.toTimeZone());
    }

    public void setOnAddToMyScheduleListener(onAddToMyScheduleListener listener) {
        this.listener = listener;
    }

    public void setOnRowSelectionListener(onRowSelectionListener listener) {
        this.rowSelectionListener = listener;
    }

    public interface onAddToMyScheduleListener {
        public void onAddToMySchedule(Context context, int position);
    }

    public interface onRowSelectionListener {
        public void onItemClicked(Context context, int position);
    }
}
