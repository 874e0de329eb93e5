/*
 * Form for creating or editing one session, with a name, an all-day switch, start and end
 * date-times, a single all-day date, a location and a description. onFinishInflate binds the
 * fields and reads the guide and the optional session from the host activity's intent. It fills
 * the inputs through setSession, then wires the description, all-day and cancel controls. save and
 * hasUnsavedChanges both rebuild a Session from the inputs with updateSessionModel and diff it
 * against the loaded one. This view is itself the Retrofit callback for the update and delete
 * requests. The hosting context must be an Activity that is also an ObservableActivity.
 */
package com.sydato.android.admin.sessions.ui;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.SwitchCompat;
import android.text.Html;
import android.text.Spanned;
import android.text.SpannedString;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sydato.android.R;
import com.sydato.android.activity.ActivityDelegate;
import com.sydato.android.activity.ObservableActivity;
import com.sydato.android.admin.sessions.activity.AdminEditSessionActivity;
import com.sydato.android.admin.sessions.activity.AdminEditSessionDescriptionActivity;
import com.sydato.android.admin.sessions.util.Location;
import com.sydato.android.admin.sessions.util.LocationsApi;
import com.sydato.android.admin.sessions.util.ScheduleApi;
import com.sydato.android.admin.sessions.util.Session;
import com.sydato.android.model.GuideParams;
import com.sydato.android.rest.RetrofitProvider;
import com.sydato.android.rest.model.TranslatableField;
import com.sydato.android.ui.view.OnCheckedChangedVisibilityListener;
import com.sydato.android.util.AppThemeUtil;
import com.sydato.android.util.DateUtil;
import com.sydato.android.util.DiffUtil;
import com.sydato.android.util.Guide;

import java.util.ArrayList;
import java.util.Arrays;

