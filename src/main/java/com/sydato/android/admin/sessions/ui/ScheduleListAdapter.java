/*
 * Loads a guide's sessions for a window around today and groups them into dated sections for a
 * sectioned list. refresh cancels any running request, signals that refreshing has started and
 * asks for the first page. onResponse clears on the first page, adds each session under its day's
 * header and follows next links until none remain, then reports refreshing off. dateList mirrors
 * the section order, so a date's index there is its section index, which containsToday and
 * getTodayIndex rely on.
 */
package com.sydato.android.admin.sessions.ui;

import android.content.Context;
import android.text.TextUtils;

import com.sydato.android.R;
import com.sydato.android.admin.sessions.util.ScheduleApi;
import com.sydato.android.admin.sessions.util.Session;
import com.sydato.android.rest.RetrofitProvider;
import com.sydato.android.rest.model.PaginatedResponse;
import com.sydato.android.util.Guide;
import com.sydato.bindableadapter.SectionedAdapter;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ScheduleListAdapter extends SectionedAdapter<Session, SessionListItemView> implements Callback<PaginatedResponse<Session>> {

    protected final Context context;
    protected final ScheduleApi api;
    protected final Guide guide;

    protected final RefreshListener refreshListener;
    protected final TodayScrollListener todayScrollListener;

    protected Call<PaginatedResponse<Session>> callInProgress;

    /**
     * Section titles show the full weekday name, the full month name, the day of the month and the
     * year.
     */
    protected final DateTimeFormatter headerDateFormatter = DateTimeFormat.forPattern("EEEE', 'MMMM' 'd', 'y");
    protected final DateTimeFormatter apiDateFormatter = DateTimeFormat.forPattern("yyyy'-'MM'-'dd");

    /**
     * Start-of-day dates in the guide's time zone, one per section, in section order.
     */
    protected List<DateTime> dateList = new ArrayList<>();

    public ScheduleListAdapter(Context context, Guide guide, RefreshListener refreshListener, TodayScrollListener todayScrollListener) {
        super(R.layout.view_session_list_item, R.layout.view_component_row_header_refresh);
        this.context = context;
        this.guide = guide;
        this.refreshListener = refreshListener;
        this.todayScrollListener = todayScrollListener;

        api = RetrofitProvider.newBuilderApi(ScheduleApi.class);
    }

    public void refresh() {
        if (guide != null) {
            cancelCallIfInProgress();

            if (refreshListener != null) {
                refreshListener.onRefresh(true);
            }

            // Requests run from the start of the day four days before today to the start of the
            // day four days after, both in the guide's time zone.
            final DateTime startDate = DateTime.now(guide.getSummary().dateTimeZone).withTimeAtStartOfDay().minusDays(4);
            final DateTime endDate = DateTime.now(guide.getSummary().dateTimeZone).withTimeAtStartOfDay().plusDays(4);

            callInProgress = api.getSessions(guide.getGuideId(), apiDateFormatter.print(startDate), apiDateFormatter.print(endDate));
            callInProgress.enqueue(this);
        }
    }

    public void cancel() {
        cancelCallIfInProgress();
    }

    public boolean containsToday() {
        if (guide != null) {
            final DateTime today = DateTime.now(guide.getSummary().dateTimeZone).withTimeAtStartOfDay();
            // Matching works because each entry is a start-of-day DateTime in the guide's zone.
            return dateList.contains(today);
        }

        return false;
    }

    public int getTodayIndex() {
        if (guide != null) {
            final DateTime today = DateTime.now(guide.getSummary().dateTimeZone).withTimeAtStartOfDay();
            if (dateList.contains(today)) {
                // The day's index in dateList is its section number, which getHeaderPosition turns
                // into an adapter position.
                return getHeaderPosition(dateList.indexOf(today));
            }
        }

        return -1;
    }

    @Override public void onResponse(Call<PaginatedResponse<Session>> call, Response<PaginatedResponse<Session>> response) {
        if (response.body() != null) {
            // An empty previous link marks the first page, so items and the date list from an
            // earlier load are reset before adding.
            if (TextUtils.isEmpty(response.body().getPrevious())) {
                clear();
                dateList.clear();
            }

            if (response.body().getResults() != null && guide != null) {
                for (Session session : response.body().getResults()) {
                    if (session != null) {
                        DateTime sessionStart = DateTime.parse(session.getStartTime()).toDateTime(guide.getSummary().dateTimeZone).withTimeAtStartOfDay();
                        // A date seen for the first time appends a new section, while a known date
                        // reuses its section, so sessions need not arrive sorted.
                        if (!dateList.contains(sessionStart.withTimeAtStartOfDay())) {
                            dateList.add(sessionStart.withTimeAtStartOfDay());
                            if (sessionStart.isEqual(DateTime.now(guide.getSummary().dateTimeZone).withTimeAtStartOfDay())) {
                                addSectionHeader(context.getString(R.string.TODAY));
                            } else {
                                addSectionHeader(headerDateFormatter.print(sessionStart));
                            }
                        }

                        // sessionStart equals the entry just added or already present, so its
                        // index is the target section.
                        addItem(dateList.indexOf(sessionStart), session);
                    }
                }
            }

            if (TextUtils.isEmpty(response.body().getNext())) {
                if (refreshListener != null) {
                    refreshListener.onRefresh(false);
                }
            } else {
                // The follow-up page uses this adapter as its callback, so loading continues until
                // a page has no next link.
                api.getSessions(response.body().getNext()).enqueue(this);
            }
        }
    }

    @Override public void onFailure(Call<PaginatedResponse<Session>> call, Throwable throwable) {
        // A failed request turns the refresh indicator off; cancelled calls are skipped because
        // cancelCallIfInProgress() already did so and a newer load may be running.
        throwable.printStackTrace();
        if (!call.isCanceled() && refreshListener != null) {
            refreshListener.onRefresh(false);
        }
    }

    /**
     * callInProgress is kept after cancel. Every later call therefore cancels it again and reports
     * refresh off whenever any request has been started.
     */
    protected void cancelCallIfInProgress() {
        if (callInProgress != null) {
            callInProgress.cancel();
            if (refreshListener != null) {
                refreshListener.onRefresh(false);
            }
        }
    }

    public interface RefreshListener {
        void onRefresh(boolean isRefreshing);
    }

    public interface TodayScrollListener {
        void onFoundToday(int positionOfToday);
    }
}
