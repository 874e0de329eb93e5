package com.sydato.android.feature.schedule.adhoc;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.sydato.android.AdHocScheduleItem;
import com.sydato.android.R;
import com.sydato.android.activity.GuidebookActivity;
import com.sydato.android.app.activity.guide.details.session.MyScheduleUpdateEvent;
import com.sydato.android.app.activity.guide.details.session.SetReminderDialog;
import com.sydato.android.feature.schedule.util.AdHocScheduleUtil;
import com.sydato.android.feature.schedule.util.AdHocSessionDeletedEvent;
import com.sydato.android.feature.schedule.util.AdHocSessionUpdatedEvent;
import com.sydato.android.util.DateUtil;
import com.sydato.android.util.GlobalsUtil;
import com.sydato.android.util.ScheduleUtil;

import de.greenrobot.event.EventBus;

import org.joda.time.LocalDateTime;

import java.util.UUID;

/**
 * Creates a personal (ad hoc) event on the open guide's schedule, or edits or deletes one: its
 * title, place, description, start and end (or all day) and reminder. Saving stores the item with
 * its reminder alarm (ScheduleUtil) and syncs it up; an edit or a delete is posted (sticky) so
 * that the event's open details screen refreshes or closes.
 */
public class CreateAdHocEventActivity extends GuidebookActivity {

    private static final String EXTRA_GUIDE_ID = "guideId";
    private static final String EXTRA_ITEM_ID = "adHocItemId";

    private AdHocScheduleItem item;
    private boolean editing;

    private EditText titleView;
    private EditText locationView;
    private EditText descriptionView;
    private CheckBox allDayView;
    private TextView startDateView;
    private TextView startTimeView;
    private TextView endDateView;
    private TextView endTimeView;
    private TextView reminderView;

    private LocalDateTime start;
    private LocalDateTime end;
    private int reminderMinutes;

    /** A new event on the open guide. */
    public static void start(Context context) {
        context.startActivity(new Intent(context, CreateAdHocEventActivity.class));
    }

    /** Edits the guide's personal event with this id. */
    public static void start(Context context, int guideId, long id) {
        Intent intent = new Intent(context, CreateAdHocEventActivity.class);
        intent.putExtra(EXTRA_GUIDE_ID, guideId);
        intent.putExtra(EXTRA_ITEM_ID, id);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_adhoc_event);

        titleView = (EditText) findViewById(R.id.adhocTitle);
        locationView = (EditText) findViewById(R.id.adhocLocation);
        descriptionView = (EditText) findViewById(R.id.adhocDescription);
        allDayView = (CheckBox) findViewById(R.id.adhocAllDay);
        startDateView = (TextView) findViewById(R.id.adhocStartDate);
        startTimeView = (TextView) findViewById(R.id.adhocStartTime);
        endDateView = (TextView) findViewById(R.id.adhocEndDate);
        endTimeView = (TextView) findViewById(R.id.adhocEndTime);
        reminderView = (TextView) findViewById(R.id.adhocReminder);

        long itemId = getIntent().getLongExtra(EXTRA_ITEM_ID, -1);
        if (itemId != -1) {
            item = ScheduleUtil.getAdHocScheduleItem(this, getIntent().getIntExtra(EXTRA_GUIDE_ID, -1), itemId);
        }
        editing = item != null;
        if (editing) {
            fill(item);
        } else {
            item = newItem();
            start = LocalDateTime.now().plusHours(1).withMinuteOfHour(0).withSecondOfMinute(0).withMillisOfSecond(0);
            end = start.plusHours(1);
        }
        setTitle(editing ? R.string.EDIT_PERSONAL_EVENT : R.string.ADD_PERSONAL_EVENT);

        startDateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickDate(true);
            }
        });
        endDateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickDate(false);
            }
        });
        startTimeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickTime(true);
            }
        });
        endTimeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickTime(false);
            }
        });
        allDayView.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                showTimes();
            }
        });
        reminderView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new SetReminderDialog(CreateAdHocEventActivity.this, start.toDate(), new SetReminderDialog.Listener() {
                    @Override
                    public void onReminderSet(int minutesBefore) {
                        // -1: closed without a choice, the reminder stays as it was.
                        if (minutesBefore >= 0) {
                            reminderMinutes = minutesBefore;
                            showTimes();
                        }
                    }
                }).show();
            }
        });
        findViewById(R.id.adhocSave).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
        View delete = findViewById(R.id.adhocDelete);
        delete.setVisibility(editing ? View.VISIBLE : View.GONE);
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                delete();
            }
        });
        showTimes();
    }

    private AdHocScheduleItem newItem() {
        AdHocScheduleItem newItem = new AdHocScheduleItem();
        newItem.setGuideId(GlobalsUtil.GUIDE.getGuideId());
        newItem.setProductIdentifier(GlobalsUtil.GUIDE.getProductIdentifier());
        newItem.setClientId(UUID.randomUUID().toString());
        newItem.setUserId(GlobalsUtil.CURRENT_USER != null ? GlobalsUtil.CURRENT_USER.getId() : null);
        newItem.setHidden(false);
        return newItem;
    }

    private void fill(AdHocScheduleItem existing) {
        titleView.setText(existing.getTitle());
        locationView.setText(existing.getLocationName() != null ? existing.getLocationName() : existing.getLocationAddress());
        descriptionView.setText(existing.getDescription());
        allDayView.setChecked(Boolean.TRUE.equals(existing.getAllDay()));
        start = LocalDateTime.fromDateFields(existing.getStartTime());
        end = existing.getEndTime() != null ? LocalDateTime.fromDateFields(existing.getEndTime()) : start.plusHours(1);
        reminderMinutes = existing.getReminderMinutesBefore() != null ? existing.getReminderMinutesBefore() : 0;
    }

    private void showTimes() {
        startDateView.setText(DateUtil.getLocalizedDateString(this, start.toDate()));
        endDateView.setText(DateUtil.getLocalizedDateString(this, end.toDate()));
        startTimeView.setText(DateUtil.getLocalizedTimeString(this, start.toDate()));
        endTimeView.setText(DateUtil.getLocalizedTimeString(this, end.toDate()));
        int timeVisibility = allDayView.isChecked() ? View.GONE : View.VISIBLE;
        startTimeView.setVisibility(timeVisibility);
        endTimeView.setVisibility(timeVisibility);
        reminderView.setText(ScheduleUtil.getAlarmText(reminderMinutes, this));
    }

    private void pickDate(final boolean isStart) {
        LocalDateTime value = isStart ? start : end;
        new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                setTime(isStart, (isStart ? start : end).withDate(year, month + 1, dayOfMonth));
            }
        }, value.getYear(), value.getMonthOfYear() - 1, value.getDayOfMonth()).show();
    }

    private void pickTime(final boolean isStart) {
        LocalDateTime value = isStart ? start : end;
        new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                setTime(isStart, (isStart ? start : end).withTime(hourOfDay, minute, 0, 0));
            }
        }, value.getHourOfDay(), value.getMinuteOfHour(), android.text.format.DateFormat.is24HourFormat(this)).show();
    }

    /** Moving the start keeps the event's length; an end before the start is refused. */
    void setTime(boolean isStart, LocalDateTime time) {
        if (isStart) {
            long length = end.toDate().getTime() - start.toDate().getTime();
            start = time;
            end = LocalDateTime.fromDateFields(new java.util.Date(start.toDate().getTime() + length));
        } else if (time.isBefore(start)) {
            Toast.makeText(this, R.string.END_BEFORE_START, Toast.LENGTH_SHORT).show();
            return;
        } else {
            end = time;
        }
        showTimes();
    }

    void save() {
        String title = titleView.getText().toString().trim();
        if (TextUtils.isEmpty(title)) {
            titleView.setError(getString(R.string.TITLE_REQUIRED));
            return;
        }
        boolean allDay = allDayView.isChecked();
        item.setTitle(title);
        item.setDescription(descriptionView.getText().toString().trim());
        String place = locationView.getText().toString().trim();
        item.setLocationName(TextUtils.isEmpty(place) ? null : place);
        item.setAllDay(allDay);
        // An all-day event runs from the start of its first day to the end of its last.
        item.setStartTime((allDay ? start.withTime(0, 0, 0, 0) : start).toDate());
        item.setEndTime((allDay ? end.withTime(23, 59, 0, 0) : end).toDate());
        item.setReminderMinutesBefore(reminderMinutes);
        item.setEdited(System.currentTimeMillis());
        item.setReceived(ScheduleUtil.getAdHocScheduleItemNextVersion(this));

        if (editing) {
            ScheduleUtil.updateAdHocScheduleItem(this, item, false);
            EventBus.getDefault().postSticky(new AdHocSessionUpdatedEvent(item.getId()));
        } else {
            ScheduleUtil.insertAdHocScheduleItem(this, item);
        }
        AdHocScheduleUtil.syncUp(this);
        EventBus.getDefault().post(new MyScheduleUpdateEvent());
        finish();
    }

    void delete() {
        item.setHidden(true);
        item.setEdited(System.currentTimeMillis());
        item.setReceived(ScheduleUtil.getAdHocScheduleItemNextVersion(this));
        ScheduleUtil.updateAdHocScheduleItem(this, item, true);
        EventBus.getDefault().postSticky(new AdHocSessionDeletedEvent(item.getId()));
        AdHocScheduleUtil.syncUp(this);
        EventBus.getDefault().post(new MyScheduleUpdateEvent());
        finish();
    }
}
