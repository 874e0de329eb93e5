/*
 * Warns that schedule events conflict, lists them, and lets the user go ahead or cancel. Callers
 * set the events, the conflictsAreLocal flag and a Listener, then call show(). show() inflates the
 * layout, fills the list through DialogAdapter and wires both buttons to the listener before
 * handing off to AlertDialog. The flag picks both the message and the positive button's wording,
 * and tapping a row opens that event's details screen.
 */
package com.sydato.android.app.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.sydato.android.R;
import com.sydato.android.feature.schedule.EventDetailsActivity;
import com.sydato.android.guide.GuideEvent;
import com.sydato.android.util.DateUtil;

import java.util.List;

public class ScheduleConflictDialog extends AlertDialog implements AdapterView.OnItemClickListener {
    private ListView  listView;
    private TextView  message;
    private DialogAdapter adapter;

    private Listener listener;

    private List<GuideEvent> guideEvents;
    private boolean isAddingMultipleEvents;

    /**
     * Defaults to true, giving the "add anyway" wording unless a caller says the conflicts are not
     * local.
     */
    private boolean conflictsAreLocal = true;

    public ScheduleConflictDialog(Context context) {
        super(context);
    }

    @Override
    public void show() {
        // Each call builds a new view and adapter from the current fields; inflating with no
        // parent is fine because the dialog supplies the container.
        View view = LayoutInflater.from(getContext()).inflate(getLayout(), null, false);
        onCreateView(view);

        // The view, title and buttons are set before super.show() so they are in place when
        // AlertDialog first builds its content.
        setView(view);

        setTitle(getTitle());

        setButton(DialogInterface.BUTTON_POSITIVE, getContext().getString(getPositiveText()), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Without a listener the buttons only dismiss the dialog.
                if (listener != null) {
                    listener.onPositive();
                }
            }
        });

        setButton(DialogInterface.BUTTON_NEGATIVE, getContext().getString(getNegativeText()), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (listener != null) {
                    listener.onNegative();
                }
            }
        });

        super.show();
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void setGuideEvents(List<GuideEvent> guideEvents) {
        this.guideEvents = guideEvents;
    }

    public void setAddingMultipleEvents(boolean isAddingMultipleEvents) {
        this.isAddingMultipleEvents = isAddingMultipleEvents;
    }

    public void setConflictsAreLocal(boolean conflictsAreLocal) {
        this.conflictsAreLocal = conflictsAreLocal;
    }

    public int getTitle() {
        return R.string.MY_SCHEDULES_CONFLICT_DIALOG_TITLE;
    }

    public int getPositiveText() {
        // With conflictsAreLocal false the button reads CONTINUE instead of ADD_ANYWAY.
        return conflictsAreLocal ? R.string.ADD_ANYWAY : R.string.CONTINUE;
    }

    public int getNegativeText() {
        return R.string.CANCEL;
    }

    public int getLayout() {
        return R.layout.conflict_dialog;
    }

    public void onCreateView(View view) {
        listView = (ListView) view.findViewById(R.id.listView);
        message  = (TextView) view.findViewById(R.id.message);

        adapter = new DialogAdapter(getContext());
        // guideEvents must be set before show(), because this loop reads it without a null check;
        // rows keep the list's order.
        for (GuideEvent guideEvent : guideEvents)
            adapter.add(guideEvent);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);

        if (conflictsAreLocal) {
            message.setText(R.string.MY_SCHEDULES_CONFLICT_DIALOG_MESSAGE_LOCAL);
        } else {
            message.setText(R.string.MY_SCHEDULES_CONFLICT_DIALOG_MESSAGE_LIMITED_CONFLICTS);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        GuideEvent guideEvent = adapter.getItem(position);

        // Show Details View
        Intent intent = EventDetailsActivity.getIntent(getContext().getApplicationContext(), guideEvent.getGuideId().intValue(), guideEvent.getId().longValue());
        // The intent is built from the application context, and NEW_TASK lets the launch work even
        // when the dialog's context is not an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getContext().startActivity(intent);
    }

    public class DialogAdapter extends ArrayAdapter<GuideEvent> {
        public DialogAdapter(Context context) {
            super(context, R.layout.dialog_my_schedule_conflict_row);
        }

        @Override
        public boolean isEnabled(int position) {
            // Every row reports enabled, so each one reaches onItemClick.
            return true;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            ItemView row;
            boolean isLast;

            // Recycled rows keep their ItemView in the tag, so only new rows are inflated and
            // searched with findViewById.
            if (view == null) {
                view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_my_schedule_conflict_row, null);

                row = new ItemView();

                row.timeView = (TextView)view.findViewById(R.id.time);
                row.titleView = (TextView )view.findViewById(R.id.title);
                row.keyline = view.findViewById(R.id.keyline);

                view.setTag(row);
            } else {
                row = (ItemView)view.getTag();
            }

            GuideEvent guideEvent = getItem(position);

            row.timeView.setText(DateUtil.formatTime(getContext(), guideEvent.getLocalStartTime().toDate()));
            row.titleView.setText(guideEvent.getName());

            // Hides the divider under the final row; with three events, position 2 equals 3 - 1,
            // so only rows 0 and 1 show it.
            isLast = position == getCount() - 1;

            row.keyline.setVisibility(isLast ? View.GONE : View.VISIBLE);

            return view;
        }

        protected class ItemView {
            protected TextView  timeView;
            protected TextView  titleView;
            protected View keyline;
        }
    }

    /**
     * Callbacks for the positive and negative buttons, each called from its button's click
     * handler.
     */
    public interface Listener {
        public void onPositive();
        public void onNegative();
    }
}
