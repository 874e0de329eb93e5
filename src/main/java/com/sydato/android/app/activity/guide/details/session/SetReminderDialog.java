/*
 * Bottom sheet dialog that offers reminder lead times of 10, 15, 30, 45 and 60 minutes, plus a "No
 * thanks" option. Each row posts a ReminderTimeSelectedEvent on the EventBus. The dialog
 * subscribes when shown, stores the chosen minutes and dismisses itself. dismiss() unsubscribes
 * and always reports the stored value to the Listener: the chosen minutes, 0 for "No thanks", or
 * -1 if nothing was picked.
 */
package com.sydato.android.app.activity.guide.details.session;

import android.content.Context;
import android.content.DialogInterface;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.sydato.android.R;
import com.sydato.android.ui.recyclerview.GuidebookRecyclerView;
import com.sydato.bindableadapter.BindableAdapter;

import java.util.Date;
import java.util.concurrent.TimeUnit;

import de.greenrobot.event.EventBus;

public class SetReminderDialog extends BottomSheetDialog {

    /**
     * TimeUnit.MINUTES.toMinutes returns its argument, so these hold plain minute counts (10, 15,
     * 30, 45), and HOURS.toMinutes(1) is 60.
     */
    private static final long TEN_MINUTES = TimeUnit.MINUTES.toMinutes(10);
    private static final long FIFTEEN_MINUTES = TimeUnit.MINUTES.toMinutes(15);
    private static final long THIRTY_MINUTES = TimeUnit.MINUTES.toMinutes(30);
    private static final long FORTY_FIVE_MINUTES = TimeUnit.MINUTES.toMinutes(45);
    private static final long ONE_HOUR = TimeUnit.HOURS.toMinutes(1);

    private final SetReminderDialog.Listener listener;
    private final SetReminderDialog.Adapter adapter;
    private final SetReminderDialog.OnShowListener onShowListener = new SetReminderDialog.OnShowListener();
    /**
     * Stays -1 until a row or "No thanks" sets it, so a dismissal without a choice reports -1.
     */
    private long remindMinutesBefore = -1;

    public interface Listener {
        void onReminderSet(int minutesBefore);
    }

    public SetReminderDialog(Context context, Date start, Listener listener) {
        super(context);
        this.listener = listener;

        View view = LayoutInflater.from(context).inflate(R.layout.dialog_schedule_reminder, null);

        GuidebookRecyclerView list = (GuidebookRecyclerView) view.findViewById(com.sydato.apps.speakeasy3.android.R.id.recyclerView);
        // The adapter must exist before addMenuItems() fills it, and is attached to the list
        // afterward.
        adapter = new Adapter();
        addMenuItems();
        list.setAdapter(adapter);

        TextView noReminder = (TextView) view.findViewById(R.id.none);
        noReminder.setText(R.string.NO_THANKS);
        noReminder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 0 tells the listener the user declined a reminder, as distinct from -1 for no
                // choice.
                remindMinutesBefore = 0;
                dismiss();
            }
        });

        // Calls super directly because the override below only stores an outside listener and
        // would not install the internal one.
        super.setOnShowListener(onShowListener);
        setContentView(view);
    }

    private void addMenuItems() {
        adapter.addItem(TEN_MINUTES);
        adapter.addItem(FIFTEEN_MINUTES);
        adapter.addItem(THIRTY_MINUTES);
        adapter.addItem(FORTY_FIVE_MINUTES);
        adapter.addItem(ONE_HOUR);
    }

    /**
     * Receives the selection posted by a SetReminderDialogItem, which is delivered only while the
     * dialog is registered, that is, after it has been shown.
     */
    public void onEventMainThread(ReminderTimeSelectedEvent event) {
        remindMinutesBefore = event.getMinutes();
        dismiss();
    }

    @Override
    public void dismiss() {
        // Unregistering first stops further row events from reaching a dialog that is closing.
        EventBus.getDefault().unregister(this);
        // The long is narrowed to int, which the listed values easily fit.
        listener.onReminderSet((int) remindMinutesBefore);
        super.dismiss();
    }

    @Override
    public void setOnShowListener(DialogInterface.OnShowListener listener) {
        // Keeps the internal listener installed, so the EventBus registration and sheet expansion
        // still run, and forwards to the caller's listener afterward.
        onShowListener.setListener(listener);
    }

    private class OnShowListener implements DialogInterface.OnShowListener {

        private DialogInterface.OnShowListener listener;

        @Override
        public void onShow(DialogInterface dialog) {
            // Registers at show time so that dismiss() has a matching registration to remove.
            EventBus.getDefault().register(SetReminderDialog.this);
            FrameLayout bottomSheet = (FrameLayout) ((BottomSheetDialog) dialog).findViewById(R.id.design_bottom_sheet);
            // Forces the sheet fully open so every reminder row is visible without dragging.
            BottomSheetBehavior.from(bottomSheet).setState(BottomSheetBehavior.STATE_EXPANDED);

            if (listener != null) {
                listener.onShow(dialog);
            }
        }

        public void setListener(DialogInterface.OnShowListener listener) {
            this.listener = listener;
        }
    }

    /**
     * Holds minute values as Long items, each rendered by a SetReminderDialogItem inflated from
     * schedule_reminder_list_item.
     */
    private class Adapter extends BindableAdapter<Long, SetReminderDialogItem> {
        public Adapter() {
            super(R.layout.schedule_reminder_list_item);
        }
    }
}
