/*
 * Shows one day's schedule list with sticky headers and handles taps on each row's add button. The
 * view stays in a loading state until the fragment supplies an adapter through setAdapter. That
 * call also registers this class as the adapter's add listener and scrolls to the current time if
 * Now has it pending for that day. Taps go through onAddToMySchedule, which either toasts why the
 * change is not allowed, asks for confirmation before leaving a capacity-limited event, or tells
 * the fragment to add or remove the event.
 */
package com.sydato.android.ui.view;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;
import com.sydato.android.R;
import com.sydato.android.app.fragment.ScheduleFragment;
import com.sydato.android.app.fragment.UnregisterDialog;
import com.sydato.android.app.fragment.UnwaitlistDialog;
import com.sydato.android.controller.Now;
import com.sydato.android.guide.GuideEvent;
import com.sydato.android.model.ScheduleRowData;
import com.sydato.android.ui.adapter.ScheduleAdapter;
import com.sydato.android.util.ScheduleUtil;

import org.joda.time.LocalDate;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class ScheduleFragmentView implements ScheduleAdapter.OnAddToMyScheduleListener {
    private final StickyListHeadersListView listView;
    private final View progress;
    private ScheduleAdapter adapter;
    private Toast toast;
    private ScheduleFragment fragment;

    /**
     * Position 0 is treated as nothing to show: the list neither scrolls nor reports the now time
     * as shown.
     */
    public void showNowTime() {
        if (adapter == null) return;

        int nowPosition = adapter.getNowPosition();
        if (nowPosition > 0) {
            listView.setSelection(nowPosition);
            Now.onNowTimeShown();
        }
    }

    /**
     * Only once loading has ended, and only if Now still has the now time pending for this date,
     * does the list jump there.
     */
    public void showLoading(boolean loading, LocalDate localDate) {
        progress.setVisibility(loading ? View.VISIBLE : View.GONE);
        listView.setVisibility(loading ? View.GONE : View.VISIBLE);
        if (!loading && Now.isNowTimePending(localDate)) {
            showNowTime();
        }
    }

    public ScheduleFragmentView(View view, ScheduleFragment fragment) {
        listView = (StickyListHeadersListView) view.findViewById(R.id.list);
        progress = view.findViewById(R.id.progress);

        this.fragment = fragment;

        // An adapter the fragment already holds is reused straight away instead of showing the
        // spinner.
        if (fragment.getAdapter() == null) {
            showLoading(true, null);

        } else {
            setAdapter(fragment.getAdapter(), fragment.getDate());
        }

    }

    public void setAdapter(ScheduleAdapter adapter, LocalDate localDate) {
        listView.setAdapter(adapter);
        this.adapter = adapter;
        showLoading(false, localDate);

        this.adapter.setOnAddToMyScheduleListener(this);
    }

    /**
     * A new toast is made only when none is on screen, so rapid taps do not stack toasts. A
     * message id of 0 yields an empty toast that is created but never shown.
     */
    private void showToastHelper(Context context, int position) {
        if (toast == null || !toast.getView().isShown()) {
            int toastMessage = adapter.getItemClickToastMessage(position);
            String toastMessageString = toastMessage == 0 ? "" : context.getString(toastMessage);
            toast = Toast.makeText(context, toastMessageString, Toast.LENGTH_SHORT);
            if (!TextUtils.isEmpty(toastMessageString)) {
                toast.show();
            }
        }
    }

    @Override
    public void onAddToMySchedule(final Context context, int position) {
        final ScheduleRowData rowData = adapter.getItem(position);
        if (rowData.isAdHocEvent) {
            // Do nothing. Can't add adhoc to my sched, and can't remove from my sched either
            return;
        }
        GuideEvent guideEvent = rowData.guideEvent;

        // Rows that cannot be changed only get an explanatory toast.
        if (!adapter.isCheckItemAllowed(position)) {
            showToastHelper(context, position);
        } else {
            boolean isEventRegistered = ScheduleUtil.isAddedToMySchedule(context, adapter.getItemId(position));
            boolean isEventLimited = adapter.getIsItemLimited(position);

            // Leaving a limited event needs confirmation, while an unlimited one is removed at
            // once.
            if (isEventRegistered && isEventLimited) {
                showConfirmation(guideEvent);
            } else if (isEventRegistered) {
                // Must not be registered or waitlisted if they get here
                fragment.removeFromSchedule(context, guideEvent);
            } else {
                if (isEventLimited) {
                    // Limited events get their local dates set before being added.
                    guideEvent.setLocalDates();
                    fragment.addToSchedule(guideEvent);
                } else {
                    fragment.addToSchedule(guideEvent);
                }
            }
        }
    }

    /**
     * Waitlisted events get the leave-waitlist dialog and others get the unregister dialog.
     * Confirming either one removes the event; cancelling only dismisses it.
     */
    private void showConfirmation(final GuideEvent guideEvent) {
        if (ScheduleUtil.isOnWaitlist(fragment.getContext(), guideEvent.getId())) {
            UnwaitlistDialog.create(fragment.getContext(), new UnwaitlistDialog.Listener() {
                        @Override
                        public void onPositive(DialogInterface dialog) {
                            fragment.removeFromSchedule(fragment.getContext(), guideEvent);
                            dialog.dismiss();
                        }

                        @Override
                        public void onNegative(DialogInterface dialog) {
                            dialog.dismiss();
                        }
                    }).show();
        } else {
            UnregisterDialog.create(fragment.getContext(), new UnregisterDialog.Listener() {
                        @Override
                        public void onPositive(DialogInterface dialog) {
                            fragment.removeFromSchedule(fragment.getContext(), guideEvent);
                            dialog.dismiss();
                        }

                        @Override
                        public void onNegative(DialogInterface dialog) {
                            dialog.dismiss();
                        }
                    }).show();
        }
    }

    /**
     * A notice dialog whose single OK button only dismisses it.
     */
    private void onRegistrationClosed() {
        AlertDialog.Builder builder =
            new AlertDialog.Builder(listView.getContext())
                .setTitle(R.string.BUMMER_DIALOG_TITLE)
                .setMessage(R.string.REGISTRATION_CLOSED_DIALOG_MESSAGE)
                .setPositiveButton(
                    R.string.OK, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                    }
                });
        builder.show();
    }

    private void onRegistrationNotOpenYet(GuideEvent rowData) {
        // The registration start time is printed twice, once as weekday, month and day and once as
        // a clock time, filling the message template's two slots.
        DateTimeFormatter dateFormatter = DateTimeFormat.forPattern("EEEE', 'MMM' 'd");
        DateTimeFormatter timeFormatter = DateTimeFormat.forPattern("h':'mm' 'aa");
        String regMessage = String.format(
                listView.getContext().getString(R.string.REGISTRATION_NOT_OPEN_YET_DIALOG_MESSAGE),
                dateFormatter.print(rowData.getLocalRegistrationStartTime()),
                timeFormatter.print(rowData.getLocalRegistrationStartTime()));
        AlertDialog.Builder builder =
                new AlertDialog.Builder(listView.getContext()).setTitle(R.string.REGISTRATION_NOT_OPEN_YET_DIALOG_TITLE)
                        .setMessage(regMessage)
                        .setPositiveButton(R.string.OK, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
        builder.show();
    }

}