import okhttp3.ResponseBody;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EditSessionView extends FrameLayout implements Callback<ResponseBody> {

    /**
     * Supplies the time zone for every date input; when it is absent, the date inputs are left
     * unset.
     */
    private Guide guide;

    @BindView(R.id.sessionName)
    EditText sessionName;
    @BindView(R.id.allDaySession)
    SwitchCompat allDaySession;
    @BindView(R.id.startEndDateTimeContainer)
    View startEndDateTimeContainer;
    private DateTimeView startDateTimeView;
    private SessionLocationView location;
    @BindView(R.id.description)
    TextView description;
    @BindView(R.id.descriptionContainer)
    View descriptionContainer;
    @BindView(R.id.cancelSession)
    View cancelSession;
    private DateTimeView endDateTimeView;
    private DateView allDayDateView;

    /**
     * Makes the formatting warning appear at most once per view instance.
     */
    private boolean hasShownFormattingWarning = false;
    /**
     * True when the intent carries no session; set in extractIntentExtras.
     */
    private boolean isNewSession;

    /**
     * Set when the description editor returns a result; from then on the description text, not the
     * stored HTML, is what gets saved.
     */
    private boolean descriptionChanged = false;
    /**
     * Tells a location lookup that has not completed apart from a selection the user cleared; see
     * the location branch of updateSessionModel.
     */
    private boolean locationLoaded = false;

    /**
     * The session as loaded, used as the baseline for diffs; a blank Session when creating a new
     * one.
     */
    private Session session;

    /**
     * Receives the asynchronous lookup of the session's first location, which is started in
     * setSession.
     */
    private Callback<Location> locationCallback = new Callback<Location>() {
        @Override
        public void onResponse(Call<Location> call, Response<Location> response) {
            // An unsuccessful response has no body, so it is only logged and locationLoaded stays
            // false.
            if (response.body() != null) {
                location.setSelectedLocation(response.body());
                locationLoaded = true;
            } else {
                Log.d("EditCreateSessionView", response.message());
            }
        }

        @Override
        public void onFailure(Call<Location> call, Throwable t) {
            t.printStackTrace();
        }
    };

    /**
     * Receives the description editor's result through the activity's observable, so it is
     * registered before the editor is started.
     */
    private ActivityDelegate.Observer descriptionObserver = new ActivityDelegate.Observer() {
        @Override
        public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
            // Any result other than RESULT_OK leaves the description unchanged and the observer
            // registered.
            if (resultCode != Activity.RESULT_OK) {
                return false;
            }
            // The bound view is null after unbinding; in that case the observer only unregisters
            // itself.
            if (description != null) {
                description.setText(data.getStringExtra("description"));
                descriptionChanged = true;
            }
            ((ObservableActivity) getContext())
                    .activityObservable
                    .unregister(this);
            // Returning true reports the result as handled.
            return true;
        }
    };

    private final ScheduleApi scheduleApi = RetrofitProvider.newBuilderApi(ScheduleApi.class);
    private final LocationsApi locationsApi = RetrofitProvider.newBuilderApi(LocationsApi.class);


    public EditSessionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(AppThemeUtil.getColor(context, R.color.app_bgd));
    }

    /**
     * Whether the edited fields differ from the loaded session
     */
    public boolean hasUnsavedChanges() {
        // Builds the model exactly as save does, so the answer matches whether save would send
        // anything.
        Session updatedSession = updateSessionModel();
        return !DiffUtil.isEmpty(DiffUtil.diff(Session.class, session, updatedSession));
    }

    public void save() {
        // Invalid input shows a message and stops here before the model is built.
        if (!validate()) return;

        Session updatedSession = updateSessionModel();
        Session diff = DiffUtil.diff(Session.class, session, updatedSession);
        // Nothing changed, so the screen closes without a request.
        if (DiffUtil.isEmpty(diff)) {
            ((Activity) getContext()).finish();
        } else if (session != null) {
            // Only the changed fields are sent; the outcome arrives in onResponse or onFailure.
            scheduleApi.updateSession(session.getId(), diff).enqueue(EditSessionView.this);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Fills the annotated fields; the plain fields below are looked up by hand.
        ButterKnife.bind(this);

        location = (SessionLocationView) findViewById(R.id.location);
        startDateTimeView = (DateTimeView) findViewById(R.id.startDateTimeView);
        endDateTimeView = (DateTimeView) findViewById(R.id.endDateTimeView);
        allDayDateView = (DateView) findViewById(R.id.allDayDateView);

        // In the layout editor there is no activity or intent, so only the view lookups run.
        if (!isInEditMode()) {
            // Must run before the listeners below are wired, because they read isNewSession and
            // session.
            extractIntentExtras();
            location.setObservableActivity((ObservableActivity) getContext());

            descriptionContainer.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {

                    // For an existing session with non-empty stored HTML, the first tap shows a
                    // warning first, because the editor receives only the plain text of that HTML.
                    if (!isNewSession && session.getDescriptionHtml() != null && !TextUtils.isEmpty(session.getDescriptionHtml().getWithDefaultLocale()) && !hasShownFormattingWarning) {
                        new AlertDialog.Builder(EditSessionView.this.getContext())
                            .setTitle(R.string.WARNING)
                            .setMessage(R.string.ADMIN_SESSION_DESCRIPTION_FORMATTING_WARNING)
                            .setPositiveButton(R.string.YES_EDIT_ANYWAY, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    ((ObservableActivity) EditSessionView.this.getContext())
                                            .activityObservable
                                            .register(descriptionObserver);

                                    if (isNewSession) {
                                        if (descriptionChanged) {
                                            AdminEditSessionDescriptionActivity.start((Activity) EditSessionView.this.getContext(), description.getText().toString());
                                        } else {
                                            AdminEditSessionDescriptionActivity.start((Activity) EditSessionView.this.getContext());
                                        }
                                    } else {
                                        // Stripping the markup gives the plain text the editor
                                        // works on; text already edited on this screen takes
                                        // precedence.
                                        String formattedHtml = Html.fromHtml(session.getDescriptionHtml().getWithDefaultLocale()).toString();
                                        AdminEditSessionDescriptionActivity.start((Activity) EditSessionView.this.getContext(), descriptionChanged ? description.getText().toString() : formattedHtml);
                                    }
                                }
                            })
                            .setNegativeButton(R.string.CANCEL, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    description.clearFocus();
                                }
                            }).create().show();

                        // Set as soon as the dialog is shown, whichever button is chosen, so later
                        // taps open the editor directly.
                        hasShownFormattingWarning = true;
                    } else {
                        ((ObservableActivity) EditSessionView.this.getContext())
                                .activityObservable
                                .register(descriptionObserver);

                        // Later taps, new sessions and empty descriptions open the editor with the
                        // current text.
                        AdminEditSessionDescriptionActivity.start((Activity) EditSessionView.this.getContext(), description.getText().toString());
                    }
                }
            });

            // Toggles between the single all-day date and the start/end pair according to the
            // switch.
            allDaySession.setOnCheckedChangeListener(new OnCheckedChangedVisibilityListener.Builder()
                    .showWhenTrue(allDayDateView)
                    .showWhenFalse(startEndDateTimeContainer)
                    .notifyInitialState(allDaySession)
                    .build());

            // show/hide cancel session IF existing session is being edited
            cancelSession.setVisibility(isNewSession ? GONE : VISIBLE);
            // Deletion needs confirmation; its response goes to the same onResponse as an update,
            // so success closes the screen.
            cancelSession.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    new AlertDialog.Builder(EditSessionView.this.getContext())
                            .setMessage(R.string.DELETE_SESSION_CONFIRM_MESSAGE)
                            .setPositiveButton(R.string.YES, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    scheduleApi.deleteSession(session.getId()).enqueue(EditSessionView.this);
                                }
                            }).setNegativeButton(R.string.NO, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }).create().show();
                }
            });
        }
    }

    /**
     * Builds a fresh Session from the current inputs without touching the loaded one. Each date
     * input it reads must hold a value, because getData is dereferenced directly.
     */
    private Session updateSessionModel() {
        Session updatedSession = new Session();
        updatedSession.setName(new TranslatableField());
        updatedSession.getName().putWithDefaultLocale(sessionName.getText().toString());
        updatedSession.setAllDay(allDaySession.isChecked());

        if (updatedSession.isAllDay()) {
            // All-day sessions use the one date for both start and end, converted to UTC. Midnight
            // in a zone two hours ahead of UTC becomes 22:00 UTC on the previous day.
            updatedSession.setStartTime(DateUtil.dateTimeToBuilderTimeString(allDayDateView.getData().toDateTime(DateTimeZone.UTC)));
            updatedSession.setEndTime(DateUtil.dateTimeToBuilderTimeString(allDayDateView.getData().toDateTime(DateTimeZone.UTC)));
        } else {
            // Timed sessions take each view's combined date and time, also converted to UTC.
            updatedSession.setStartTime(DateUtil.dateTimeToBuilderTimeString(startDateTimeView.getData().toDateTime(DateTimeZone.UTC)));
            updatedSession.setEndTime(DateUtil.dateTimeToBuilderTimeString(endDateTimeView.getData().toDateTime(DateTimeZone.UTC)));
        }
        updatedSession.setDescriptionHtml(new TranslatableField());
        // Edited text is converted back to HTML. Otherwise the stored HTML is copied unchanged, so
        // the diff sees no change in the description.
        if (descriptionChanged) {
            updatedSession.getDescriptionHtml().putWithDefaultLocale(Html.toHtml(new SpannedString(description.getText())));
        } else if (session != null && session.getDescriptionHtml() != null) {
            updatedSession.getDescriptionHtml().putWithDefaultLocale(session.getDescriptionHtml().getWithDefaultLocale());
        }
        // There are three cases. A selected location with an id other than -1 is sent as a
        // one-element list. No selection while the lookup has not completed keeps the loaded
        // session's locations. Anything else, such as a cleared selection, sends an empty list.
        if (location.getSelectedLocation() != null && location.getSelectedLocation().getId() != -1) {
            updatedSession.setLocations(Arrays.asList(location.getSelectedLocation().getId()));
        } else if (location.getSelectedLocation() == null && !locationLoaded) {
            updatedSession.setLocations(session.getLocations());
        } else {
            updatedSession.setLocations(new ArrayList<Integer>());
        }
        return updatedSession;
    }

    /**
     * For a loaded session, fills the inputs from it. For null, sets defaults for a new session
     * and keeps a blank Session as the baseline.
     */
    private void setSession(Session session) {
        if (session != null) {
            this.session = session;
            sessionName.setText(this.session.getName().getWithDefaultLocale());
            allDaySession.setChecked(session.isAllDay());
            // Zones are set before values, so picker defaults and picks use the guide's zone; the
            // stored times are parsed and shown in that zone.
            if (guide != null) {
                startDateTimeView.setTimeZone(guide.getSummary().dateTimeZone);
                startDateTimeView.setDateTime(DateTime.parse(session.getStartTime()).toDateTime(guide.getSummary().dateTimeZone));
                endDateTimeView.setTimeZone(guide.getSummary().dateTimeZone);
                endDateTimeView.setDateTime(DateTime.parse(session.getEndTime()).toDateTime(guide.getSummary().dateTimeZone));
                allDayDateView.setTimeZone(guide.getSummary().dateTimeZone);
                // The all-day date is the start time's day at local midnight, so it is filled even
                // when the session is timed.
                allDayDateView.setDate(DateTime.parse(session.getStartTime()).toDateTime(guide.getSummary().dateTimeZone).withTimeAtStartOfDay());
            }
            // The markup is stripped, so only plain text is shown.
            if (session.getDescriptionHtml() != null) {
                Spanned result = Html.fromHtml(session.getDescriptionHtml().getWithDefaultLocale());
                description.setText(result.toString());
            }

            if (session.getLocations() != null && !session.getLocations().isEmpty()) {
                // Only the first location is looked up; its result arrives later through
                // locationCallback.
                locationsApi.getLocation(session.getLocations().get(0)).enqueue(locationCallback);
            } else {
                // With no locations the selector is cleared and locationLoaded stays false, so an
                // unchanged form keeps the session's own list.
                location.setSelectedLocation(null);
            }

        } else {
            this.session = new Session();
            if (guide != null) {
                startDateTimeView.setTimeZone(guide.getSummary().dateTimeZone);
                // Start defaults to one hour from now and end to one hour after that: at 09:15 the
                // inputs show 10:15 and 11:15, and the all-day date is tomorrow.
                startDateTimeView.setDateTime(DateTime.now(guide.getSummary().dateTimeZone).plusHours(1));
                endDateTimeView.setTimeZone(guide.getSummary().dateTimeZone);
                endDateTimeView.setDateTime(DateTime.now(guide.getSummary().dateTimeZone).plusHours(2));
                allDayDateView.setTimeZone(guide.getSummary().dateTimeZone);
                allDayDateView.setDate(DateTime.now(guide.getSummary().dateTimeZone).withTimeAtStartOfDay().plusDays(1));
            }
        }
    }

    /**
     * An early return or a caught exception leaves guide and session null and isNewSession false.
     */
    private void extractIntentExtras() {
        Intent intent = ((Activity) getContext()).getIntent();
        if (intent == null) {
            return;
        }

        Bundle extras = intent.getExtras();
        if (extras == null) {
            return;
        }
        try {
            GuideParams guideParams = new GuideParams(extras);
            guide = guideParams.getGuide();

            // The presence of the session key, not its value, decides between editing and
            // creating.
            isNewSession = !extras.containsKey(AdminEditSessionActivity.SESSION_KEY);
            setSession((isNewSession) ? null : (Session) extras.getParcelable(AdminEditSessionActivity.SESSION_KEY));
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        if (response.isSuccessful()) {
            ((Activity) getContext()).finish();
        } else {
            Snackbar.make(this, getResources().getString(R.string.AN_UNKNOWN_ERROR_OCCURED_ADMIN_EDIT_SESSION), Snackbar.LENGTH_LONG).show();
        }
    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {
        Snackbar.make(this, getResources().getString(R.string.AN_UNKNOWN_ERROR_OCCURED_ADMIN_EDIT_SESSION), Snackbar.LENGTH_LONG).show();
    }

    private void showError(int messageId) {
        Snackbar.make(this, messageId, Snackbar.LENGTH_LONG).show();
    }

    /**
     * Perform client-side validation to filter out invalid session edits
     *
     * @return true if the session input is considered valid, else false (user is notified within)
     */
    private boolean validate() {
        // An empty name is rejected before anything else is checked.
        if (TextUtils.isEmpty(sessionName.getText())) {
            showError(R.string.ADMIN_EDIT_SESSION_NO_SESSION_NAME);
            return false;
        }

        // Only timed sessions are checked. Equal start and end times pass, because isBefore is
        // strict.
        if (!allDaySession.isChecked() && endDateTimeView.getData().isBefore(startDateTimeView.getData())) {
            showError(R.string.ADMIN_EDIT_SESSION_END_TIME_BEFORE_START_TIME);
            return false;
        }

        return true;
    }
}
